package HttpClient.util.check;

import lang.runtime.checks.Checks;

/**
 * Null checks of parameters and of returned values.
 */
public final class NullChecks {

    public static void checkParameter(Object value, String name) {
        Checks.checkParameterNotNull(value, name);
    }

    public static void checkResult(Object value, String expression) {
        Checks.checkExpressionNotNull(value, expression);
    }
}
