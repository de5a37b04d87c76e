/*
 * Writes log records to Android logcat. For each record it decides whether to print from an
 * instance switch, a static set of always-printed tags and the system's per-tag loggability. When
 * the global tag is loggable, it also prefixes the message with the calling site's class, method
 * and line.
 */
package app.messaging.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {

    public boolean enabled = true;
    public String tagPrefix = Decrypter.decrypt2(new byte[]{}, 146);
    public String globalTag = StringDecoder.decode(new byte[]{}, 55);
    /**
     * Used as a set: keys are tags that bypass the enabled check and values are ignored. It is
     * static, so every printer shares it.
     */
    public static HashMap<String, String> filterTags = new HashMap<>();

    public static void addFilterTags(List<String> tags) {
        if (tags == null || tags.size() <= 0) return;
        int length = tags.size();
        for(int i = 0; i < length; ++i) {
            filterTags.put(tags.get(i), "");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int level, String tag, String msg, Throwable tr) {
        if(TextUtils.isEmpty(tag)) return;

        // over-long tags are replaced on API 25 and below
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // On those releases Log.isLoggable throws IllegalArgumentException for tags longer
            // than 23 characters. Such tags are therefore swapped for a fixed decoded tag before
            // the checks below.
            if(tag.getBytes().length > 23) {
                tag = Decrypter.decrypt2(new byte[] {}, 52);
            }
        }
        boolean isGlobalTagLoggable = Log.isLoggable(globalTag, level);
        boolean isTagLoggable = Log.isLoggable(tag, level);
        // A tag in filterTags always prints. Any other tag is dropped only when printing is
        // disabled and neither the global tag nor this tag is loggable at this level.
        if(filterTags != null && !filterTags.containsKey(tag)) {
            if(!enabled && !isGlobalTagLoggable && !isTagLoggable) {
                return;
            }
        }

        // prefix the message with the caller's class, method and line
        if(isGlobalTagLoggable) {
            // Index 5 is a fixed stack depth, so adding or removing a call layer between the
            // logging call site and print shifts which frame is reported.
            StackTraceElement element = Thread.currentThread().getStackTrace()[5];
            String classname = element.getClassName();
            String methodname = element.getMethodName();
            int lineno = element.getLineNumber();
            int lastind = classname.lastIndexOf(StringDecoder.decode(new byte[] {}, 188));
            // If the separator is absent, lastIndexOf returns -1 and the full class name is kept.
            classname = classname.substring(lastind + 1);

            msg = classname + StringDecoder.decode(new byte[] {}, 27) + methodname
                    + Decrypter.decrypt2(new byte[] {}, 115) + lineno
                    + StringDecoder.decode(new byte[] {}, 237) + msg;
        }
        String fullTag = tagPrefix + tag;

        switch(level) {
            case Log.VERBOSE:
                Log.v(fullTag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(fullTag, msg, tr);
                break;
            case Log.INFO:
                Log.i(fullTag, msg, tr);
                break;
            case Log.WARN:
                Log.w(fullTag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(fullTag, msg, tr);
                break;
            // Unknown levels fall back to info and drop the throwable.
            default:
                Log.i(fullTag, msg);
                break;
        }

    }
}
