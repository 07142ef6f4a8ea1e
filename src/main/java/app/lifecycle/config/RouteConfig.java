/*
 * Describes one route by priority, name, enabled flag, base path and target path, and is meant to
 * be made through its nested Builder. The Builder's with-methods return the builder itself so
 * calls chain, and build() copies its fields into a new RouteConfig. After building, only basePath
 * and targetPath have setters, though every field stays public and can be assigned directly.
 */
package app.lifecycle.config;

import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

/**
 * 路由配置类
 */
public class RouteConfig {

    /**
     * 优先级
     */
    public int priority = -1;

    /**
     * 路由名称
     */
    public String routeName;

    /**
     * 启用标志
     */
    public boolean enabled = false;

    /**
     * 基础路径
     */
    public String basePath;

    /**
     * 目标路径
     */
    public String targetPath;

    @Override
    public String toString() {
        // Priority and enabled print bare, while routeName, basePath and targetPath are wrapped in
        // single quotes after decoded label pieces; the result ends with a closing brace, and
        // unset strings print as null.
        return StringDecoder.decode(new byte[]{}, 159) + priority
                + StringDecoder.decode(new byte[]{}, 169) + routeName + "'"
                + AltStringDecoder.decode(new byte[]{}, 74) + enabled
                + AltStringDecoder.decode(new byte[]{}, 2) + basePath + "'"
                + StringDecoder.decode(new byte[]{}, 112) + targetPath + "'}";
    }

    public String getBasePath() {
        return basePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getPriority() {
        return priority;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * Copies each builder field by value, so changing the builder afterwards does not alter this
     * object, and building twice from one builder gives two separate objects.
     */
    public RouteConfig(Builder builder) {
        this.priority = builder.priority;
        this.routeName = builder.routeName;
        this.enabled = builder.enabled;
        this.basePath = builder.basePath;
        this.targetPath = builder.targetPath;
    }

    /**
     * Has no with-method for targetPath; it is set through the public field before build() or with
     * setTargetPath on the built object.
     */
    public static class Builder {

        /**
         * Starts at -1 and false, the same values RouteConfig's own initialisers use, so a builder
         * left untouched produces a route with priority -1 that is disabled.
         */
        public int priority = -1;

        public String routeName;

        public boolean enabled = false;
        public String basePath;
        public String targetPath;

        public Builder withBasePath(String basePath) {
            this.basePath = basePath;
            return this;
        }

        public RouteConfig build() {
            return new RouteConfig(this);
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withRouteName(String routeName) {
            this.routeName = routeName;
            return this;
        }

        public Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
