package com.pribedor.carwaiter.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {

    /**
     * Reads a reply body into its bean. An empty body or one that is no JSON (a gateway's error page)
     * gives null, which callers take as a reply without a status.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
