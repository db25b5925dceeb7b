/*
 * Describes one event kind parsed by Gson. It holds an id, a localized title, a badge, a target
 * entity kind, a free-form properties map, a view type id, a current flag, and start and end times
 * as ints. toString delegates to the title.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

@SuppressWarnings("unused")
public class EventType {

    /**
     * The JSON values "player", "players", "match" and "team" select these constants.
     */
    public enum Entity {
        @SerializedName(value = "player") PLAYER,
        @SerializedName(value = "players") PLAYERS,
        @SerializedName(value = "match") MATCH,
        @SerializedName(value = "team") TEAM,
    }

    @SerializedName(value = "id")
    @Expose int id;

    @SerializedName(value = "title")
    @Expose LocalizedString title;

    @SerializedName(value = "badge")
    @Expose String badge;

    @SerializedName(value = "entity")
    @Expose Entity entity;

    @SerializedName(value = "properties")
    @Expose HashMap<Object, Object> properties;

    @SerializedName(value = "view_type_ID")
    @Expose int viewTypeId;

    @SerializedName(value = "current")
    @Expose boolean current;

    @SerializedName(value = "time_start")
    @Expose int timeStart;

    @SerializedName(value = "time_end")
    @Expose int timeEnd;

    @Override
    public String toString() {
        return title.toString();
    }
}
