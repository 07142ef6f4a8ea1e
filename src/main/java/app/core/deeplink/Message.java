/*
 * Holds a message code and its varargs arguments as they were passed. args is empty when the
 * caller gives no arguments.
 */
package app.core.deeplink;

public class Message {
    public int what;

    public Object[] args;

    public Message(int what, Object... args) {
        this.what = what;
        this.args = args;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public int getWhat() {
        return this.what;
    }}
