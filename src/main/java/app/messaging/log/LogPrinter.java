/*
 * Single sink for one log record: level, tag, message and optional throwable.
 */
package app.messaging.log;

public interface LogPrinter {
  void print(int level, String tag, String msg, Throwable tr);
}
