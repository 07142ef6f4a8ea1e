/*
 * Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, served only as an AAR): keeps the state
 * that the handled events lead to and hands each event to the observers.
 */
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : observers.values().toArray(new LifecycleEventObserver[0])) {
            observer.onStateChanged(owner, event);
        }
    }
}
