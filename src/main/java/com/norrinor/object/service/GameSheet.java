/*
 * Parses up to two teams from JSON and writes them back as a "game_sheet" JSON string, built by
 * hand from each Team's short form.
 */
package com.norrinor.object.service;

import com.norrinor.object.Team;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSheet {
    private Team teamA;
    private Team teamB;

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either case leaves
     * that team null; any other non-object value makes getJSONObject throw.
     */
    public GameSheet(JSONObject jsonObject) throws JSONException {
        //gamesheet
        if (!jsonObject.isNull("teamA"))
            this.teamA = new Team(jsonObject.getJSONObject("teamA"));
        if (!jsonObject.isNull("teamB"))
            this.teamB = new Team(jsonObject.getJSONObject("teamB"));
    }

    /**
     * Example: with only teamB set the result is {"game_sheet": {"teamB":...}}, and with neither
     * it is {"game_sheet": {}}; the comma appears only when both teams exist.
     */
    public String toJsonString() {
        //ini
        String ret = "{\"game_sheet\": {";
        //teamA
        if (teamA != null) {
            ret = "{\"game_sheet\": {\"teamA\":"+teamA.toShortJson();
        }
        //,
        if (teamA != null && teamB != null)
            ret += ",";
        //teamB
        if (teamB != null) {
            ret += "\"teamB\":"+teamB.toShortJson();
        }
        //close
        ret += "}}";
        //ret
        return ret;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }
}
