/*
 * Represents a selectable named item parsed from JSON. A helper builds a name list for a picker,
 * and toJson writes the id, the name and the current selection back.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Field {

    private int id;
    private String name;
    private boolean selected;

    /**
     * The result is one longer than the list, with the placeholder at index 0, so list position i
     * sits at array position i + 1. For example, [A, B] with empty "-" gives ["-", "A", "B"], and
     * a null list gives just ["-"]. A null name becomes the text "null" through string
     * concatenation.
     */
    public static String[] buildNameArray(ArrayList<Field> fields, String empty) {
        String[] ret;
        if (fields != null) {
            ret = new String[fields.size() + 1];
            //Stampo un primo elemento vuoto, come selezione di default
            for (int i = 0; i < fields.size(); i++) {
                ret[i + 1] = "" + fields.get(i).getName();
            }
        } else {
            ret = new String[1];
        }
        ret[0] =  empty;
        return ret;
    }

    public Field(JSONObject obj) throws JSONException {
        id = JsonTool.optInt(obj, "id");
        name = JsonTool.optString(obj, "name");
        selected = JsonTool.optBoolean(obj, "selected");
    }

    public String toJson() {
        String r = "{";
        r += "\"id\": " + id + ",";
        r += "\"name\": \"" + Toolbox.escapeQuotes(name) + "\",";
        r += "\"selected\": " + selected;
        r += "}";
        return r;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
