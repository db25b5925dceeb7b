package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One calendar day (a pager tab): its id, how many repetitions it has and its tab title.
 */
public class Day {

    private int id;
    private int repetitions;
    private String title;

    public Day(int id, int repetitions, String title) {
        this.id = id;
        this.repetitions = repetitions;
        this.title = title;
    }

    /**
     * A missing title falls back to an empty string; id and repetitions take whatever default
     * JsonTool.optInt gives.
     */
    public Day(JSONObject json) throws JSONException {
        this.id = JsonTool.optInt(json, "id");
        this.repetitions = JsonTool.optInt(json, "repetitions");
        this.title = JsonTool.optString(json, "title", "");
    }

    public int getId() {
        return id;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public String getTitle() {
        return title;
    }
}
