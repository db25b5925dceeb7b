/*
 * Holds one tournament configuration button with its type, title, optional numeric id and the ids
 * of the groups it applies to.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentBtn implements Serializable {
    private String type, title;
    private Integer id;
    private List<Integer> groupIds;
    private int[] groupIdArray;

    public TournamentBtn(JSONObject mObj) throws JSONException {
        type = JsonTool.optString(mObj, "type");
        title = JsonTool.optString(mObj, "title");

        if (!mObj.isNull("id")) {
            // The id is read as text and parsed, so it must be a decimal integer; other text makes
            // Integer.parseInt throw NumberFormatException.
            String idString = JsonTool.optString(mObj, "id");
            id = Integer.parseInt(idString);
        }

        // Each group entry's id is stored twice, in groupIds and in groupIdArray, in the same
        // order; both stay null when group is missing or null.
        if (!mObj.isNull("group")) {
            JSONArray groupArray = JsonTool.optJSONArray(mObj, "group");
          groupIds = new ArrayList<Integer>();
          for (int k = 0; k < groupArray.length(); k++) {
              groupIds.add(JsonTool.optInt(groupArray.getJSONObject(k), "id"));
          }
            groupIdArray = new int[groupArray.length()];
          for (int j = 0; j < groupArray.length(); j++) {
              groupIdArray[j] = JsonTool.optInt(groupArray.getJSONObject(j), "id");
          }
        }
    }

    /**
     * Leaves id and both group collections null.
     */
    public TournamentBtn(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public int[] getGroupIdArray() {
        return groupIdArray;
    }

    public Integer getId() {
        return id;
    }
}
