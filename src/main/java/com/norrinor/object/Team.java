/*
 * Holds a team with its profile details and two rosters, players and staff, parsed from a JSON
 * object and written back as JSON text. The constructor turns each entry of the player and staff
 * arrays into a full Player, marks every staff entry as staff and flags the first entry of each
 * list as a group label. toJson writes the players with all their scores and stats, while
 * toShortJson writes the smaller roster form of both lists. The setters replace whole lists, and
 * both writers read whichever list is current.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team implements Serializable {
    /**
     * Starts at -1, but the constructor always overwrites it from the id key.
     */
    private int teamId = -1;
    private String name = null;
    private String badgeImage = null;
    private boolean selected = false;
    private List<Player> players;
    private List<Player> staff;

    private int score = 0;
    private boolean bonus = false;

    private boolean visible = false;
    private String teamPhoto;
    private String coach;
    private String president;
    private String telephone;
    private String website;

    public Team(JSONObject teamObj) throws JSONException {
        teamId = JsonTool.optInt(teamObj, "id");
        name = JsonTool.optString(teamObj, "name", "");
        badgeImage = JsonTool.optString(teamObj, "badgeimg", "");
        score = JsonTool.optInt(teamObj, "score");
        bonus = JsonTool.optBoolean(teamObj, "bonus");

        telephone = JsonTool.optString(teamObj, "telephone", "");
        coach = JsonTool.optString(teamObj, "coach", "");
        website = JsonTool.optString(teamObj, "website", "");
        teamPhoto = JsonTool.optString(teamObj, "teamphoto", "");
        president = JsonTool.optString(teamObj, "president", "");


        JSONArray playerArray = JsonTool.optJSONArray(teamObj, "player");
        // Created before the loop so a team without a player array still has an empty list.
        players = new ArrayList<Player>();
        if (playerArray != null) {
            for (int i = 0; i < playerArray.length(); i++) {
                JSONObject playerObj = playerArray.getJSONObject(i);
                Player p = new Player(playerObj);
                // The first player opens the players group.
                p.setLabel(i == 0);
                players.add(p);
            }
        }

        JSONArray staffArray = JsonTool.optJSONArray(teamObj, "staff");
        staff = new ArrayList<Player>();
        if (staffArray != null) {
            for (int i = 0; i < staffArray.length(); i++) {
                JSONObject staffObj = staffArray.getJSONObject(i);
                // Staff members are parsed with the full Player constructor, the same as players.
                Player p = new Player(staffObj);
                p.setStaff(true);
                // The first staff member opens the staff group.
                p.setLabel(i == 0);
                staff.add(p);
            }
        }


    }

    /**
     * Writes only the players list; staff is left out. Entries are joined with ", " and no
     * trailing separator, and only the name is quote-escaped.
     */
    public String toJson() {
        String playerStr = "";
        for (int i = 0; i < players.size(); i++) {
            playerStr += players.get(i).toJson();
            if (i != players.size() - 1) playerStr += ", ";
        }
        return "{" +
                "\"id\": " + teamId +
                ",\"name\": \"" + it.telvitec.mclibmodule.tools.Toolbox.escapeQuotes(name) + "\"" +
                ",\"badgeimg\": \"" + badgeImage + "\"" +
                ",\"score\": " + score +
                ",\"bonus\": " + bonus +
                ",\"player\": [" + playerStr + "]" +
                "}";
    }

    public String toShortJson() {
        String playerStr = "";
        // players may be null after setPlayers(null); the array is then written empty.
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                playerStr += players.get(i).toShortJson();
                if (i != players.size() - 1) playerStr += ", ";
            }
        }
        String staffStr = "";
        // Staff entries go through Player.toShortJson too, so each carries sentOff,
        // certificateCheck and role.
        for (int i = 0; i < staff.size(); i++) {
            staffStr += staff.get(i).toShortJson();
            if (i != staff.size() - 1) staffStr += ", ";
        }
        return "{" +
                "\"id\": " + teamId +
                ",\"name\": \"" + it.telvitec.mclibmodule.tools.Toolbox.escapeQuotes(name) + "\"" +
                ",\"player\": [" + playerStr + "]" +
                ",\"staff\": [" + staffStr + "]" +
                "}";
    }

    public int getId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return badgeImage;
    }

    public List<Player> getPlayers() {
        return players;
    }

    /**
     * Replaces the list reference without copying it; the label flags of the new entries are not
     * recalculated.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public List<Player> getStaff() {
        return staff;
    }

    public void setStaff(List<Player> staff) {
        this.staff = staff;
    }

}
