/*
 * Holds a match-management entry parsed from JSON: date, field, the report flag, the game-sheet
 * status and the nested match under "general".
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageMatch {

    private String date;
    private boolean canReport;
    private int sheetStatus;
    private String field;
    private Match match;

    public ManageMatch(JSONObject json) throws JSONException {
        this.date = JsonTool.optString(json, "date");
        this.canReport = JsonTool.optBoolean(json, "can_report");
        // This value is kept as an int status, not a boolean, even though the key reads like a
        // flag.
        this.sheetStatus = JsonTool.optInt(json, "can_make_game_sheet");
        this.field = JsonTool.optString(json, "field");
        // isNull is true both when the key is missing and when it holds JSON null. In either case
        // match stays null and getMatch returns null.
        if (!json.isNull("general"))
            this.match = new Match(json.getJSONObject("general"));
    }

    public String getDate() {
        return date;
    }

    public boolean hasReport() {
        return canReport;
    }

    public int getSheetStatus() {
        return sheetStatus;
    }

    public String getField() {
        return field;
    }

    public Match getMatch() {
        return match;
    }
}
