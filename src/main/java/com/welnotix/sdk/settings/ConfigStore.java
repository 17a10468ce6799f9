/*
 * Holds a message table keyed by language and the current language key; lookups read the code,
 * minus its first character, from the current language's object. Until a table is set, nothing is
 * found.
 */
package com.welnotix.sdk.settings;

import org.json.JSONObject;

/**
 * <pre>
 *      提供sdk內部能取得多國語系的字串
 * </pre>
 */
public final class ConfigStore {
    private static JSONObject settings = new JSONObject();
    private static String langKey;

    private static String KEY_PREFIX = "S";

    public static void setLangKey(String key){
        ConfigStore.langKey = key;
    }

    public static void setSettings(JSONObject data){
        ConfigStore.settings = data;
    }

    public static String getString(String key){
        String dataKey = key;
        // Only keys containing S are looked up, with the first character dropped: S1001 becomes
        // 1001; other keys give an empty string.
        if(key.contains(KEY_PREFIX)){
            dataKey = key.substring(1);
        } else {
            return "";
        }

        JSONObject data = settings.optJSONObject(langKey);
        if(data != null){
            return data.optString(dataKey);
        }

        return "";
    }

    public static boolean hasKey(String key){
        String dataKey = key;
        // Uses the same key rule as getString, so the two agree on which codes have a message.
        if(key.contains(KEY_PREFIX)){
            dataKey = key.substring(1);
        } else {
            return false;
        }

        JSONObject data = settings.optJSONObject(langKey);
        if(data != null){
            return data.has(dataKey);
        }

        return false;
    }
}
