package com.brilevel.pelotard.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request envelope: Gson serialises it, each call adds method_name (and id), and the JSON
 * goes to the panel Base64-encoded in the form field "data".
 */
public class API {

    public static String toBase64(String input) {
        // NO_WRAP keeps the output on one line. The default flags would break it every 76
        // characters.
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
