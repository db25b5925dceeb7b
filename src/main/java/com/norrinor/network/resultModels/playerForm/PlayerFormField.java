/*
 * Describes one field of a player form as Gson reads it from JSON. Each field maps a JSON key to a
 * Java field: possible_values carries the choices, and type says which kind of input the field is.
 * Only value can be changed after reading, through its one setter.
 */
package com.norrinor.network.resultModels.playerForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayerFormField {
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "label")
    private String label;
    @SerializedName(value = "type")
    @Expose
    private FieldType type;
    /**
     * Boxed, so required and editable stay null when the JSON omits them, and unboxing them then
     * throws NullPointerException.
     */
    @SerializedName(value = "required")
    @Expose
    private Boolean required;
    @SerializedName(value = "editable")
    @Expose
    private Boolean editable;
    @SerializedName(value = "value")
    @Expose
    private String value;
    @SerializedName(value = "value_text")
    @Expose
    private String valueText;
    /**
     * Starts as an empty list. Gson builds the object through the implicit no-argument
     * constructor, so a response without possible_values leaves the list empty rather than null.
     */
    @SerializedName(value = "possible_values")
    @Expose
    private List<PossibleValue> possibleValues = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public FieldType getType() {
        return type;
    }

    public Boolean getRequired() {
        return required;
    }

    public Boolean getEditable() {
        return editable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueText() {
        return valueText;
    }

    public List<PossibleValue> getPossibleValues() {
        return possibleValues;
    }

    /**
     * Maps the lowercase JSON type strings to constants, for example "select" to SELECT. Under
     * Gson's default enum handling, a string that matches none of them leaves type null.
     */
    public enum FieldType {

        @Expose
        @SerializedName(value = "text") TEXT,

        @Expose
        @SerializedName(value = "select") SELECT,

        @Expose
        @SerializedName(value = "date") DATE,

        @Expose
        @SerializedName(value = "city") CITY,

        @Expose
        @SerializedName(value = "numeric") NUMERIC,

        @Expose
        @SerializedName(value = "phone") PHONE,

        @Expose
        @SerializedName(value = "mail") MAIL,


    }
}
