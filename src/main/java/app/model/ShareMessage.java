/*
 * Plain holder with public fields and no logic; ints start at 0 and strings at null until set.
 */
package app.model;

/** A message to share or hand on: its text, its address, and how it is shown. */
public class ShareMessage {
    public int visible;
    public int priority;
    public int order;
    public String url;
    public String text;
    public int duration;
}
