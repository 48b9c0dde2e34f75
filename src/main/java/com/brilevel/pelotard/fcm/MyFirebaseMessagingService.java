/*
 * Receives each new Firebase Cloud Messaging token, logs it, and saves it in the app's default
 * shared preferences under the key fcm_token before handing it to sendRegistrationToServer.
 */
package com.brilevel.pelotard.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences preferences;

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        storeRegistrationId(this, token);
        sendRegistrationToServer(token);
    }

    private void storeRegistrationId(Context context, String regId) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcm_token", regId);
        // commit writes synchronously, so the token is saved before sendRegistrationToServer is
        // called.
        editor.commit();
    }

    private void sendRegistrationToServer(String token) {
    }
}
