/*
 * Loads a class by a name decoded with TextCodec and constructs it with the shared context. It
 * then calls a declared one-String-argument method on it, which must return a Double. The result
 * is truncated to an int and returned as decimal text. Any failure along the way leaves the number
 * at 0, so the result is "0".
 */
package app.probe;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveNumberReader extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        double number = 0.0d;
        Context context = ContextHolder.getInstance().getContext();
        try {
            Class<?> cls = Class.forName(new String(TextCodec.decode((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}))));
            Object newInstance = cls.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            Method declaredMethod = cls.getDeclaredMethod(new String(TextCodec.decode((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}))), new Class[]{String.class});
            // setAccessible lets the method be called even when it is not public.
            declaredMethod.setAccessible(true);
            number = (Double) declaredMethod.invoke(newInstance, new Object[]{new String(TextCodec.decode((String) Bridge.call(16777217, 0, 0L, "", new byte[]{})))});
        } catch (Throwable th) {
        }
        // The cast truncates toward zero: 3.9 gives "3", -2.5 gives "-2", NaN gives "0".
        return Integer.toString((int) number);
    }
}
