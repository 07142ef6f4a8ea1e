/*
 * Lazily creates one shared manager and casts incoming LaunchData to LaunchInfo in handle.
 */
package app.lifecycle.model;

import app.core.tasks.handler.core.data.api.LaunchData;

/**
 * 启动信息管理类
 */
public class LaunchInfoManager {
    public static LaunchInfoManager instance;

    public static LaunchInfoManager getInstance() {
        if (instance == null) {
            synchronized (LaunchInfoManager.class) {
                instance = new LaunchInfoManager();
            }
        }
        return instance;
    }

    /**
     * Any LaunchData that is not a LaunchInfo makes the cast throw ClassCastException; null
     * passes.
     */
    public void handle(LaunchData data) {
        // 仅做类型转换，结果未被使用
        LaunchInfo info = (LaunchInfo) data;
    }
}
