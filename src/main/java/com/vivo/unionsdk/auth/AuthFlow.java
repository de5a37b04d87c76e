/*
 * Runs one authentication attempt. start marks the state as 2 and calls launch, which stops any
 * earlier task, picks a plugin-based or legacy AuthTask from an installed app's version code and
 * sdkType, and starts it. The task reports back through onResult, and applyState records the code,
 * passes it to SdkController and reports it through PaymentReporter.
 */
package com.vivo.unionsdk.auth;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.component.ReceiverStarter;
import com.vivo.unionsdk.session.ConfigManager;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AuthFlow implements AuthTask.AuthTaskListener {

    private Context appContext;
    private String appId;
    private int sdkType;

    private boolean useModernFlow = false;
    /**
     * Starts at 1; start sets 2 while a launch runs, and applyState then overwrites it with the
     * task's result code or with 5.
     */
    private int state = 1;

    private AuthTask currentTask;

    public AuthFlow(Context ctx, String appId, int sdkType) {
        this.appContext = ctx.getApplicationContext();
        this.appId = appId;
        this.sdkType = sdkType;
    }

    @Override
    public void onResult(int newState) {
        // A result of 0 leaves the current task in place; any other code drops the task and starts
        // ConfigManager before the state is applied.
        if (newState != 0) {
            this.currentTask = null;
            ConfigManager.getInstance().start();
        }

        applyState(newState);
    }

    public int getState() {
        return this.state;
    }

    public AuthTask getCurrentTask() {
        return this.currentTask;
    }

    public void start() {
        // A second start while the state is still 2 only logs a warning, so two launches never
        // overlap through this path.
        if (this.state == 2) {
            LOG.w(Decrypter.decrypt2(new byte[]{}, 72), Decrypter.decrypt2(new byte[]{}, 172));
            return;
        }
        this.state = 2;
        launch(true);
    }

    private void applyState(int stateCode) {
        this.state = stateCode;
        SdkController.getInstance().initializeSdk(this.state);
        if ((stateCode == 3 || stateCode == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.appContext, com.vivo.unionsdk.Texts.getText(StringDecoder.decode(new byte[]{}, 16)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(Decrypter.decrypt2(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 249));
        String stateStr = String.valueOf(this.state);
        map.put(StringDecoder.decode(new byte[]{}, 4), stateStr);
        PaymentReporter.reportWithPackage(map, this.appContext, this.sdkType, this.appContext.getPackageName(), null);
    }

    public void launch(boolean isStart) {
        LOG.i(Decrypter.decrypt2(new byte[]{}, 183), Decrypter.decrypt2(new byte[]{}, 187) + isStart);
        if (!isStart) {
            // launch(false) starts no task and records state 5 directly.
            applyState(5);
            return;
        }
        // The previous task is stopped before a new one is created, so its callbacks stop
        // alongside the new task.
        if (this.currentTask != null) {
            this.currentTask.stop();
        }

        int vivoPluginVersion = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 151));
        String targetPkg = Decrypter.decrypt2(new byte[]{}, 66);

        // The plugin-based flow is used only when the installed helper app is recent enough.
        if (vivoPluginVersion < 0) {
            // A negative version code always selects the legacy flow. For example, sdkType 0 needs
            // version 9 or higher, sdkType 2 needs 600, and other types accept any non-negative
            // version.
            this.useModernFlow = false;
        } else if (this.sdkType == 0 && vivoPluginVersion < 9) {
            this.useModernFlow = false;
        } else if (this.sdkType == 2 && vivoPluginVersion < 600) {
            this.useModernFlow = false;
        } else {
            this.useModernFlow = true;
        }

        String currentPkg = this.appContext.getPackageName();
        // When this app is itself the target package, at least version 600 is required whatever
        // the sdkType, so sdkType 0 with version 50 falls back to legacy.
        if (currentPkg.equals(targetPkg) && vivoPluginVersion < 600) {
            this.useModernFlow = false;
        }

        if (this.useModernFlow) {
            this.currentTask = new PluginConnection(this.appContext, this.appId, this.sdkType, vivoPluginVersion, this);
            ReceiverStarter.startDynamicCheck(this.appContext);
        } else {
            this.currentTask = new LegacyAuthTask(this.appContext, this.appId, this.sdkType, this);
            ReceiverStarter.startDynamicCheck(this.appContext);
        }

        // Both branches assign currentTask, so it is never null here.
        this.currentTask.start();
    }
}
