/*
 * Checks that ChannelInfoManager starts a new channel request once the previous one has ended.
 * After init, a second requestChannelInfo overwrites the stored channel info with an empty string.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.unionsdk.LocalConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoManagerTest {

    @Test
    public void aChannelRequestIsMadeAgainAfterTheLastOneEnded() {
        Context app = RuntimeEnvironment.getApplication();
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        manager.init(app);
        manager.requestChannelInfo();
        // Stores a marker value so the second request's effect on the store is visible.
        LocalConfigStore.getInstance(app).setChannelInfo("old");

        manager.requestChannelInfo();

        assertEquals("", LocalConfigStore.getInstance(app).getChannelInfo());
    }
}
