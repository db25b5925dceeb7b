/*
 * Holds an id, a name and an integer value, read from JSON or given directly, and writes them back
 * as a JSON object string.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class Disciplina {

    private int id;
    private String name;
    private int value;


    public Disciplina(int id, String name, int value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Disciplina(JSONObject obj) throws JSONException {
        this.id = JsonTool.optInt(obj, "id");
        this.name = JsonTool.optString(obj, "name");
        this.value = JsonTool.optInt(obj, "value", 0);
    }

    /**
     * When newCategory is false, the value is written as 0 whatever is stored. For example, value
     * 3 gives "value": 3 with true and "value": 0 with false. The field itself is not changed.
     */
    public String toJson(boolean newCategory) {
        int value = this.value;
        if (!newCategory)
            value = 0;
        String r = "{";
        r += "\"id\": " + this.id + ",";
        r += "\"name\": \"" + Toolbox.escapeQuotes(this.name) + "\",";
        r += "\"value\": " + value;
        r += "}";
        return r;
    }

    public int getId() {
        return id;
    }

    /**
     * Only positive values count, so 0 and negative values both mean no value.
     */
    public boolean hasValue() {
        return this.value > 0;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name;
    }
}
