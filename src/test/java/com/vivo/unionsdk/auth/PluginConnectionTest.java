/*
 * Checks that a command sent through CommandClient before the plugin service is bound reaches the
 * service exactly once, even when the connection drops and returns twice. A stub
 * ExecuteServiceAIDL records each doCommand key. Robolectric returns this stub to the bind, and a
 * PluginConnection set as the client's invoker carries the command to it.
 */
package com.vivo.unionsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginConnectionTest {

    @Test
    public void aCommandQueuedWhileUnboundIsSentOnceHoweverOftenTheServiceReconnects() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> sent = new ArrayList<>();
        ExecuteServiceAIDL.Stub service = new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                    IPayAndRechargeCallBack payAndRechargeCallBack, int orientation,
                    ISinglePayCallBack singlePayCallBack) {
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int appVersionCode,
                    int sdkVersion) {
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) {
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int flags) {
                sent.add(commandKey);
            }

            @Override
            public boolean checkApkAbility(String type, String first, String second) {
                return false;
            }
        };
        // Robolectric maps this component name to the stub, so the connection's bind receives the
        // stub binder.
        ComponentName name = new ComponentName("", "");
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        PluginConnection connection = new PluginConnection(app, "app-1", 1, 700, state -> { });
        // Makes the new connection the invoker that sendCommandToServer goes through.
        CommandClient.getInstance().onInvokerChanged(connection);
        QueryOrderCommand query = new QueryOrderCommand();

        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), query);
        // Idling the main looper lets the bind complete and delivers the first onServiceConnected.
        shadowOf(Looper.getMainLooper()).idle();
        // The ServiceConnection that PluginConnection registered with bindService, used below to
        // simulate dropped and restored connections.
        ServiceConnection bound = shadowOf(app).getBoundServiceConnections().get(0);
        // Two disconnect-and-reconnect cycles. If the command were resent on each reconnect, its
        // key would appear two or three times.
        for (int i = 0; i < 2; i++) {
            bound.onServiceDisconnected(name);
            bound.onServiceConnected(name, service);
        }

        // Counts only this command's key, so other commands sent on connect do not affect the
        // result.
        assertEquals(1, Collections.frequency(sent, query.getCommandKey()));
    }
}
