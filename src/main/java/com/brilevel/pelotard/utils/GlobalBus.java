package com.brilevel.pelotard.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app, on which the category and favourites screens keep their
 * favourite marks in step.
 */
public class GlobalBus {

    private static EventBus sBus;

    public static synchronized EventBus getBus() {
        if (sBus == null) {
            sBus = EventBus.getDefault();
        }
        return sBus;
    }
}
