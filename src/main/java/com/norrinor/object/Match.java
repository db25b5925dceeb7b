/*
 * Holds a match read from JSON, with its tournament, round, status, score, schedule, social counts
 * and two teams. Most values are copied straight from their keys. tournament_title, round_title
 * and field default to "" when absent, and the teams are parsed only when present. Several parsed
 * values, such as leagueName, webUrl and likesCount, have no getter here.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Match {

    private int matchId;
    private int tournamentId;
    private String tournamentTitle;
    private String leagueName;
    private String nday;
    private String roundTitle;
    private String badge;
    private int matchStatus;
    private String matchStatusText;
    private String field;
    private int scoreA;
    private int scoreB;
    private String matchDate;
    private String webUrl;
    private String date;
    private String time;
    private boolean dayOff;
    private int repetition;
    private int commentsCount;
    private int likesCount;
    private boolean liked;
    private String sport;
    private Team teamA;
    private Team teamB;

    /**
     * Not parsed from JSON; set only through setHeader and null until then.
     */
    private String label;

    public Match(JSONObject json) throws JSONException {
        this.matchId = JsonTool.optInt(json, "mid");
        this.tournamentId = JsonTool.optInt(json, "tournamentid");
        this.tournamentTitle = JsonTool.optString(json, "tournament_title", "");
        this.leagueName = JsonTool.optString(json, "league_name");
        this.nday = JsonTool.optString(json, "nday");
        this.roundTitle = JsonTool.optString(json, "round_title", "");
        this.badge = JsonTool.optString(json, "badge");
        this.matchStatus = JsonTool.optInt(json, "match_status");
        this.matchStatusText = JsonTool.optString(json, "match_status_text");
        this.field = JsonTool.optString(json, "field", "");
        this.scoreA = JsonTool.optInt(json, "scoreA");
        this.scoreB = JsonTool.optInt(json, "scoreB");
        this.matchDate = JsonTool.optString(json, "match_date");
        this.webUrl = JsonTool.optString(json, "weburl");
        this.date = JsonTool.optString(json, "date");
        this.time = JsonTool.optString(json, "time");
        this.dayOff = JsonTool.optBoolean(json, "dayoff");
        this.repetition = JsonTool.optInt(json, "repetition");
        this.commentsCount = JsonTool.optInt(json, "commentsCount");
        this.likesCount = JsonTool.optInt(json, "likesCount");
        this.liked = JsonTool.optBoolean(json, "ilike");
        this.sport = JsonTool.optString(json, "sport");
        // teamA and teamB stay null when the key is missing or null, so callers of getTeamA and
        // getTeamB must handle null.
        if (!json.isNull("teamA"))
            this.teamA = new Team(json.getJSONObject("teamA"));
        if (!json.isNull("teamB"))
            this.teamB = new Team(json.getJSONObject("teamB"));
    }

    public int getId() {
        return matchId;
    }

    /**
     * This returns the tournament title, not roundTitle. It is "" when tournament_title is absent.
     */
    public String getTitle() {
        return tournamentTitle;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public int getStatus() {
        return matchStatus;
    }

    public String getStatusText() {
        return matchStatusText;
    }

    public int getScoreA() {
        return scoreA;
    }

    public int getScoreB() {
        return scoreB;
    }

    public String getField() {
        return field;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isDayOff() {
        return dayOff;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Despite its name, setHeader sets label, which getLabel returns.
     */
    public void setHeader(String label) {
        this.label = label;
    }

    public int getRepetition() {
        return repetition;
    }
}
