/*
 * Connects PlayerCertificateFragment's annotated fields and click methods to the views in its
 * layout, and undoes this in unbind. The constructor looks up each required view in source and
 * throws if one is missing or has the wrong type. It attaches debounced listeners that call
 * onCertificateClicked and onUploadClicked. The two clickable views are kept so that unbind can
 * remove their listeners.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayerCertificateFragment_ViewBinding implements Unbinder {
  private PlayerCertificateFragment target;

  private View openView;

  private View uploadView;

  public PlayerCertificateFragment_ViewBinding(final PlayerCertificateFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, com.norrinor.core.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One view is both the certificateImageView field and a click target, so it is looked up once
    // and cast afterwards.
    view = Utils.findRequiredView(source, com.norrinor.R.id.openPlayerCertificate, "field 'certificateImageView' and method 'onCertificateClicked'");
    target.certificateImageView = Utils.castView(view, com.norrinor.R.id.openPlayerCertificate, "field 'certificateImageView'", ImageView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCertificateClicked();
      }
    });
    target.expiryTextView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.certificate_expiry_text, "field 'expiryTextView'", TextView.class);
    target.expiryInput = Utils.findRequiredViewAsType(source, com.norrinor.R.id.editPlayerCertificateExpiry, "field 'expiryInput'", EditText.class);
    // The upload button has no field. It is kept only in uploadView so that its listener can be
    // cleared later.
    view = Utils.findRequiredView(source, com.norrinor.R.id.uploadNewPlayerCertificate, "method 'onUploadClicked'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerCertificateFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.certificateImageView = null;
    target.expiryTextView = null;
    target.expiryInput = null;

    // Removing the listeners drops their references to the fragment, so the views cannot call it
    // after unbind.
    openView.setOnClickListener(null);
    openView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
