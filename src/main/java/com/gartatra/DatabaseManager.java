package com.gartatra;

import org.json.JSONObject;

import java.util.Map;

/**
 * Database helper of the dynamic-module tables; here only the JSON row selectors.
 */
public final class DatabaseManager {

    /**
     * The map as one JSON object, e.g. {"filename":"a.jar"}.
     */
    public static String toJson(Map<String, String> map) {
        // Each value is written as a quoted, escaped JSON string.
        return new JSONObject(map).toString();
    }
}
