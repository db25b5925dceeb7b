/*
 * Connects InfoPageFragment to its inflated layout: the constructor looks up each required view by
 * id, puts it into the matching fragment field, and attaches click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept here, so unbind can detach
 * those listeners and null every field it filled. Each bindings object can be unbound once; a
 * second unbind throws IllegalStateException.
 */
package com.norrinor.ui.info;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class InfoPageFragment_ViewBinding implements Unbinder {
  private InfoPageFragment target;

  /**
   * Views are kept only so unbind can remove their click listeners.
   */
  private View infoSiteView;

  private View badgeView;

  private View voteView;

  private View bugView;

  private View proManagerView;

  public InfoPageFragment_ViewBinding(final InfoPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing from the
    // layout or the view has another type, so a layout change shows up at bind time rather than as
    // a null later on.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.infoSiteLabel =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoSiteLabel, "field 'infoSiteLabel'", TextView.class);
    // infoSite is both a field and a click target, so a single lookup serves both: castView checks
    // its type and the same view gets the listener.
    view = Utils.findRequiredView(source, com.norrinor.R.id.infoSite, "field 'infoSite' and method 'websiteUrlClicked'");
    target.infoSite = Utils.castView(view, com.norrinor.R.id.infoSite, "field 'infoSite'", TextView.class);
    infoSiteView = view;
    // DebouncingOnClickListener ignores clicks that come in before the main thread has finished
    // with an earlier one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteUrlClicked();
      }
    });
    target.facebookIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoFacebookIcon, "field 'facebookIcon'", ImageView.class);
    target.facebookLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoFacebookLabel, "field 'facebookLabel'", TextView.class);
    target.googleIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoGoogleIcon, "field 'googleIcon'", ImageView.class);
    target.googleLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoGoogleLabel, "field 'googleLabel'", TextView.class);
    target.twitterIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoTwitterIcon, "field 'twitterIcon'", ImageView.class);
    target.twitterLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoTwitterLabel, "field 'twitterLabel'", TextView.class);
    target.youtubeIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoYoutubeIcon, "field 'youtubeIcon'", ImageView.class);
    target.youtubeLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.infoYoutubeLabel, "field 'youtubeLabel'", TextView.class);
    target.socialText = Utils.findRequiredViewAsType(source, com.norrinor.R.id.socialText, "field 'socialText'", TextView.class);
    target.appVersionName = Utils.findRequiredViewAsType(source, com.norrinor.R.id.appVersionName, "field 'appVersionName'", TextView.class);
    view = Utils.findRequiredView(source, com.norrinor.R.id.badgeImg, "method 'logoClicked'");
    badgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // logoClicked is the only handler that receives the clicked view, which it animates.
        target.logoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norrinor.R.id.infoVote, "method 'rateClicked'");
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClicked();
      }
    });
    view = Utils.findRequiredView(source, com.norrinor.R.id.infoBug, "method 'reportBugClicked'");
    bugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportBugClicked();
      }
    });
    view = Utils.findRequiredView(source, com.norrinor.R.id.infoProManager, "method 'proManagerClicked'");
    proManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proManagerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InfoPageFragment target = this.target;
    // Setting target to null here makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is gone; onResume
    // checks toolbar for this.
    target.toolbar = null;
    target.infoSiteLabel = null;
    target.infoSite = null;
    target.facebookIcon = null;
    target.facebookLabel = null;
    target.googleIcon = null;
    target.googleLabel = null;
    target.twitterIcon = null;
    target.twitterLabel = null;
    target.youtubeIcon = null;
    target.youtubeLabel = null;
    target.socialText = null;
    target.appVersionName = null;

    // Removing the listeners drops the views' references to the fragment.
    infoSiteView.setOnClickListener(null);
    infoSiteView = null;
    badgeView.setOnClickListener(null);
    badgeView = null;
    voteView.setOnClickListener(null);
    voteView = null;
    bugView.setOnClickListener(null);
    bugView = null;
    proManagerView.setOnClickListener(null);
    proManagerView = null;
  }
}
