/*
 * Video model filled by Gson with id, url, title, preview and reaction. equals and hashCode cover
 * all five fields in the same order, so videos that are equal also hash equally. Null fields are
 * handled by treating two nulls as equal.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "url")
    private String url;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "preview")
    private String preview;

    /**
     * Package-private, unlike the other fields.
     */
    @Expose
    @SerializedName(value = "reaction")
    ReactionInfo reaction;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;

        Video video = (Video) o;

        if (getId() != video.getId()) return false;
        // Two null URLs match, while exactly one null means the videos are not equal; title and
        // preview follow the same rule.
        if (getUrl() != null ? !getUrl().equals(video.getUrl()) : video.getUrl() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(video.getTitle()) : video.getTitle() != null)
            return false;
        if (getPreview() != null ? !getPreview().equals(video.getPreview()) : video.getPreview() != null)
            return false;
        return getReaction() != null ? getReaction().equals(video.getReaction()) : video.getReaction() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the id and, for each of the four other fields, multiplies by 31 and adds
        // that field's hash, or 0 for null. With id 5 and everything else null the result is 5·31⁴
        // = 4617605. Overflow simply wraps around.
        int result = getId();
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getPreview() != null ? getPreview().hashCode() : 0);
        result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
        return result;
    }

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }
}
