/*
 * Holds one setting entry read from a JSON object, with the entry's key supplied by the caller
 * rather than taken from the object.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONObject;

public class Setting {

    private String type, title, key, valueText;
    private boolean dialog, set;
    private Object value;
    private JSONObject jsonValue;

    public Setting(JSONObject settingsObj, String settingTitle) {
        type = JsonTool.optString(settingsObj, "type");
        dialog = JsonTool.optBoolean(settingsObj, "dialog");
        // The value key is read three times, as a raw object, as text and as a nested object; only
        // the nested form has a getter here.
        value = JsonTool.opt(settingsObj, "value");
        title = JsonTool.optString(settingsObj, "title");
        valueText = JsonTool.optString(settingsObj, "value");
        set = JsonTool.optBoolean(settingsObj, "set");
        jsonValue = JsonTool.optJSONObject(settingsObj, "value");
        key = settingTitle;
    }

    /**
     * Leaves value, valueText and jsonValue null and both flags false.
     */
    public Setting(String title, String type, String key) {
        this.type = type;
        this.title = title;
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key != null ? key : "";
    }

    public JSONObject getJsonValue() {
        return jsonValue;
    }
}
