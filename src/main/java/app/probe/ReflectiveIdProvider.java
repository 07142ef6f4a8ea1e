/*
 * Loads a class by name at construction, creates an instance with its no-argument constructor and
 * looks up a public method that takes a Context. invokeForId calls that method with the stored
 * context and returns its String result.
 */
package app.probe;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveIdProvider {
    public final Context context;
    public Object instance;
    public Method method;
    public Class loadedClass;

    public String invokeForId() {
        // Either constructor step may have failed and left instance or method null, and then no id
        // is returned.
        if (this.instance == null || this.method == null) {
            return null;
        }
        try {
            return (String) this.method.invoke(this.instance, new Object[]{this.context});
        } catch (Exception e) {
            return null;
        }
    }

    public ReflectiveIdProvider(Context context) {
        this.context = context;
        try {
            this.loadedClass = Class.forName((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}));
            this.instance = this.loadedClass.newInstance();
        } catch (Exception e) {
        }
        // Runs even if loading failed; a null loadedClass then throws NullPointerException, which
        // is caught and leaves method null.
        try {
            this.method = this.loadedClass.getMethod((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}), new Class[]{Context.class});
        } catch (Exception e2) {
        }
    }
}
