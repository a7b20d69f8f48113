// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: listeners called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The factory gets the live listener list and returns the invoker that calls them in order. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    /**
     * No phase overload here, unlike Fabric's register(Identifier, T).
     */
    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }

    /** Host: the listeners in order, for a host that calls them one by one. */
    public List<T> listeners() {
        return listeners;
    }
}
