/*
 * A plain mutable holder pairing a label string with a millisecond time value. Getters and setters
 * read and write the public fields directly.
 */
package app.cdkey;

public class TimestampedLabel {

    public String label;

    public long timeMillis;

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getLabel() {
        return label;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
