/*
 * Parses a match report from JSON into an InfoMatch and two teams, each optional, and serialises
 * them back under a "report" key.
 */
package com.norrinor.object.service;

import com.norrinor.object.InfoMatch;
import com.norrinor.object.Team;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Report {
    private InfoMatch info;
    private Team teamA;
    private Team teamB;

    /**
     * Each part is built only when its key yields a JSON object; otherwise that field stays null.
     */
    public Report(JSONObject jsonObject) throws JSONException {
        //report
        JSONObject jsonInfo = JsonTool.optJSONObject(jsonObject, "info");
        JSONObject jsonTeamA = JsonTool.optJSONObject(jsonObject, "teamA");
        JSONObject jsonTeamB = JsonTool.optJSONObject(jsonObject, "teamB");
        if (jsonInfo != null) {
            this.info = new InfoMatch(jsonInfo);
        }
        if (jsonTeamA != null) {
            this.teamA = new Team(jsonTeamA);
        }
        if (jsonTeamB != null) {
            this.teamB = new Team(jsonTeamB);
        }
    }

    /**
     * Calls toJson on info, teamA and teamB unconditionally, so all three must have been present
     * in the parsed input. info's output sits directly after the opening brace, so it has to
     * supply its own key and value.
     */
    public String toJson() {
        //team
        return "{\"report\": {" +
                info.toJson() +
                ",\"teamA\":"+teamA.toJson()+
                ",\"teamB\":"+teamB.toJson()+
                "}}";
    }

    public InfoMatch getInfoMatch() {
        return info;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }
}
