/*
 * Hands out one lazily made DefaultSdkClient for both the normal and the fallback request, so both
 * return the same object. createClient also passes the context and the activity list to
 * ActivityMonitor before returning. The name and flavor are ignored.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ActivityMonitor;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The clients of this build, which carries no plugin: one DefaultSdkClient serves as the client and as the one to
 * fall back to; the activities opened before it came are handed to the activity monitor.
 */
public class ClientPolicyImpl implements IClientPolicy {
    private ISdkClient client;

    /**
     * Synchronized so that two threads asking at the same time still share one client.
     */
    private synchronized ISdkClient client() {
        if (client == null) {
            client = new DefaultSdkClient();
        }
        return client;
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int flavor) {
        // Runs on every createClient call, not only the first.
        ActivityMonitor.getInstance().setup(context, activities);
        return client();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return client();
    }
}
