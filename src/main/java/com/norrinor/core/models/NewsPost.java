/*
 * Wraps a News item as the post's "entity" from JSON and, unlike MatchPost, also offers a setter
 * for it. equals and hashCode depend only on that entity, so nothing inherited from BasePost
 * affects equality, and a null entity hashes to 0.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsPost extends BasePost {

    @SerializedName("entity")
    @Expose
    News entity;

    public News getEntity() {
        return entity;
    }

    public void setEntity(News entity) {
        this.entity = entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewsPost)) return false;

        NewsPost newsPost = (NewsPost) o;

        return !(getEntity() != null ? !getEntity().equals(newsPost.getEntity()) : newsPost.getEntity() != null);

    }

    @Override
    public int hashCode() {
        return getEntity() != null ? getEntity().hashCode() : 0;
    }
}
