/*
 * Static helpers that hand Runnables to one shared Handler taken from
 * MessageDispatcher.getInstance(). execute and schedule simply forward to post and postDelayed,
 * and getHandler exposes the same Handler for direct use.
 */
package app.asset.config;

import android.os.Handler;

import app.core.messaging.handler.MessageDispatcher;

public class BackgroundThread {


    public static void postDelayed(Runnable command, long delay) {
        HandlerHolder.getHandler().postDelayed(command, delay);
    }

    public static  void post(Runnable command) {
        HandlerHolder.getHandler().post(command);
    }

    public static  Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static void execute(Runnable command) {
        post(command);
    }

    public static void schedule(Runnable command, long delay) {
        postDelayed(command, delay);
    }


    public static class HandlerHolder {
        /**
         * Set when HandlerHolder is first initialized, so the dispatcher instance is fetched on
         * the first helper call rather than when BackgroundThread loads.
         */
        public final static Handler HANDLER = MessageDispatcher.getInstance();
        public static Handler getHandler() {
            return HANDLER;
        }
    }

}
