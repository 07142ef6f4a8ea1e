/*
 * Carries one launch's page URL, page title and package name as a LaunchData, which is the type
 * LaunchInfoManager.handle casts incoming data to.
 */
package app.lifecycle.model;

import app.core.tasks.handler.core.data.api.LaunchData;
import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

/**
 * 启动信息模型类
 */
public class LaunchInfo implements LaunchData {
    /**
     * 包名
     */
    public String packageName;

    /**
     * 页面 URL
     */
    public String pageUrl;

    /**
     * 页面标题
     */
    public String pageTitle;

    @Override
    public String toString() {
        // Prints pageUrl, pageTitle and packageName in that order, each quoted after a decoded
        // label piece, ending with a closing brace.
        return StringDecoder.decode(new byte[]{}, 104) + pageUrl + "'"
                + AltStringDecoder.decode(new byte[]{}, 255) + pageTitle + "'"
                + AltStringDecoder.decode(new byte[]{}, 20) + packageName + "'}";
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
