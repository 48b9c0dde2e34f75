/*
 * One action that the app-open ad flow runs once it is done with the ad.
 */
package com.brilevel.pelotard.utils;

public interface AppOpenCallback {
    void onAction();
}
