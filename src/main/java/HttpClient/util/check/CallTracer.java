package HttpClient.util.check;

import lang.runtime.checks.Checks;

/**
 * Null checks of parameters (trace) and of returned values (record).
 */
public final class CallTracer {

    public static void trace(Object value, String name) {
        Checks.checkParameterNotNull(value, name);
    }

    public static void record(Object value, String expression) {
        Checks.checkExpressionNotNull(value, expression);
    }
}
