/*
 * Carries the editable details of one match: it is parsed from JSON, changed through setters and
 * the field-selection methods, and written back by toJson. The selection lives as a flag on each
 * Field in the fields list. Selecting by index or by name rewrites every flag, and
 * getSelectedField reads back the first flag that is set. toJson returns a keyed fragment, not a
 * whole object, which the caller must embed.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoMatch {

    private int matchId;
    private int sportGroup;
    private boolean canTie;
    private boolean wonInOvertime;
    private boolean teamIsPlayer;
    private String unfDate;
    private String time;
    private ArrayList<Field> fields;
    private String referee;
    private int weather;
    private String note;
    private int matchStatus;
    private String nday;
    /**
     * This field is final, so the type read at construction cannot change, and toJson writes it
     * back unchanged.
     */
    private final ReportPlayerType reportPlayerType;

    /**
     * If several fields are flagged, the first selected name is returned. If none is flagged, or
     * the list is empty, it returns "".
     */
    public String getSelectedField() {
        for (int i=0; i<fields.size(); i++) {
            if (fields.get(i).isSelected())
                return fields.get(i).getName();
        }
        return "";
    }

    /**
     * When i is in range, exactly one flag ends up set. An index outside 0..size-1, such as -1,
     * clears all of them.
     */
    public void selectFieldByIndex(int i) {
        for (int j=0; j<fields.size(); j++) {
            fields.get(j).setSelected(j==i);
        }
    }

    /**
     * Every field whose name matches is selected, so duplicate names end up selected together. A
     * name with no match clears all flags.
     */
    public void selectFieldByName(String name) {
        for (int j=0; j<fields.size(); j++) {
            fields.get(j).setSelected(fields.get(j).getName().equals(name));
        }
    }

    public InfoMatch(JSONObject obj) throws JSONException {
        this.matchId = JsonTool.optInt(obj, "mid");
        this.sportGroup = JsonTool.optInt(obj, "sport_group");
        this.canTie = JsonTool.optBoolean(obj, "can_tie");
        this.wonInOvertime = JsonTool.optBoolean(obj, "won_in_overtime");
        this.teamIsPlayer = JsonTool.optBoolean(obj, "team_is_player");
        this.unfDate = JsonTool.optString(obj, "unf_date");
        this.time = JsonTool.optString(obj, "time");
        this.referee = JsonTool.optString(obj, "referee", "");
        this.note = JsonTool.optString(obj, "note", "");
        this.weather = JsonTool.optInt(obj, "weather");
        this.matchStatus = JsonTool.optInt(obj, "match_status");
        this.nday = JsonTool.optString(obj, "nday", "");
        // A missing key defaults to BEST_PLAYER, and fromString also maps any unrecognised text to
        // BEST_PLAYER.
        this.reportPlayerType = ReportPlayerType.fromString(JsonTool.optString(obj, "report_player_type", ReportPlayerType.BEST_PLAYER.toString()));
        JSONArray fields = JsonTool.optJSONArray(obj, "field");
        this.fields = new ArrayList<>();
        if (fields != null) {
            Field f;
            for (int i = 0; i < fields.length(); i++) {
                JSONObject obj_f = fields.getJSONObject(i);
                // Field entries are added in array order, so the indexes used by
                // selectFieldByIndex follow the JSON order.
                if (obj_f != null) {
                    f = new Field(obj_f);
                    this.fields.add(f);
                }
            }
        }
    }

    /**
     * Field objects are joined with ", " and no trailing separator. For example, two fields give
     * "{...}, {...}", and no fields give an empty array.
     */
    public String toJson() {
        String f = "";
        for (int i=0; i<this.fields.size(); i++) {
            Field field = this.fields.get(i);
            f += field.toJson();
            if (i != this.fields.size()-1)
                f += ", ";
        }

        // The result begins with the "info" key, so the caller must place it inside an enclosing
        // object; it cannot be parsed alone.
        String r = "\"info\": {";
        r += "\"mid\": " + this.matchId + ",";
        r += "\"sport_group\": " + this.sportGroup + ",";
        r += "\"can_tie\": " + this.canTie + ",";
        r += "\"won_in_overtime\": " + this.wonInOvertime + ",";
        r += "\"team_is_player\": " + this.teamIsPlayer + ",";
        r += "\"unf_date\": \"" + this.unfDate + "\",";
        r += "\"time\": \"" + this.time + "\",";
        r += "\"field\": [" + f + "],";
        r += "\"referee\": \"" + Toolbox.escapeQuotes(this.referee) + "\",";
        r += "\"weather\": " + this.weather + ",";
        r += "\"note\": \"" + Toolbox.escapeQuotes(this.note) + "\",";
        // Written quoted, so the enum name appears as a JSON string.
        r += "\"report_player_type\": \"" + this.reportPlayerType.toString() + "\",";
        r += "\"match_status\": " + this.matchStatus;
        r += "}";
        return r;
    }

    public ArrayList<Field> getFields() {
        return fields;
    }

    /**
     * This replaces the list reference, so later selection calls act on the new list.
     */
    public void setFields(ArrayList<Field> fields) {
        this.fields = fields;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnfDate() {
        return unfDate;
    }

    public void setUnfDate(String unfDate) {
        this.unfDate = unfDate;
    }

    public boolean isTeamIsPlayer() {
        return teamIsPlayer;
    }

    public boolean isWonInOvertime() {
        return wonInOvertime;
    }

    public void setWonInOvertime(boolean wonInOvertime) {
        this.wonInOvertime = wonInOvertime;
    }

    public boolean isCanTie() {
        return canTie;
    }

    public int getSportGroup() {
        return sportGroup;
    }

    public String getNday() {
        return nday;
    }

    public ReportPlayerType getReportPlayerType() {
        return reportPlayerType;
    }

    public enum ReportPlayerType {
        GOALKEEPER,
        BEST_PLAYER;

        /**
         * Matching is exact and case-sensitive, so "goalkeeper" returns BEST_PLAYER. toJson writes
         * the enum's default name, so a written value reads back as the same constant.
         */
        static ReportPlayerType fromString(String in) {
            switch (in) {
                case "GOALKEEPER":
                    return GOALKEEPER;
                case "BEST_PLAYER":
                    return BEST_PLAYER;
            }
            return BEST_PLAYER;
        }
    }
}
