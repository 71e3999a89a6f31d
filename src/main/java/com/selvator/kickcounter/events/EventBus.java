/*
 * Keeps one process-wide map from event names to listener lists and calls each listener registered
 * under a name when that name is posted. Registering, removing and posting are all synchronized on
 * the single instance, so listeners run on the posting thread while that lock is held.
 */
package com.selvator.kickcounter.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static EventBus instance;
    /**
     * A list is created on the first registration for a name; adding the same listener twice keeps
     * both entries, so it is then called twice per post.
     */
    private Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

    private EventBus() {

    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    public synchronized void register(String eventName, EventListener listener) {
        if (!listeners.containsKey(eventName)) {
            listeners.put(eventName, new ArrayList<EventListener>());
        }

        listeners.get(eventName).add(listener);
    }

    public synchronized void unregister(String eventName, EventListener listener) {
        listeners.get(eventName).remove(listener);
    }

    public synchronized void post(String eventName) {
        if (listeners.containsKey(eventName)) {
            for (EventListener listener : listeners.get(eventName)) {
                listener.onDataChanged(eventName);
            }
        }
    }
}
