/*
 * Holds one event within a match as decoded by Gson: its type, localized title and comment, minute
 * and extra minute, timestamp, related entity ids, and an optional url and photo. Title and
 * comment are stored as LocalizedString but exposed as plain String. MatchEvent$$Parcelable
 * therefore reads those two fields directly and writes them back through setters that take
 * LocalizedString.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchEvent {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("timestamp")
    @Expose
    long timestamp;
    @SerializedName("type")
    @Expose
    EventType type;
    @SerializedName("title")
    @Expose
    LocalizedString title;
    @SerializedName("comment")
    @Expose
    LocalizedString comment;
    @SerializedName("minute")
    @Expose
    int minute;
    @SerializedName("extra_minute")
    @Expose
    int extraMinute;
    /**
     * Gson fills this from a JSON array of numbers. It stays null when the key is absent, and that
     * null survives parceling.
     */
    @SerializedName("entity_ids")
    @Expose
    int[] entityIds;
    @SerializedName("url")
    @Expose
    String url;
    @SerializedName("photo")
    @Expose
    String photo;

    /**
     * Returns null when the payload had no comment; the same holds for getTitle.
     */
    public String getComment() {
        // The returned text comes from LocalizedString.toString, so which language appears depends
        // on that class.
        return comment == null ? null : comment.toString();
    }

    public void setComment(LocalizedString comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title == null ? null : title.toString();
    }

    public void setTitle(LocalizedString title) {
        this.title = title;
    }

    public int[] getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(int[] entityIds) {
        this.entityIds = entityIds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public int getExtraMinute() {
        return extraMinute;
    }

    public void setExtraMinute(int extraMinute) {
        this.extraMinute = extraMinute;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
