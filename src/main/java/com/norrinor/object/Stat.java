/*
 * Holds one statistic line with a title, value text, team and optional vote figures, plus a
 * reduced Player when the JSON names one.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Stat {
    private String title;
    private String value;
    private String team;
    private double myVote;
    private double avg;
    private Player player;

    private boolean withVotes;

    public Stat(JSONObject statObj, boolean withVotes) throws JSONException {
        title = JsonTool.optString(statObj, "title", "");
        value = JsonTool.optString(statObj, "value");
        team = JsonTool.optString(statObj, "team");
        // Vote fields are read only when withVotes is set; otherwise myVote and avg stay 0.0, and
        // isWithVotes tells a caller which case applies.
        if (withVotes) {
            myVote = JsonTool.optDouble(statObj, "myvote");
            avg = JsonTool.optDouble(statObj, "avg");
        }
        this.withVotes = withVotes;
        JSONObject playerObj = JsonTool.optJSONObject(statObj, "player");
        // Builds the player through the reduced Player form; with no player object the field stays
        // null.
        if (playerObj != null) player = new Player(playerObj, true);
    }

    public String getTeam() {
        return team;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isWithVotes() {
        return withVotes;
    }

    public double getMyVote() {
        return myVote;
    }

    public void setMyVote(double myVote) {
        this.myVote = myVote;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }
}
