/*
 * An immutable pair of an event name and an int result code, both set in the constructor and
 * exposed through getters.
 */
package sdk.platform.pay.model;

/** An account event of a pay channel: its name and its result (0 done, 1 cancelled or out, 2 offline). */
public class AccountEvent {
    private final String name;
    private final int type;

    public AccountEvent(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
