/*
 * Builds a group of settings from JSON. Only the first Setting receives the group's title, so the
 * title heads the group once.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private String title;
    private List<Setting> settings;

    public Category(JSONObject obj) throws JSONException {
        this.title = JsonTool.optString(obj,"title","");
        JSONArray sets = JsonTool.optJSONArray(obj,"settings");
        this.settings = new ArrayList<>();
        if (sets != null) {
            for (int i=0; i<sets.length(); i++) {
                // For example, three settings under the title "Audio" give Setting(first,
                // "Audio"), then Setting(second, "") and Setting(third, "").
                if (i==0 && title!=null) {
                    this.settings.add(new Setting(sets.getJSONObject(i), this.title));
                } else {
                    this.settings.add(new Setting(sets.getJSONObject(i), ""));
                }
            }
        }
    }

    /**
     * The title stays null with this constructor, and the given list is stored directly.
     */
    public Category(List<Setting> settings) {
        this.settings=settings;
    }

    public List<Setting> getSettings() {
        return settings;
    }
}
