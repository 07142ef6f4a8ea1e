package app.probe;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveIdProvider {
    public final Context context;
    public Object instance;
    public Method method;
    public Class loadedClass;

    public String invokeForId() {
        Context context2 = this.context;
        Method method2 = this.method;
        Object instance2 = this.instance;
        if (instance2 == null || method2 == null) {
            return null;
        }
        try {
            return (String) method2.invoke(instance2, new Object[]{context2});
        } catch (Exception e) {
            return null;
        }
    }

    public ReflectiveIdProvider(Context context2) {
        this.context = context2;
        try {
            this.loadedClass = Class.forName((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}));
            this.instance = this.loadedClass.newInstance();
        } catch (Exception e) {
        }
        try {
            this.method = this.loadedClass.getMethod((String) Bridge.call(16777217, 0, 0L, "", new byte[]{}), new Class[]{Context.class});
        } catch (Exception e2) {
        }
    }
}
