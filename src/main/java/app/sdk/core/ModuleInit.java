package app.sdk.core;

import android.app.Application;

/**
 * Template class for initialising modules
 */
public abstract class ModuleInit {
    public abstract boolean init(Application application);
    //初始化方法
}
