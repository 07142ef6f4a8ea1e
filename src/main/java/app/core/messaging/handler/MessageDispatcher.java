/*
 * Handler bound to the main looper, with a shared instance from a holder class. It fans each
 * received message out to the listeners held in a public Vector, or only logs when that list is
 * empty.
 */
package app.core.messaging.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.common.tasks.codec.handler.StringDecoder;

public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    public static class InstanceHolder {

        public static final MessageDispatcher INSTANCE = new MessageDispatcher();
        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public interface Listener {
        public void handleMsg(Message msg);
    }

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage, and so every listener callback, run on
        // the main thread whichever thread sent the message.
        super(Looper.getMainLooper());

        Log.e(TAG, StringDecoder.decode(new byte[]{}, 193));
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // With no listeners the message is only logged and dropped; with two listeners both
        // receive it.
        if(getListenerCount() > 0) {
            notifyListeners(msg);
        } else {

            Log.e(TAG, StringDecoder.decode(new byte[]{}, 116));

        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    // Works on a snapshot of the listeners, last one first.
    public final void notifyListeners(Message msg) {
        Object[] handlers = this.listeners.toArray();
        for (int i = handlers.length - 1; i >= 0; i--) {
            Listener listener = (Listener) handlers[i];
            // A listener that throws ends delivery, so the listeners at lower indexes never see
            // this message.
            listener.handleMsg(msg);
        }
    }

}
