/*
 * A photo album parsed by Gson: id, title, cover image address, a manage-permission flag, a photo
 * count, a photo list and reaction info. After parsing, only the photo list can be replaced,
 * through setPhotos.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Gallery {

    @SerializedName(value = "id")
    @Expose int id;

    @SerializedName(value = "title")
    @Expose String title;

    @SerializedName(value = "cover_url")
    @Expose String coverUrl;

    @SerializedName(value = "can_manage")
    @Expose boolean canManage;

    /**
     * photoCount comes from its own JSON key, and nothing here ties it to photos.size(). Parceling
     * keeps both values exactly as they were.
     */
    @SerializedName(value = "photo_count")
    @Expose int photoCount;

    @SerializedName(value = "photos")
    @Expose
    List<Photo> photos;

    @SerializedName(value = "reaction")
    @Expose ReactionInfo reaction;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getId() {
        return id;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getTitle() {
        return title;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }
}
