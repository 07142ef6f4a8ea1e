/*
 * Extends InsetsProvider with a system-property lookup. getStatusBarInsets reads a named dimension
 * resource first. If that is missing or zero, it falls back to the parent's status-bar height, and
 * it places the result on an edge with getRotationInsets. hasCutout compares one system property
 * with a fixed string. getSystemProperty loads the class named in systemPropertiesClassName and
 * calls its two-string getter through reflection, so any lookup failure yields the default instead
 * of an exception.
 */
package app.ad.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;
import lang.runtime.checks.Checks;

import java.lang.reflect.Method;

public final class PropertyCutoutHelper extends InsetsProvider {
    /**
     * Decoded once for each instance; getSystemProperty loads the class by this name on every
     * call.
     */
    public final String systemPropertiesClassName = StringDecoder.decode(new byte[]{}, 108);

    @Override
    public Rect getStatusBarInsets(Context context) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(new byte[]{}, 38));
        int cutoutHeight = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 87));
        if (resourceId > 0) {
            cutoutHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // A missing resource, where getIdentifier gives 0, and a zero-sized one both end here with
        // cutoutHeight 0, and the parent's status-bar height is used instead.
        if (cutoutHeight == 0) {
            return super.getStatusBarInsets(context);
        }
        return getRotationInsets(context, cutoutHeight);
    }

    // Reads a property through a reflectively loaded class; falls back to defaultValue on any failure.
    @SuppressLint({"PrivateApi"})
    public final String getSystemProperty(String key, String defaultValue) {
        // A null key or default fails these Checks calls before any reflection is tried.
        Checks.checkParameterNotNull(key, TextDecoder.decode(new byte[]{}, 204));
        Checks.checkParameterNotNull(defaultValue, TextDecoder.decode(new byte[]{}, 81));
        try {
            Class<?> clazz = Class.forName(this.systemPropertiesClassName);
            Checks.checkExpressionNotNull(clazz, StringDecoder.decode(new byte[]{}, 121));
            Method method = clazz.getMethod(TextDecoder.decode(new byte[]{}, 187), new Class[]{String.class, String.class});
            Checks.checkExpressionNotNull(method, StringDecoder.decode(new byte[]{}, 149));
            // The key and default are passed as the getter's two string arguments. A null result
            // is turned into an exception so that the catch below returns defaultValue.
            Object value = method.invoke(clazz, new Object[]{key, defaultValue});
            if (value != null) {
                return (String) value;
            }
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, 17));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Throwable th) {
            // Catches throwables that are not Exceptions, such as an Error raised while loading or
            // invoking, and returns the default without printing a trace.
            return defaultValue;
        }
    }

    @Override
    public boolean hasCutout(Context context) {
        // hasCutout is true only when the string returned, which is the property value or the
        // default on failure, equals the fixed expected string.
        Checks.checkParameterNotNull(context, StringDecoder.decode(new byte[]{}, 18));
        return Checks.areEqual(getSystemProperty(StringDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 85)), TextDecoder.decode(new byte[]{}, 17));
    }
}
