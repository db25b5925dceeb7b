/*
 * Binds Media.ViewHolder's three view fields to views found by id in the item layout, failing when
 * a view is missing or has the wrong type. unbind nulls those fields and the target so the holder
 * lets go of the views; a second unbind throws IllegalStateException.
 */
package com.norrinor.network.resultModels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class Media$ViewHolder_ViewBinding implements Unbinder {
  private Media.ViewHolder target;

  public Media$ViewHolder_ViewBinding(Media.ViewHolder target, View source) {
    this.target = target;

    target.mediaPreview = Utils.findRequiredViewAsType(source, R.id.media_preview, "field 'mediaPreview'", ImageView.class);
    target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.media_title, "field 'mediaTitle'", TextView.class);
    target.mediaPlayVideo = Utils.findRequiredViewAsType(source, R.id.media_preview_playvideo, "field 'mediaPlayVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    Media.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaPreview = null;
    target.mediaTitle = null;
    target.mediaPlayVideo = null;
  }
}
