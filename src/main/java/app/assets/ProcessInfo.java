/*
 * Finds the name of the current process and decides whether it is the app's main process.
 * getProcessName tries three sources in order: a reflective static call, a file read and the
 * ActivityManager process list. It falls through to the next source whenever one returns an empty
 * string. Each source catches or avoids its own failures and reports them as an empty string.
 * isMainProcess compares the final result with the package name.
 */
package app.assets;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessInfo {

    /**
     * Matches the running process list against this process's pid. Returns "" when the service or
     * its list is unavailable or when no entry matches.
     */
    public static String getProcessNameFromActivityManager(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Decrypter.decrypt2(new byte[]{}, 107));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                mActivityManager == null ? null : mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    // 通过读取文件来获取进程名称
    public static String readProcessNameFromFile() {
        String filename = StringDecoder.decrypt2(new byte[]{}, 191);
        FileInputStream is = null;
        try {
            is = new FileInputStream(filename);

            //  使用 byte buff 接收文件内容
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Reads byte by byte and stops at end of file (-1), at the first zero byte, or after
            // 256 bytes, so a NUL-terminated name is cut at its terminator.
            while ((b = is.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }

            // An empty read falls through to return "", which getProcessName treats as a miss and
            // answers by trying the next source.
            if (len > 0) {
                return new String(buffer, 0, len, Decrypter.decrypt2(new byte[]{}, 141));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    // 获取当前进程名称
    public static String getProcessNameReflect(Context context) {
        Method m = null;
        String cls_name = Decrypter.decrypt2(new byte[]{}, 107);
        Class<?> activityThreadClass = null;
        try {
            // 1 反射方式获取类对象
            activityThreadClass = Class.forName(cls_name, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            // 反射类不存在
            e.printStackTrace();
            return "";
        }

        // 方法名称
        String proc_methoc_ = StringDecoder.decrypt2(new byte[]{}, 120);
        try {
            // 2 获取方法
            m = activityThreadClass.getDeclaredMethod(proc_methoc_);
            // 3 开启访问权限
            m.setAccessible(true);
            // 4 执行静态方法获取当前进程名称
            Object proc_name = m.invoke(null);
            if (proc_name instanceof String) {
                // 5 返回当前进程名称
                return (String) proc_name;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getProcessName(Context context) {
        String name = getProcessNameReflect(context);
        if (name.isEmpty()) {
            name = readProcessNameFromFile();
            if (name.isEmpty()) {
                name = getProcessNameFromActivityManager(context);
            }
        }
        return name;
    }

    // 判断当前进程是否为主进程
    public static boolean isMainProcess(Context context) {
        // 包名
        final String packageName = context.getPackageName();
        // 当前进程名称
        final String processName = getProcessName(context);

        // The length check keeps an empty name from counting as the main process even if the
        // package name were also empty.
        return packageName.equals(processName) && processName.length() > 0;
    }


}
