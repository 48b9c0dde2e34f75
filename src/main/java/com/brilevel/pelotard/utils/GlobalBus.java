package com.brilevel.pelotard.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app, on which the category and favourites screens keep their
 * favourite marks in step.
 */
public class GlobalBus {

    public static EventBus getBus() {
        // Always the same default instance, so posters and subscribers meet on one bus.
        return EventBus.getDefault();
    }
}
