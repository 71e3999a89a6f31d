/*
 * Callback the event bus calls with the name that was posted.
 */
package com.selvator.kickcounter.events;

public interface EventListener {

    void onDataChanged(String eventName);
}
