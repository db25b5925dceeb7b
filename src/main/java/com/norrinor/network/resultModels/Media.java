/*
 * Gson fills a Media item (type, url, preview, title) that also serves as a FlexibleAdapter row.
 * createViewHolder inflates item_media and binds its views. bindViewHolder loads the preview with
 * Glide, sets the title and shows a play icon only for the two video types. Equality goes by url
 * alone.
 */
package com.norrinor.network.resultModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class Media extends AbstractFlexibleItem<Media.ViewHolder> {
    @Expose
    @SerializedName(value = "type")
    private MediaType type;

    @Expose
    @SerializedName(value = "url")
    private String url;

    @Expose
    @SerializedName(value = "preview")
    private String preview;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, Media.ViewHolder holder, int position, List payloads) {
        // dontAnimate turns off Glide's fade, so a recycled row switches straight to the new
        // preview.
        Glide.with(holder.itemView.getContext())
                .load(this.preview)
                .dontAnimate()
                .into(holder.mediaPreview);

        holder.mediaTitle.setText(this.title);

        // Views are recycled, so the play icon is set on every bind: shown for videos, hidden
        // otherwise.
        if (type != MediaType.VIDEO && type != MediaType.MP4)
            holder.mediaPlayVideo.setVisibility(View.GONE);
        else
            holder.mediaPlayVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the adapter, not the inflater, adds the row to the parent.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    public Media.MediaType getType() {
        return type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Compares url only: two items with the same url but different titles or types are equal. The
     * receiver's url must not be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Media) {
            Media other = (Media) o;

            return url.equals(other.getUrl());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_media;
    }

    /**
     * Gson maps JSON strings through these names; an unknown string leaves type null, and
     * bindViewHolder then hides the play icon, as it does for PHOTO.
     */
    public enum MediaType {
        @SerializedName(value = "video-mp4")
        MP4,

        @SerializedName(value = "video")
        VIDEO,

        @SerializedName(value = "photo")
        PHOTO
    }

    /**
     * Fields are package-private so Media$ViewHolder_ViewBinding can assign them; ButterKnife.bind
     * fills them in the constructor.
     */
    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.media_preview)
        ImageView mediaPreview;

        @BindView(R.id.media_title)
        TextView mediaTitle;

        @BindView(R.id.media_preview_playvideo)
        ImageView mediaPlayVideo;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
