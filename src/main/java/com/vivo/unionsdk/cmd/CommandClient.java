/*
 * Singleton that carries commands both ways. sendCommandToServer writes a command's key and JSON
 * values to the client app's service, taken from the current AuthTask. onReceiveServerCommand
 * turns an incoming key into a Callback and runs it. onInvokerChanged sets the current task, and
 * only a PluginConnection yields a service, so with any other task nothing is sent. init must run
 * first so that received commands get a context.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.unionsdk.auth.AuthTask;
import com.vivo.unionsdk.auth.PluginConnection;
import com.vivo.unionsdk.utils.LOG;

/**
 * The SDK's side of the commands with the client app: sends a command through the connection the SDK holds (the
 * client app's service), and runs the commands that the client app sends back (by their key). Without a connection
 * a command is not sent.
 */
public final class CommandClient {
    private static final String TAG = "CommandClient";
    /**
     * The same flags go with every command sent.
     */
    private static final int FLAGS = 0x12a3;
    private static final CommandClient INSTANCE = new CommandClient();

    /**
     * Application context passed to received commands; null until init is given a context.
     */
    private Context context;
    /**
     * Set by onInvokerChanged; while it is null, no command is sent.
     */
    private AuthTask invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    /**
     * A null context keeps whatever context was set before.
     */
    public synchronized void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    /** The connection that commands go through now. */
    public synchronized void onInvokerChanged(AuthTask task) {
        invoker = task;
    }

    /**
     * Reads the current task under the lock. It returns null when no task is set, when the task is
     * not a PluginConnection, or when its getService returns null.
     */
    private synchronized ExecuteServiceAIDL service() {
        return invoker instanceof PluginConnection ? ((PluginConnection) invoker).getService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            // Any other task, or no task at all, only logs the dropped command.
            AuthTask task = invoker;
            if (task instanceof PluginConnection) {
                // not bound (yet): the connection sends it once it binds again
                ((PluginConnection) task).sendCommand(command);
            } else {
                LOG.w(TAG, "no connection to the client app, not sent: " + command);
            }
            return;
        }
        try {
            // A remote failure is logged and the command is lost; it is not retried here.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, FLAGS);
        } catch (RemoteException e) {
            LOG.w(TAG, "command not sent: " + command, e);
        }
    }

    /** Whether the client app can do the named thing; false without a connection. */
    public boolean checkApkAbility(String type) {
        // Without a service the answer is false, so a caller cannot tell a missing ability from a
        // missing connection.
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            // Only the type is passed; the other two arguments are always null here.
            return service.checkApkAbility(type, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** A command from the client app: the callback of its key reads its values and runs. */
    public void onReceiveServerCommand(int commandKey, String params, boolean passCheck) {
        // Only keys 50202 and 50203 have callbacks; any other key is logged and ignored.
        Callback callback = createCallback(commandKey);
        if (callback == null) {
            LOG.w(TAG, "unknown command from the client app: " + commandKey);
            return;
        }
        // Values are read before doExec runs, so doExec can read them with getParam.
        callback.setJsonArg(params);
        // The context is null if init never ran with a context; doExec receives it as it is.
        callback.doExec(context, passCheck);
    }

    /**
     * Creates a fresh callback for each received command, so no values carry over between
     * commands.
     */
    private static Callback createCallback(int commandKey) {
        switch (commandKey) {
            case 50202:
                return new ResultCallback();
            case 50203:
                return new PayCallback();
            default:
                return null;
        }
    }
}
