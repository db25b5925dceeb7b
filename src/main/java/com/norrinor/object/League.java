/*
 * Stores a serializable league entry read from JSON, with the id taken from "tid" and the title
 * and badge defaulting to "". Only the title has a getter here.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class League implements Serializable {

    private int leagueId;
    private String title;
    private String badge;

    public League(JSONObject json) throws JSONException {
        this.leagueId = JsonTool.optInt(json, "tid");
        this.title = JsonTool.optString(json, "title", "");
        this.badge = JsonTool.optString(json, "badge", "");
    }

    public String getTitle() {
        return title;
    }

}
