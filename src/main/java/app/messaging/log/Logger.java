/*
 * Process-wide logging front end that sends each record in full to an optional custom printer and
 * also to a LogcatPrinter, splitting long messages into chunks for the latter.
 */
package app.messaging.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public static volatile Logger INSTANCE = null;
    public static ReentrantLock lock = new ReentrantLock();
    public LogPrinter printer;
    public LogcatPrinter defaultPrinter = new LogcatPrinter();

    /**
     * Double-checked lazy creation: the volatile field lets callers skip the lock once the
     * instance exists.
     */
    public static Logger getInstance() {
        if(INSTANCE == null) {
            lock.lock();
            if (INSTANCE == null)
                INSTANCE = new Logger();
            lock.unlock();
        }
        return INSTANCE;
    }

    /**
     * 设置开启日志打印
     */
    public void setLoggable(boolean enable) {
        if(defaultPrinter != null) defaultPrinter.setEnabled(enable);
    }

    public void addTagFilters(List<String> tags) {
        LogcatPrinter.addFilterTags(tags);
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if(printer != null) printer.print(level, tag, msg, tr);
        if(defaultPrinter != null && !TextUtils.isEmpty(msg)) {
            // long messages are printed in 3000-char chunks, the last chunk takes the rest
            int seg = msg.length() / 3000;
            if(seg >= 1) {
                for(int i = 0; i < seg; ++i) {
                    // Example: a 7000-char message gives seg = 2, so chars 0-2999 print first and
                    // then the remaining 4000. A 2999-char message gives seg = 0 and prints whole.
                    // Empty or null messages skip the default printer.
                    String text = i == seg - 1 ? msg.substring(3000 * i) : msg.substring(3000 * i, 3000 * (i + 1));
                    defaultPrinter.print(level, tag, text, tr);
                }
            }else {
                defaultPrinter.print(level, tag, msg, tr);
            }
        }
    }
}
