/*
 * Gates the SDK's user-center and payment flows on the installed client app's version code, then
 * lets the caller continue on its own (true), refuses through closeWithCode, or hands off to the
 * client app (false). startPayFlow, startPay and redirectToClientPay each reset state and record a
 * mode, the activity and, for payments, the pay info and callback. onLifecycleChange and
 * onActivityResume later replay that request through dispatchPayResult, or report it failed
 * through reportFailure; both clear it with resetState. The jumpStarted and payStarted flags make
 * a repeat start call pass straight through until resetFlags, reportFailure or a missing version
 * code clears them.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.LastRequestStore;
import com.vivo.unionsdk.auth.PluginConnection;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 支付流程入口封装.
 */
public class PayFlow {


    /** <pre>非法id</pre> */
    private static final int INVALID_ID = -1;


    /** <pre>APP上下文</pre> */
    private final Context appContext;
    /** <pre>流程类型：用户中心</pre> */
    private static final int MODE_USER_CENTER = 0;
    /** <pre>流程类型：支付</pre> */
    private static final int MODE_PAY = 1;
    /** <pre>流程类型：跳转</pre> */
    private static final int MODE_JUMP = 2;
    /** <pre>当前流程类型</pre> */
    private int payMode = INVALID_ID;
    /** <pre>支付流程是否已开始</pre> */
    private boolean payStarted = false;
    /** <pre>开始跳转标识</pre> */
    private boolean jumpStarted = false;
    /** <pre>resume时是否需要继续流程</pre> */
    private boolean pendingResume = false;
    /** <pre>支付所需参数</pre> */
    private VivoPayInfo payInfo;
    /** <pre>支付回调</pre> */
    private VivoPayCallback payCallback;
    /** <pre>传入的activity</pre> */
    private Activity activity;
    /** <pre>跳转目标</pre> */
    private int payCode = INVALID_ID;

    /**
     * <pre>构造</pre>
     * 
     * @param context 上下文对象
     */
    public PayFlow(Context context) {
        // Only the application context is kept here; the per-request activity lives in the
        // separate activity field, which resetState clears.
        this.appContext = context.getApplicationContext();
    }

    /**
     * <pre>重置参数</pre>
     */
    private void resetState() {
        // Clears only the recorded request; jumpStarted and payStarted survive, so a reset between
        // a first and second start call keeps the pass-through.
        payMode = INVALID_ID;
        payInfo = null;
        payCallback = null;
        payCode = INVALID_ID;
        activity = null;
        // 版本号无效时重置标志位
        final int versionCode = Helpers.getAppVersionCode(appContext, Decrypter.decrypt2(new byte[] {}, 38));
        // A version code of zero or below (negative means not found) also clears the one-shot
        // flags, so the next start call runs the full gating again.
        if (versionCode <= 0) {
            resetFlags();
        }
    }

