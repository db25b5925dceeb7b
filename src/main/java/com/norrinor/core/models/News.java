/*
 * Holds one news item decoded by Gson: id, title, description, web link, image, date text, HTML
 * body and reaction info. The class has only getters, so Gson sets its fields through reflection.
 * equals compares all eight fields, with two nulls counting as equal. hashCode combines the same
 * eight fields using 31, so equal items hash alike.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("title")
    @Expose
    String title;
    @SerializedName("description")
    @Expose
    String description;
    @SerializedName("weburl")
    @Expose
    String webUrl;
    @SerializedName("image")
    @Expose
    String image;
    @SerializedName("date")
    @Expose
    String date;
    /**
     * Gson accepts either "news_html" or "page_html" for this field when reading, and uses
     * "news_html" when writing. If both keys appear, the one later in the JSON wins.
     */
    @SerializedName(value = "news_html", alternate = {"page_html"})
    @Expose
    String newsHtml;
    @SerializedName("reaction")
    @Expose
    ReactionInfo reaction;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof News)) return false;

        News news = (News) o;

        // The int id is compared first as a cheap exit before the String and ReactionInfo fields.
        if (getId() != news.getId()) return false;
        if (getTitle() != null ? !getTitle().equals(news.getTitle()) : news.getTitle() != null)
            return false;
        if (getDescription() != null ? !getDescription().equals(news.getDescription()) : news.getDescription() != null)
            return false;
        if (getImage() != null ? !getImage().equals(news.getImage()) : news.getImage() != null)
            return false;
        if (getDate() != null ? !getDate().equals(news.getDate()) : news.getDate() != null)
            return false;
        if (getNewsHtml() != null ? !getNewsHtml().equals(news.getNewsHtml()) : news.getNewsHtml() != null)
            return false;
        if (getWebUrl() != null ? !getWebUrl().equals(news.getWebUrl()) : news.getWebUrl() != null)
            return false;
        return !(getReaction() != null ? !getReaction().equals(news.getReaction()) : news.getReaction() != null);

    }

    @Override
    public int hashCode() {
        // Starting from the id, each later field multiplies the running value by 31 and adds its
        // hash, or 0 for null. For example, id 2 and title "a" give 2*31+97 = 159 after the title
        // step.
        int result = getId();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getNewsHtml() != null ? getNewsHtml().hashCode() : 0);
        result = 31 * result + (getWebUrl() != null ? getWebUrl().hashCode() : 0);
        result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
        return result;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }

    public String getNewsHtml() {
        return newsHtml;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
