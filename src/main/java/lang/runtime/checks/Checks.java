/*
 * The static helpers throw a NullPointerException whose message is the given name or expression
 * when the value is null.
 */
package lang.runtime.checks;

/**
 * Null and equality checks used by the notch helpers.
 */
public final class Checks {

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise the first value's equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
