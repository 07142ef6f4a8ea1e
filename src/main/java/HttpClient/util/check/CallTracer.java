package HttpClient.util.check;

/**
 * Null checks of parameters (trace) and of returned values (record).
 */
public final class CallTracer {

    public static void trace(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void record(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }
}
