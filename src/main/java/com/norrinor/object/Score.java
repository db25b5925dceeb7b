/*
 * Holds one named integer count of a player, parsed from a JSON object or built directly, and
 * written back as JSON whose value depends on whether the player took part.
 */
package com.norrinor.object;

import org.json.JSONException;
import org.json.JSONObject;

public class Score {
    private int id;
    private String name;
    private int value;


    public Score(int id, String name, int value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Score(JSONObject mObj) throws JSONException {
        // isNull is true for a missing key and for JSON null, so an absent id or value becomes 0
        // and an absent name becomes null.
        id = !mObj.isNull("id") ? mObj.getInt("id") : 0;
        name = !mObj.isNull("name") ? mObj.getString("name") : null;
        value = !mObj.isNull("value") ? mObj.getInt("value") : 0;
    }

    public String toJson(boolean takePart) {
        int score = 0;
        // Example: a stored value of 3 with takePart false writes "value": 0.
        if (takePart) score = value;
        return "{" +
                "\"id\": " + id +
                ",\"name\": \"" + it.telvitec.mclibmodule.tools.Toolbox.escapeQuotes(name) + "\"" +
                ",\"value\": " + score +
                "}";
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return id + " - " + name + " - " + value;
    }
}
