package app.lifecycle.spi;

import app.lifecycle.config.AppConfig;
import app.lifecycle.config.RouteConfig;

/**
 * 服务回调接口
 */
public interface ServiceCallback {
    /**
     * 服务附加回调
     *
     * @param route  路由配置
     * @param config 配置
     */
    public void onAttach(RouteConfig route, AppConfig config);
}
