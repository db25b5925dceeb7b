/*
 * Builds a read-only calendar model from a JSON object. The constructor reads an optional "config"
 * object into a nested Config and an optional "match" array into Match objects. Config in turn
 * reads its scalar fields and an optional "day" array into Day objects. Everything is filled once
 * in the constructors and afterwards only exposed through getters.
 */
package com.norrinor.object.service;

import com.norrinor.object.Day;
import com.norrinor.object.Match;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar {
    private Config config;
    private boolean teamIsPlayer;
    private List<Match> matches;

    /**
     * Throws JSONException when an element of "match" is not a JSON object, because
     * getJSONObject(i) is used here rather than an opt variant.
     */
    public Calendar(JSONObject jsonObject) throws JSONException {
        //config
        JSONObject jsonConfig = JsonTool.optJSONObject(jsonObject, "config");
        if (jsonConfig != null) {
            config = new Config(jsonConfig);
        }
        //match
        teamIsPlayer = JsonTool.optBoolean(jsonObject, "team_is_player");
        JSONArray jsonMatches = JsonTool.optJSONArray(jsonObject, "match");
        // The list is created only when the array is present, so getMatches returns null, not an
        // empty list, when "match" is absent; an empty array gives an empty list.
        if (jsonMatches != null) {
            matches = new ArrayList<>();
            for (int i=0; i<jsonMatches.length(); i++) {
                matches.add(new Match(jsonMatches.getJSONObject(i)));
            }
        }
    }
    public Config getConfig() {
        return config;
    }
    public List<Match> getMatches() {
        return matches;
    }
    /**
     * Non-static inner class, so each Config holds a reference to its Calendar and can only be
     * constructed through a Calendar instance.
     */
    public class Config {
        private String type;
        private String webUrl;
        private int lastPlayed;
        private int dayCount;
        private List<Day> days;
        public Config(JSONObject jsonConfig) throws JSONException {
            type = JsonTool.optString(jsonConfig, "type");
            webUrl = JsonTool.optString(jsonConfig, "weburl");
            lastPlayed = JsonTool.optInt(jsonConfig, "last_played");
            dayCount = JsonTool.optInt(jsonConfig, "nday");
            JSONArray jsonDays = JsonTool.optJSONArray(jsonConfig, "day");
            // As with matches, days stays null when "day" is absent; dayCount is read from "nday"
            // on its own and is never checked against the size of this list.
            if (jsonDays != null) {
                days = new ArrayList<>();
                for (int i=0; i<jsonDays.length(); i++) {
                    days.add(new Day(jsonDays.getJSONObject(i)));
                }
            }
        }
        public String getType() {
            return type;
        }
        public String getWebUrl() {
            return webUrl;
        }
        public int getLastPlayed() {
            return lastPlayed;
        }
        public int getDayCount() {
            return dayCount;
        }
        public List<Day> getDays() {
            return days;
        }
    }
}
