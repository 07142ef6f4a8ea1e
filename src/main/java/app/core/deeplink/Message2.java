package app.core.deeplink;

public class Message2 {
    public int what;

    public Object[] args;

    public Message2(int what, Object... args) {
        this.what = what;
        this.args = args;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public int getWhat() {
        return this.what;
    }}
