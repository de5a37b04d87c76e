/*
 * Pairs an integer message code with its argument array, stored as given.
 */
package app.cdkey;

public class CodedMessage {
    public int code;
    public Object[] args;

    public CodedMessage(int code, Object... params) {
        this.code = code;
        this.args = params;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public int getCode() {
        return this.code;
    }
}
