package app.cdkey;

public class CodedMessage {
    public int code;
    public Object[] obj;

    public CodedMessage(int code, Object... params) {
        this.code = code;
        this.obj = params;
    }

    public Object[] getArgs() {
        return this.obj;
    }

    public int getCode() {
        return this.code;
    }
}
