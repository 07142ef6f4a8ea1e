/*
 * Reports whether the device has a display cutout and how tall it is by loading a class through
 * the context's class loader and calling its no-argument methods reflectively, falling back to a
 * zero height when any step fails. hasCutout delegates to isNotchEnabled. getStatusBarInsets
 * repeats the enabled check itself, reads an int array from a second method and hands the chosen
 * height to the inherited getRotationInsets.
 */
package app.ad.manager;

import android.content.Context;
import android.graphics.Rect;

import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

public final class ReflectiveCutoutHelper extends InsetsProvider {

    @Override
    public boolean hasCutout(Context context) {
        HttpClient.util.check.NullChecks.checkParameter(context, StringDecoder2.decode(new byte[]{}, 130));
        return isNotchEnabled(context);
    }

    @Override
    public Rect getStatusBarInsets(Context context) {
        HttpClient.util.check.NullChecks.checkParameter(context, StringDecoder2.decode(new byte[]{}, 133));
        int heightOfCutout = 0;
        try {
            Class<?> cls = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, 206));
            // Method.invoke ignores its receiver argument for static methods, so passing the Class
            // object works only if the looked-up methods are static.
            Object enabledResult = cls.getMethod(StringDecoder.decode(new byte[]{}, 16)).invoke(cls);
            if (enabledResult == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 39));
            }
            boolean isNotchEnabled = (Boolean) enabledResult;
            Object insetsResult = cls.getMethod(StringDecoder2.decode(new byte[]{}, 147)).invoke(cls);
            if (insetsResult == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 32));
            }
            int[] insets = (int[]) insetsResult;
            if (isNotchEnabled) {
                // The second array element becomes the height only when the feature reports
                // enabled; for a result of {x, 80} the height is 80, otherwise it stays 0.
                heightOfCutout = Integer.parseInt(String.valueOf(insets[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // This broad catch also absorbs the NullPointerExceptions thrown above for null
            // results, so any failure leaves the height at 0.
            e.printStackTrace();
        }
        return getRotationInsets(context, heightOfCutout);
    }

    public final boolean isNotchEnabled(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass(StringDecoder2.decode(new byte[]{}, 37));
            Object result = cls.getMethod(StringDecoder2.decode(new byte[]{}, 110)).invoke(cls);
            if (result == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 122));
            }
            return (Boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as an exception raised inside the invoked method,
            // propagate unchecked; the NullPointerException for a null result is not caught here
            // either.
            throw rethrow(e);
        }
        // Reached only after a missing class or method, which counts as no cutout.
        return false;
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
