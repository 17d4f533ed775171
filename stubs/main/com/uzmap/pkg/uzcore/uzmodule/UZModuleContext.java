/*
 * Stand-in for the hybrid-app engine's call context: the JSON parameters a page script passed to
 * a module method, and the way back to the script's callback. The engine is the host program and
 * no registry serves it; with no script here, a callback is printed.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject mParams;

    public UZModuleContext(String json) throws JSONException {
        mParams = new JSONObject(json);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    /** Hands ret to the script's callback; with deleteCallback false the callback stays for later. */
    public void success(JSONObject ret, boolean deleteCallback) {
        System.out.println("callback: " + ret);
    }
}
