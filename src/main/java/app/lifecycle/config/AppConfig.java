/*
 * Holds seven string settings for one service call: service, class, method, action, path prefix,
 * route path and data URI. They are kept as public fields, each with a setter and all but
 * routePath with a getter. Callers fill it either through the fields directly or through the
 * setters. Nothing here validates, trims or derives a value, so whatever is set is what later
 * readers get.
 */
package app.lifecycle.config;

import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

/**
 * 配置模型类
 */
public class AppConfig {

    /**
     * 方法名称
     */
    public String methodName;

    /**
     * 服务名称
     */
    public String serviceName;

    /**
     * 类名
     */
    public String className;
    /**
     * 操作名称
     */
    public String actionName;
    /**
     * 前缀值
     */
    public String pathPrefix;

    /**
     * 路径前缀
     */
    public String routePath;
    /**
     * 数据 URI
     */
    public String dataUri;

    @Override
    public String toString() {
        // Each field value follows a label piece from StringDecoder or AltStringDecoder and is
        // wrapped in single quotes, and the whole ends with a closing brace; a field that was
        // never set prints as null.
        return AltStringDecoder.decode(new byte[]{}, 138) + serviceName + "'"
                + StringDecoder.decode(new byte[]{}, 102) + className + "'"
                + StringDecoder.decode(new byte[]{}, 247) + methodName + "'"
                + AltStringDecoder.decode(new byte[]{}, 93) + pathPrefix + "'"
                + StringDecoder.decode(new byte[]{}, 18) + routePath + "'"
                + AltStringDecoder.decode(new byte[]{}, 162) + actionName + "'"
                + AltStringDecoder.decode(new byte[]{}, 146) + dataUri + "'}";
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the same pathPrefix field as getPathPrefix, so the two getters can never disagree.
     */
    public String getPrefixValue() {
        return pathPrefix;
    }

    public String getClassName() {
        return className;
    }

    public String getActionName() {
        return actionName;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    /**
     * Sets only serviceName; every other field starts out null.
     */
    public AppConfig(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    /**
     * Leaves all seven fields null until a setter or direct assignment fills them.
     */
    public AppConfig() {

    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDataUri() {
        return dataUri;
    }
}
