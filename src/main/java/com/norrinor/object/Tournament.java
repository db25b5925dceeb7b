/*
 * Holds a tournament's summary fields and, when the JSON supplies them, its league, its groups and
 * its configuration buttons. The constructor fills league, groups and buttons only for keys that
 * are present and not null, so those fields can stay null. getGroupIds and getGroupTitles expose
 * the groups as two arrays aligned by index, which getGroupNamesByIds combines to turn group ids
 * into titles. getButtonByType searches the buttons built from config.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tournament implements Serializable {

    private int tournamentId;
    private String title;
    private String badgeUrl;
    private boolean following;
    private String locality;
    private boolean admin;
    private int enjorersCount;
    private String sport;
    private boolean current;

    private String leagueName;


    String webUrl;
    boolean singleRound;
    League league;
    List<Groups> groups;
    List<TournamentBtn> buttons;

    public Tournament(JSONObject mObj) throws JSONException {
        tournamentId = JsonTool.optInt(mObj, "tid");
        title = JsonTool.optString(mObj, "title");
        badgeUrl = JsonTool.optString(mObj, "badge");
        leagueName = JsonTool.optString(mObj, "league_name", "");
        following = JsonTool.optBoolean(mObj, "ifollow");
        locality = JsonTool.optString(mObj, "locality", "");
        admin = JsonTool.optBoolean(mObj, "admin");
        enjorersCount = JsonTool.optInt(mObj, "enjorersCount");
        sport = JsonTool.optString(mObj, "sport");
        webUrl = JsonTool.optString(mObj, "weburl");
        singleRound = JsonTool.optBoolean(mObj, "single_round");
        current = JsonTool.optBoolean(mObj, "current");

        // isNull is true for a missing key and for JSON null, so league stays null in both cases.
        if (!mObj.isNull("league")) {
            league = new League(mObj.getJSONObject("league"));
        }

        if (!mObj.isNull("groups")) {
            this.groups = new ArrayList<Groups>();
            JSONArray groupArray = JsonTool.optJSONArray(mObj, "groups");
            for (int j = 0; j < groupArray.length(); j++) {
                groups.add(new Groups(groupArray.getJSONObject(j)));
            }
        }

        // Each config entry becomes a TournamentBtn; the list stays null when config is absent.
        if (!mObj.isNull("config")) {
            this.buttons = new ArrayList<TournamentBtn>();
            JSONArray configArray = JsonTool.optJSONArray(mObj, "config");
            for (int j = 0; j < configArray.length(); j++) {
                buttons.add(new TournamentBtn(configArray.getJSONObject(j)));
            }
        }
    }

    /**
     * Returns null, not an empty array, when the tournament has no groups; index i matches index i
     * of getGroupTitles.
     */
    public int[] getGroupIds() {
        int[] groupIds = null;
        if (groups != null) {
            groupIds = new int[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                groupIds[i] = groups.get(i).id;
            }
        }
        return groupIds;
    }

    public String[] getGroupTitles() {
        String[] groups_str = null;
        if (groups != null) {
            groups_str = new String[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                groups_str[i] = groups.get(i).title;
            }
        }
        return groups_str;
    }

    /**
     * Maps each requested id to a title, using groupTypeTitle for -1. The write index j advances
     * only on a match, so unknown ids are skipped and leave null slots at the end. Example: groups
     * (5, A) and (7, B) with ids {-1, 7, 9} and title All give {All, B, null}.
     */
    public String[] getGroupNamesByIds(int[] ids, String groupTypeTitle) {
        String[] groupNames = new String[ids.length];
        int j = 0;
        String[] titles = getGroupTitles();
        int[] groupIds = getGroupIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == -1) {
                groupNames[j] = groupTypeTitle;
                j++;
            } else {
                for (int k = 0; k < groupIds.length; k++) {
                    if (groupIds[k] == ids[i]) {
                        groupNames[j] = titles[k];
                        j++;
                    }
                }
            }

        }
        return groupNames;
    }

    /**
     * Inner, non-static class, so each group holds a reference to its Tournament; groupType is
     * stored but has no getter here.
     */
    public class Groups implements Serializable {
        private int id;
        private String title;
        private int groupType;

        public Groups(JSONObject m) {
            id = JsonTool.optInt(m, "id");
            title = JsonTool.optString(m, "title");
            groupType = JsonTool.optInt(m, "group_type");
        }
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTitle() {
        return title;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public String getLocality() {
        return locality;
    }

    public int getEnjorersCount() {
        return enjorersCount;
    }

    public String getSport() {
        return sport;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isSingleRound() {
        return singleRound;
    }

    public League getLeague() {
        return league;
    }

    public List<TournamentBtn> getButtons() {
        return buttons;
    }

    /**
     * Returns the first button whose type equals the argument, or null when none does.
     */
    public TournamentBtn getButtonByType(String type) {
        for (TournamentBtn btn : buttons) {
            if (btn.getType().equals(type)) return btn;
        }
        return null;
    }
}
