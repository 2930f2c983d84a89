// Stand-in for the MeiBase library (com.meis.base.mei): not served by any registry; only the members
// this app calls.
package com.meis.base.mei.utils;

import com.google.gson.Gson;

public class ParseJsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into an object of the given class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
