/*
 * Keeps at most one instance per subclass of SingletonBase in a static map. Instances are created
 * through the no-argument constructor on first request.
 */
package app.asset.core.util.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用Map存放实例，以实现单例
 * 可以作为单例模式的通用对象使用
 * 单例之间是相互独立的，互不干涉
 */
public abstract class SingletonBase {

    /**
     * Synchronised on the class, so concurrent first calls for the same class create only one
     * instance.
     */
    public static synchronized <E extends SingletonBase> SingletonBase getInstance
            (Class<E> instanceClass) {
        //如果缓存里已经存在
        if (InstanceRegistry.getInstances().containsKey(instanceClass))
            return (SingletonBase) InstanceRegistry.getInstances().get(instanceClass);
        //没有存在则新建
        SingletonBase instance = null;
        try {
            // Needs an accessible no-argument constructor. If creation fails, the error is
            // printed, null is returned and nothing is cached, so the next call tries again.
            instance = instanceClass.newInstance();
            InstanceRegistry.getInstances().put(instanceClass, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 内部存放注册表
     */
    public final static class InstanceRegistry {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

}