    /**
     * <pre>是否旧版本</pre>
     * 
     * @return 旧版本返回true
     */
    private boolean isOldVersion() {
        final int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[] {}, 141));
        // Returns true only for a found version below 600 on a device where isVivoMobile is true:
        // 550 gives the isVivoMobile result, 700 and -1 give false.
        if (versionCode < 0) {
            // 未获取到版本号
            return false;
        }
        if (versionCode >= 600) {
            // 新版本
            return false;
        }
        // 600版本以下
        return Helpers.isVivoMobile();
    }

    /**
     * <pre>重置标志位</pre>
     */
    public void resetFlags() {
        jumpStarted = false;
        payStarted = false;
    }

    /**
     * <pre>分流开始流程</pre>
     * 
     * @param activity 传入的activity
     * @param payType 来源类型
     * @return 流程是否进行
     */
    public boolean startPayFlow(Activity activity, int payType) {
        LOG.i(Decrypter.decrypt2(new byte[] {}, 100),
                Decrypter.decrypt2(new byte[] {}, 219) + payType + StringDecoder.decode(new byte[] {}, 21)
                        + activity);

        // Any request left from an earlier flow is discarded, and pendingResume is cleared so a
        // stale resume cannot replay it.
        resetState();
        pendingResume = false;

        // The flag is set before any check runs, so even a refused first attempt makes the next
        // call return true, unless reportFailure clears jumpStarted first.
        if (jumpStarted || isOldVersion()) {
            // 已经跳过一次版本控制了或者为旧版本可以跳过
            return true;
        } else {
            jumpStarted = true;
        }

        payMode = MODE_USER_CENTER;
        this.activity = activity;
        final int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[] {}, 180));
        final String s = ConfigStore.getInstance().getString(Decrypter.decrypt2(new byte[] {}, 241), "");
        final boolean b = Boolean.parseBoolean(ConfigStore.getInstance().getString(StringDecoder.decode(new byte[] {},
                104), ""));
        // minV stays -1 when the config value is empty or cannot be parsed, so the
        // configured-minimum test below is then false for every found version.
        int minV = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                minV = Integer.parseInt(s);
            } catch (Exception e) {
                LOG.e(Decrypter.decrypt2(new byte[] {}, 10), StringDecoder.decode(new byte[] {}, 106),
                        e);
            }
        }
        // Each refusal calls closeWithCode(0, true) and returns false. The checks run in order;
        // for example, payType 2 with version 450 passes this one and is refused at the type-2
        // check.
        if (appVersionCode < 0) {
            // 没获取到versionCode
            closeWithCode(0, true);
            LOG.i(Decrypter.decrypt2(new byte[] {}, 71), Decrypter.decrypt2(new byte[] {}, 143));
            return false;
        }
        if (payType == 0 && appVersionCode < 9) {
            // 类型0要求版本不低于9
            closeWithCode(0, true);
            LOG.i(Decrypter.decrypt2(new byte[] {}, 71), Decrypter.decrypt2(new byte[] {}, 143));
            return false;
        }
        if (payType == 2 && appVersionCode < 600) {
            // 类型2要求版本不低于600
            closeWithCode(0, true);
            LOG.i(Decrypter.decrypt2(new byte[] {}, 71), Decrypter.decrypt2(new byte[] {}, 143));
            return false;
        }
        // This block is skipped when isVivoMobile is true. Otherwise the version must be at least
        // 600 and, when the switch parses as "true", at least minV; with minV 700 and the switch
        // on, version 650 is refused.
        if (!Helpers.isVivoMobile()) {
            // 如果是vivo手机，则不验证最小版本版本控制直接放行
            // 版本号小于600，或版本控制开启且低于配置的版本时不处理
            if (appVersionCode < 600 || (appVersionCode < minV && b)) {
                closeWithCode(0, true);
                LOG.i(Decrypter.decrypt2(new byte[] {}, 71), Decrypter.decrypt2(new byte[] {}, 143));
                return false;
            }
        }
        // A found version below 600 that passed every check returns true, so the caller runs the
        // flow itself and no jump is sent.
        if (appVersionCode < 600) {
            LOG.i(Decrypter.decrypt2(new byte[] {}, 158),
                    StringDecoder.decode(new byte[] {}, 163));
            return true;
        }
        // At 600 and above, a jump command goes to the client and false tells the caller to stop;
        // the recorded request waits for a lifecycle callback to replay it.
        if (appVersionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[] {}, 55),
                    Decrypter.decrypt2(new byte[] {}, 55));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * <pre>版本控制</pre>
     * 
     * @param activity 传入的activity
     * @return 符合要求返回true
     */
    public boolean checkMinVersion(Activity activity) {
        // The activity is stored so that closeWithCode has one to act on; the version is read
        // through the activity, and the threshold is 3370.
        this.activity = activity;
        final int versionCode = Helpers.getAppVersionCode(activity, Decrypter.decrypt2(new byte[] {}, 247));
        if (versionCode < 3370) {
            closeWithCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * <pre>是否支持对应能力</pre>
     * 
     * @return 支持返回true，否则为false
     */
    public boolean hasPayAbility() {
        // Each ability check passes one fixed name to CommandClient.checkApkAbility and returns
        // its answer unchanged.
        return CommandClient.getInstance()
            .checkApkAbility(StringDecoder.decode(new byte[] {}, 110));
    }

    /**
     * <pre>是否支持对应能力</pre>
     * 
     * @return 支持返回true，否则为false
     */
    public boolean hasRechargeAbility() {
        return CommandClient.getInstance()
            .checkApkAbility(StringDecoder.decode(new byte[] {}, 153));
    }

    /**
     * <pre>是否支持对应能力</pre>
     * 
     * @return 支持返回true，否则为false
     */
    public boolean hasQueryAbility() {
        return CommandClient.getInstance()
            .checkApkAbility(StringDecoder.decode(new byte[] {}, 182));
    }

    /** The abilities the client app announced, by number, and its last two flags with their value. */
    private final android.util.SparseBooleanArray announcedAbilities = new android.util.SparseBooleanArray();
    /**
     * Stays INVALID_ID until updateAbilities is called.
     */
    private int announcedValue = INVALID_ID;

    public void updateAbility(int ability, boolean enabled) {
        // put replaces any earlier value for the same ability number.
        announcedAbilities.put(ability, enabled);
    }

    public void updateAbilities(boolean first, boolean second, int value) {
        // Keys 0 and 1 are overwritten here, replacing any value updateAbility set for those
        // numbers.
        announcedAbilities.put(0, first);
        announcedAbilities.put(1, second);
        announcedValue = value;
    }

    /**
     * <pre>分流承接Activity的onResume生命周期，对其做出相应处理</pre>
     */
    public void onActivityResume() {
        LOG.i(Decrypter.decrypt2(new byte[] {}, 79),
                StringDecoder.decode(new byte[] {}, 194) + payMode
                        + Decrypter.decrypt2(new byte[] {}, 210)
                        + pendingResume);
        // Replays only after onLifecycleChange(true, ...) has set pendingResume; the flag is
        // cleared afterwards, so one resume replays at most once.
        if (pendingResume) {
            dispatchPayResult();
        }
        pendingResume = false;
    }

    /**
     * <pre>发送跳转命令</pre>
     * 
     * @param activity 传入的activity
     */
    private void sendJumpCommand(Activity activity) {
        // The command carries the activity, code 25 and a null third argument, and is sent under
        // the activity's own package name.
        final JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    private void dispatchPayResult() {
        LOG.i(Decrypter.decrypt2(new byte[] {}, 89),
                Decrypter.decrypt2(new byte[] {}, 184) + payMode);
        // Without an activity this returns before resetState, so the recorded mode, info and
        // callback are kept.
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[] {}, 182),
                    Decrypter.decrypt2(new byte[] {}, 130));
            return;
        }
        // Re-runs the recorded request: user center, startPay with the stored info and callback,
        // or startPayWithType with payCode as the target. INVALID_ID matches no case and does
        // nothing.
        switch (payMode) {
        case MODE_USER_CENTER:
            SdkController.getInstance().openUserCenter(activity);
            break;
        case MODE_PAY:
            SdkController.getInstance().startPay(activity, payInfo, payCallback);
            break;
        case MODE_JUMP:
            SdkController.getInstance().startPayWithType(activity, payInfo, payCallback, payCode);
            break;
        default:
        }
        // Clearing the request afterwards means a second dispatch finds no activity and only logs.
        resetState();
    }

    /**
     * <pre>分流走支付流程</pre>
     * 
     * @param activity 传入的activity
     * @param vivoPayInfo 支付信息
     * @param vivoPayCallback 支付过程监听
     * @param payType 来源类型
     * @return 流程是否进行
     */
    public boolean startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int payType) {
        // Follows the same steps as startPayFlow, but the pass-through uses payStarted and
        // isRedirectAllowed instead of jumpStarted and isOldVersion.
        resetState();
        pendingResume = false;

        // 已经跳过一次版本控制了或者为旧版本可以跳过
        if (payStarted || isRedirectAllowed(payType)) {
            return true;
        } else {
            payStarted = true;
        }

        payMode = MODE_PAY;
        this.activity = activity;
        payInfo = vivoPayInfo;
        payCallback = vivoPayCallback;
        final int appVersionCode = Helpers.getAppVersionCode(appContext,
                StringDecoder.decode(new byte[] {}, 84));
        final String s = ConfigStore.getInstance().getString(Decrypter.decrypt2(new byte[] {}, 232), "");
        final boolean b = Boolean.parseBoolean(ConfigStore.getInstance().getString(Decrypter.decrypt2(new byte[] {},
                255), ""));
        int minV = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                minV = Integer.parseInt(s);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[] {}, 166),
                        Decrypter.decrypt2(new byte[] {}, 114),
                        e);
            }
        }
        // Feature minimums are checked before the generic ones: a CP order number needs 1800 and
        // withhold pay needs 2110. With order number "A1" and version 1500, the call is refused
        // here.
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) {
            // 传入了cp的订单号，但是版本小于1800
            closeWithCode(0, true);
            return false;
        }
        if (vivoPayInfo != null && vivoPayInfo.isWithHoldPay() && appVersionCode < 2110) {
            // 传入了代扣的标志，但是版本小于2110
            closeWithCode(0, true);
            return false;
        }
        if (appVersionCode < 0) {
            // 没获取到versionCode
            closeWithCode(0, true);
            LOG.i(StringDecoder.decode(new byte[] {}, 111),
                    StringDecoder.decode(new byte[] {}, 33));
            return false;
        }
        if (payType == 0 && appVersionCode < 9) {
            // 类型0要求版本不低于9
            closeWithCode(0, true);
            LOG.i(StringDecoder.decode(new byte[] {}, 111),
                    StringDecoder.decode(new byte[] {}, 33));
            return false;
        }
        if (payType == 2 && appVersionCode < 600) {
            // 类型2要求版本不低于600
            closeWithCode(0, true);
            LOG.i(StringDecoder.decode(new byte[] {}, 111),
                    StringDecoder.decode(new byte[] {}, 33));
            return false;
        }
        if (!Helpers.isVivoMobile()) {
            // 如果不是vivo手机，需要走版本控制
            // 版本号小于600，或版本控制开启且低于配置的版本时不处理
            if (appVersionCode < 600 || (appVersionCode < minV && b)) {
                closeWithCode(0, true);
                LOG.i(StringDecoder.decode(new byte[] {}, 111),
                        StringDecoder.decode(new byte[] {}, 33));
                return false;
            }
        }
        if (appVersionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[] {}, 90),
                    StringDecoder.decode(new byte[] {}, 7));
            return true;
        }
        if (appVersionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[] {}, 163),
                    StringDecoder.decode(new byte[] {}, 206));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * <pre>支付版本控制</pre>
     * 
     * @param activity 传入的activity
     * 
     * @return 符合要求返回true
     */
    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        final int versionCode = Helpers.getAppVersionCode(activity, Decrypter.decrypt2(new byte[] {}, 115));
        // Versions below 4200, including a missing version (-1), go through closeWithCode(0,
        // true).
        if (versionCode < 4200) {
            closeWithCode(0, true);
            return false;
        }
        return true;
    }

    /**
     * <pre>版本号不低于5320时使用新协议</pre>
     * 
     * @param context 上下文对象
     * @return true：支持新协议
     */
    public boolean supportsNewProtocol(Context context) {
        final int versionCode = Helpers.getAppVersionCode(context,
                StringDecoder.decode(new byte[] {}, 154));
        // A missing version (-1) counts as not supporting the new protocol.
        return versionCode >= 5320;
    }

    /**
     * <pre>直接走支付流程</pre>
     * 
     * @param activity 传入的activity
     * @param payInfo 支付信息
     * @param payCallback 支付过程监听
     * @param payAction 目标跳转
     * @param payType 类型
     * @param needOrderNo 是否必需订单号
     * 
     * @return 是否继续直接走客户端支付（true：继续；false：拦截，走拉起客户端接口）
     */
    public boolean redirectToClientPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback,
            int payAction, int payType, boolean needOrderNo) {
        resetState();
        pendingResume = false;
        final int versionCode = Helpers.getAppVersionCode(appContext,
                Decrypter.decrypt2(new byte[] {}, 221));
        final StringBuilder verLog = new StringBuilder(StringDecoder.decode(
                new byte[] {}, 179));
        verLog.append(versionCode);
        LOG.i(StringDecoder.decode(new byte[] {}, 153), verLog.toString());
        // Any one condition forces a hand-off. With version 1200 and needOrderNo true, the last
        // condition holds; with version 2000, no order number and needOrderNo false, none holds
        // and the method returns true. Versions below 21 include the not-found value -1.
        final boolean jumpToPay = (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)
                || // 传入了cp的订单号，但是版本小于1800
                versionCode < 21
                ||
                (versionCode < 600 && !Helpers.isVivoMobile())
                ||
                // 需要订单号但版本低于1500
                (needOrderNo && versionCode < 1500);
        // 没有前台Activity时不跳转
        final Activity topActivity = SdkController.getInstance().getTopActivity();
        // The recorded activity is the caller's, but the client activity is opened from
        // SdkController's top activity; the URL carries 26 and true as parameters.
        if (jumpToPay && topActivity != null) {
            payMode = MODE_JUMP;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.payCode = payAction;

            final HashMap<String, String> map = new HashMap<String, String>();
            map.put(Decrypter.decrypt2(new byte[] {}, 15), String.valueOf(26));
            map.put(StringDecoder.decode(new byte[] {}, 134), String.valueOf(true));

            JumpUtils.jumpToClientActivity(topActivity,
                    UrlHelpers.appendParams(StringDecoder.decode(new byte[] {}, 252), map),
                    appContext.getPackageName(), null);
            return false;
        }
        // Reached when no hand-off is needed or there is no top activity; true lets the caller pay
        // directly even when jumpToPay was true.
        LOG.w(Decrypter.decrypt2(new byte[] {}, 131), StringDecoder.decode(new byte[] {},
                116) + jumpToPay + Decrypter.decrypt2(new byte[] {}, 31) + topActivity);
        return true;
    }

    /**
     * <pre>关闭流程</pre>
     * 
     * @param closeReason 关闭流程原因
     * @param resume 根据此参数判断行为类型
     */
    public void closeWithCode(int closeReason, boolean resume) {
        // With no recorded activity nothing is reported; the request stays recorded.
        if (activity == null) {
            LOG.e(StringDecoder
                .decode(new byte[] {}, 127),
                    Decrypter
                            .decrypt2(new byte[] {}, 6));
            return;
        }
        final boolean tprocess = activity.isFinishing();
        LOG.i(Decrypter.decrypt2(new byte[] {}, 12),
                StringDecoder.decode(new byte[] {}, 73)
                        + closeReason
                        + Decrypter.decrypt2(new byte[] {}, 39) + resume
                        + Decrypter.decrypt2(new byte[] {}, 255) + payMode
                        + Decrypter.decrypt2(new byte[] {}, 66) + tprocess);
        // Reasons 0 and 101 on a live activity open a client activity URL carrying 26 and the
        // resume flag. A finishing activity or any other reason takes the callback route: resume
        // true reports failure and false replays. For example, the refusal paths pass (0, true),
        // so a finishing activity there leads to reportFailure.
        if (tprocess || (closeReason != 0 && closeReason != 101)) {
            if (resume) {
                reportFailure();
            } else {
                dispatchPayResult();
            }
        } else {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(new byte[] {}, 51), String.valueOf(26));
            map.put(Decrypter.decrypt2(new byte[] {}, 70), String.valueOf(resume));
            final String url = UrlHelpers.appendParams(
                    Decrypter.decrypt2(new byte[] {}, 99), map);

            JumpUtils.jumpToClientActivity(activity, url, appContext.getPackageName(), null);
        }
    }

    /**
     * <pre>活动监控接口，对流程提供生命周期支持</pre>
     * 
     * @param resume 是否处于resume阶段
     * @param process 为true时发送失败回调，否则继续分发流程
     * @param numActivities 仅用于日志
     */
    public void onLifecycleChange(boolean resume, boolean process, int numActivities) {
        LOG.i(Decrypter.decrypt2(new byte[] {}, 5),
                StringDecoder.decode(new byte[] {}, 237)
                        + resume
                        + StringDecoder.decode(new byte[] {}, 165)
                        + process
                        + Decrypter.decrypt2(new byte[] {}, 97) + numActivities);
        // On the non-resume path, process true reports failure; process false replays the request
        // and stores the current time as the last request time.
        if (!resume) {
            if (process) {
                reportFailure();
            } else {
                dispatchPayResult();
            }
            if (!process) {
                LastRequestStore.getInstance(appContext).saveLastRequestTime(System.currentTimeMillis());
            }
        } else {
            // When the session state is a PluginConnection, the request is replayed at once;
            // pendingResume is still set, so onActivityResume dispatches again and finds the
            // request already cleared.
            if (SdkController.getInstance().getSessionState() instanceof PluginConnection) {
                dispatchPayResult();
            }
            pendingResume = true;
        }
    }

    /** <pre>发送失败回调</pre> */
    private void reportFailure() {
        // Each mode reports failure in its own way. The user-center mode cancels login and clears
        // jumpStarted. The pay mode sends result -1 with an OrderResultInfo built from payInfo and
        // clears payStarted, so the next start call is gated again. The jump mode sends the same
        // result but changes no flag.
        switch (payMode) {
        case MODE_USER_CENTER:
            SdkController.getInstance().onLoginCancel(
                    Decrypter.decrypt2(new byte[] {}, 75));
            jumpStarted = false;
            Toast.makeText(appContext, StringDecoder.decode(new byte[] {}, 16), Toast.LENGTH_SHORT).show();
            break;
        case MODE_PAY:
            SdkController.getInstance()
                    .notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            payStarted = false;
            Toast.makeText(appContext, Decrypter.decrypt2(new byte[] {}, 42), Toast.LENGTH_SHORT).show();
            break;
        case MODE_JUMP:
            SdkController.getInstance()
                    .notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            Toast.makeText(appContext, Decrypter.decrypt2(new byte[] {}, 122), Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
        // 重置参数
        resetState();
    }


    /**
     * <pre>类型0且版本在9到600之间的vivo手机可直接放行</pre>
     * 
     * @param payType 来源类型
     * @return 可直接放行返回true
     */
    private boolean isRedirectAllowed(int payType) {
        final int appVersionCode = Helpers
                .getAppVersionCode(appContext, StringDecoder.decode(new byte[] {}, 2));
        // 未获取到版本号
        if (appVersionCode < 0) {
            return false;
        }
        // Only payType 0 can pass straight through; for example, type 0 at version 300 gives the
        // isVivoMobile result, and type 2 at version 300 gives false.
        if (payType != 0) {
            return false;
        }
        return appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }


}
