/*
 * Numbered event data filled through its Builder and read by DataCollectFactory.trackNum into an
 * sdk_num event.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A numbered SDK event (number, type, step, stack of an error). */
public class OneTrackNumBean {
    public int num;
    public String eventType;
    public String step;
    public String exStack;

    public static class Builder {
        private final OneTrackNumBean bean = new OneTrackNumBean();

        public Builder num(int num) {
            bean.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            bean.eventType = eventType;
            return this;
        }

        public Builder step(String step) {
            bean.step = step;
            return this;
        }

        public Builder exStack(String exStack) {
            bean.exStack = exStack;
            return this;
        }

        /**
         * Returns the same instance on each call; num stays 0 and the strings stay null unless
         * set.
         */
        public OneTrackNumBean build() {
            return bean;
        }
    }
}
