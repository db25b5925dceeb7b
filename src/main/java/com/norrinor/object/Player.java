/*
 * Holds one player or staff member of a team, built from a JSON object and written back out as
 * hand-assembled JSON text. The full constructor reads the profile fields and fills the score,
 * stat, discipline and tournament lists from nested arrays, while the two-argument constructor
 * reads only identity fields. toJson and toShortJson build their output by string concatenation,
 * and toJson passes takePart down to every Score and Disciplina it writes. Team and Stat create
 * these objects, and Team sets the staff and label flags after construction.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player {
    private int playerId;
    private String name;
    private String team;
    private String photoUrl, bigPhotoUrl;
    private boolean isCaptain;
    private boolean isStaff;
    /**
     * Set on the first entry of the players list and of the staff list, where a list shows the
     * group heading.
     */
    private boolean label;
    private boolean takePart;
    private boolean goalkeeper;
    private boolean bestPlayer;
    private double topPlayer;
    private double topGoalkeeper;
    private boolean canSuggestPhoto;
    private boolean sentOff;
    private boolean certificateCheck;
    private String jerseyNumber;
    private String role;
    private int roleId;

    private ArrayList<Score> scores;
    private ArrayList<Score> stats;
    private ArrayList<Disciplina> disciplines;
    private List<Tournament> tournaments;

    // Reduced form: only id, name, photo and team are read; the lists stay null
    public Player(JSONObject mObj, boolean reduced) throws JSONException {
        // The reduced flag is never read; choosing this overload is what selects the reduced parse.
        playerId = JsonTool.optInt(mObj, "id");
        // Tries the key nome first and falls back to name only when the first lookup yields an
        // empty string, so an object carrying both keys keeps nome.
        name = JsonTool.optString(mObj, "nome", "");
        if (name.equals("")) {
            name = JsonTool.optString(mObj, "name", "");
        }
        photoUrl = JsonTool.optString(mObj, "photourl", "");
        team = JsonTool.optString(mObj, "team", "");
    }

    public Player(JSONObject mObj) throws JSONException {
        playerId = JsonTool.optInt(mObj, "id");
        // The full form checks the opposite order: name first, with nome used only when the
        // two-argument lookup returns null; an empty name is kept as it is.
        name = JsonTool.optString(mObj, "name");
        if (name == null) {
            name = JsonTool.optString(mObj, "nome", "");
        }

        team = JsonTool.optString(mObj, "team", "");
        photoUrl = JsonTool.optString(mObj, "photourl", "");
        bigPhotoUrl = JsonTool.optString(mObj, "bigphotourl", "");
        takePart = JsonTool.optBoolean(mObj, "takePart");
        goalkeeper = JsonTool.optBoolean(mObj, "isGoalkeeper");
        bestPlayer = JsonTool.optBoolean(mObj, "isBestPlayer");
        topPlayer = JsonTool.optDouble(mObj, "topPlayer");
        topGoalkeeper = JsonTool.optDouble(mObj, "topGoalkeeper");
        canSuggestPhoto = JsonTool.optBoolean(mObj, "can_suggest_photo");
        sentOff = JsonTool.optBoolean(mObj, "sentOff");
        certificateCheck = JsonTool.optBoolean(mObj, "certificateCheck");
        jerseyNumber = JsonTool.optString(mObj, "jerseyNumber", "");
        role = JsonTool.optString(mObj, "role", "");
        roleId = JsonTool.optInt(mObj, "role_ID");

        JSONArray scoresArray = JsonTool.optJSONArray(mObj, "score");
        // All three lists are created even when their arrays are missing, so objects built here
        // give toJson and the lookups empty lists rather than null.
        scores = new ArrayList<Score>();
        stats = new ArrayList<>();
        disciplines = new ArrayList<Disciplina>();

        if (scoresArray != null) {
            for (int i = 0; i < scoresArray.length(); i++) {
                JSONObject score = scoresArray.getJSONObject(i);
                if (score != null) {
                    scores.add(new Score(score));
                }
            }
        }

        JSONArray statsArray = JsonTool.optJSONArray(mObj, "stat");
        if (statsArray != null) {
            for (int i = 0; i < statsArray.length(); i++) {
                JSONObject stat = statsArray.getJSONObject(i);
                if (stat != null) {
                    // Stat entries are parsed with the same Score class as scores but kept in a
                    // separate list that getScoreById does not search.
                    stats.add(new Score(stat));
                }
            }
        }

        JSONArray disciplineArray = JsonTool.optJSONArray(mObj, "discipline");
        if (disciplineArray != null) {
            for (int i = 0; i < disciplineArray.length(); i++) {
                JSONObject discipline = disciplineArray.getJSONObject(i);
                if (discipline != null) {
                    disciplines.add(new Disciplina(discipline));
                }
            }
        }

        tournaments = new ArrayList<>();
        JSONArray tournamentArray = JsonTool.optJSONArray(mObj, "tournament");
        if (tournamentArray != null) {
            for (int i = 0; i < tournamentArray.length(); i++) {
                // Each entry becomes a full Tournament, including its league, groups and buttons
                // when present.
                tournaments.add(new Tournament(tournamentArray.getJSONObject(i)));
            }
        }

    }

    /**
     * Needs the lists that only the full constructor creates. Each list becomes a comma-separated
     * run of element JSON with no trailing separator, so two scores give {..}, {..}. Only name
     * passes through escapeQuotes; the other strings are inserted as they are. Doubles print
     * through string concatenation, so a topPlayer of 0 appears as 0.0.
     */
    public String toJson() {
        String scoreStr = "";
        for (int i = 0; i < scores.size(); i++) {
            // With takePart false every Score writes value 0 in place of its stored value.
            scoreStr += scores.get(i).toJson(takePart);
            if (i != scores.size() - 1) scoreStr += ", ";
        }
        String statStr = "";
        for (int i = 0; i < stats.size(); i++) {
            statStr += stats.get(i).toJson(takePart);
            if (i != stats.size() - 1) statStr += ", ";
        }
        String disciplineStr = "";
        for (int i = 0; i < disciplines.size(); i++) {
            disciplineStr += disciplines.get(i).toJson(takePart);
            if (i != disciplines.size() - 1) disciplineStr += ", ";
        }
        return "{" +
                "\"id\": " + playerId +
                ",\"name\": \"" + it.telvitec.mclibmodule.tools.Toolbox.escapeQuotes(name) + "\"" +
                ",\"photourl\": \"" + photoUrl + "\"" +
                ",\"takePart\": " + takePart +
                ",\"score\": [" + scoreStr + "]" +
                ",\"stat\": [" + statStr + "]" +
                ",\"discipline\": [" + disciplineStr + "]" +
                ",\"topPlayer\": " + topPlayer +
                ",\"isGoalkeeper\": " + goalkeeper +
                ",\"jerseyNumber\": \"" + jerseyNumber + "\"" +
                ",\"topGoalkeeper\": " + topGoalkeeper +
                ",\"isBestPlayer\": " + bestPlayer +
                "}";
    }

    /**
     * Writes the roster form used by Team.toShortJson: identity, sentOff, certificateCheck,
     * takePart, jersey number and role, without any of the lists.
     */
    public String toShortJson() {
        return "{" +
                "\"id\": " + playerId +
                ",\"name\": \"" + it.telvitec.mclibmodule.tools.Toolbox.escapeQuotes(name) + "\"" +
                ",\"sentOff\": " + sentOff +
                ",\"certificateCheck\": " + certificateCheck +
                ",\"takePart\": " + takePart +
                ",\"jerseyNumber\": \"" + jerseyNumber + "\"" +
                ",\"role\": \"" + role + "\"" +
                "}";

    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isGoalkeeper() {
        return goalkeeper;
    }

    public void setGoalkeeper(boolean goalkeeper) {
        this.goalkeeper = goalkeeper;
    }

    public double getTopPlayer() {
        return topPlayer;
    }

    public void setTopPlayer(double topPlayer) {
        this.topPlayer = topPlayer;
    }

    public String getName() {
        return name;
    }

    public boolean isTakePart() {
        return takePart;
    }

    public void setTakePart(boolean takePart) {
        this.takePart = takePart;
    }

    public int getPlayerId() {
        return playerId;
    }

    public double getTopGoalkeeper() {
        return topGoalkeeper;
    }

    public void setTopGoalkeeper(double topGoalkeeper) {
        this.topGoalkeeper = topGoalkeeper;
    }

    public boolean isBestPlayer() {
        return bestPlayer;
    }

    public void setBestPlayer(boolean bestPlayer) {
        this.bestPlayer = bestPlayer;
    }

    /**
     * Linear search returning the first discipline with a matching id; on a miss it returns a new
     * Disciplina with name text null and value 0 that is not added to the list, so changes made to
     * it are not kept.
     */
    public Disciplina getDisciplineById(int id) {
        for (int i = 0; i < disciplines.size(); i++) {
            if (disciplines.get(i).getId() == id) return disciplines.get(i);
        }
        return new Disciplina(id, "null", 0);
    }

    /**
     * Same lookup over scores only; a miss yields a detached Score(id, "null", 0), so a caller
     * reading getValue() gets 0 without a null check.
     */
    public Score getScoreById(int id) {
        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i).getId() == id) return scores.get(i);
        }
        return new Score(id, "null", 0);
    }

    public boolean isSentOff() {
        return sentOff;
    }

    public boolean isCertificateCheck() {
        return certificateCheck;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public void setJerseyNumber(String jerseyNumber) {
        this.jerseyNumber = jerseyNumber;
    }

    public String getRole() {
        return role;
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public void setStaff(boolean staff) {
        isStaff = staff;
    }

    public boolean hasLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }
}
