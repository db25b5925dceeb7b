package com.norrinor.network.resultModels.playerForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one field in a player form; each member is read from the JSON key named in its
 * annotation.
 */
public class PlayerFormField {
    @Expose
    @SerializedName(a = "name")
    private String name;
    @Expose
    @SerializedName(a = "label")
    private String label;
    @SerializedName(a = "type")
    @Expose
    private FieldType type;
    @SerializedName(a = "required")
    @Expose
    private Boolean required;
    @SerializedName(a = "editable")
    @Expose
    private Boolean editable;
    @SerializedName(a = "value")
    @Expose
    private String value;
    @SerializedName(a = "value_text")
    @Expose
    private String valueText;
    @SerializedName(a = "possible_values")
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

    /**
     * The only setter, so the entered value is the one part of a field that changes after parsing.
     */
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
     * Constants map the JSON "type" strings; Gson leaves the field null for a string not listed
     * here.
     */
    public enum FieldType {

        @Expose
        @SerializedName(a = "text") TEXT,

        @Expose
        @SerializedName(a = "select") SELECT,

        @Expose
        @SerializedName(a = "date") DATE,

        @Expose
        @SerializedName(a = "city") CITY,

        @Expose
        @SerializedName(a = "numeric") NUMERIC,

        @Expose
        @SerializedName(a = "phone") PHONE,

        @Expose
        @SerializedName(a = "mail") MAIL,


    }
}
