/*
 * Page event data filled through its Builder and read by DataCollectFactory as the curpage fields
 * of sdk_click and sdk_pv.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page event (page name and id, event name and id). */
public class OneTrackEventBean {
    public String curpageName;
    public String curpageId;
    public String curpageEventName;
    public String curpageEventId;

    public static class Builder {
        private final OneTrackEventBean bean = new OneTrackEventBean();

        public Builder curpageName(String name) {
            bean.curpageName = name;
            return this;
        }

        public Builder curpageId(String id) {
            bean.curpageId = id;
            return this;
        }

        public Builder curpageEventName(String name) {
            bean.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            bean.curpageEventId = id;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls on the same
         * builder change the bean already built; unset fields stay null.
         */
        public OneTrackEventBean build() {
            return bean;
        }
    }
}
