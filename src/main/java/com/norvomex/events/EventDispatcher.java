/*
 * Keeps a list of listeners for each event id in one shared instance and calls them in
 * registration order, on the thread that sends the event. The lists are copy-on-write inside a
 * concurrent map, so a listener added during a delivery does not disturb that delivery.
 */
package com.norvomex.events;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Delivers the SDK's events to the listeners the app registered for each event id.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public interface EventListener {
        void onEvent(int eventId, JSONObject data);
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addEventListener(int eventId, EventListener listener) {
        listeners.computeIfAbsent(eventId, id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void sendEvent(int eventId, JSONObject data) {
        // An id with no listeners reaches nobody, and a listener added twice is called twice.
        for (EventListener listener : listeners.getOrDefault(eventId, Collections.emptyList())) {
            listener.onEvent(eventId, data);
        }
    }
}
