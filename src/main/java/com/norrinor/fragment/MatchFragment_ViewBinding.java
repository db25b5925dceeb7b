/*
 * Connects a MatchFragment to the views of its inflated layout. The constructor looks up each
 * required id in source, casts it to the expected widget type and stores it in the matching field
 * of target. It also gives the manage-advise button a click listener that calls
 * target.hideManageAdviseButton. unbind undoes all of this: it nulls the same fields and detaches
 * the listener, and it may run only once per instance.
 */
package com.norrinor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.R;

public class MatchFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private MatchFragment target;

  /**
   * Kept only so unbind can remove the click listener later; no field of the fragment holds this
   * button.
   */
  private View viewManageAdviseBtn;

  /**
   * Precondition: source must contain every listed id with a compatible widget type. Utils uses
   * the quoted description in the exception it raises when a required view is missing.
   */
  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    target.matchBody = Utils.findRequiredViewAsType(source, R.id.matchBody, "field 'matchBody'", LinearLayout.class);
    target.manageAdvise = Utils.findRequiredViewAsType(source, R.id.manageAdvise, "field 'manageAdvise'", LinearLayout.class);
    target.nDayText = Utils.findRequiredViewAsType(source, R.id.nDayText, "field 'nDayText'", TextView.class);
    target.fieldBox = Utils.findRequiredViewAsType(source, R.id.fieldBox, "field 'fieldBox'", LinearLayout.class);
    target.fieldTexView = Utils.findRequiredViewAsType(source, R.id.fieldText, "field 'fieldTexView'", TextView.class);
    target.refereeBox = Utils.findRequiredViewAsType(source, R.id.refereeBox, "field 'refereeBox'", LinearLayout.class);
    target.refereeTextView = Utils.findRequiredViewAsType(source, R.id.refereeText, "field 'refereeTextView'", TextView.class);
    target.resultBox = Utils.findRequiredViewAsType(source, R.id.resultBox, "field 'resultBox'", RelativeLayout.class);
    target.boxALayout = Utils.findRequiredViewAsType(source, R.id.boxA, "field 'boxALayout'", LinearLayout.class);
    target.boxBlayout = Utils.findRequiredViewAsType(source, R.id.boxB, "field 'boxBlayout'", LinearLayout.class);
    target.placeholderImageView = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImageView'", ImageView.class);
    target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTitle'", TextView.class);
    target.placeholderDesription = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesription'", TextView.class);
    target.placeholderBoxLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderBoxLayout'", RelativeLayout.class);
    target.teamATextView = Utils.findRequiredViewAsType(source, R.id.teamAText, "field 'teamATextView'", TextView.class);
    target.teamAImageView = Utils.findRequiredViewAsType(source, R.id.teamAImg, "field 'teamAImageView'", ImageView.class);
    target.teamBTextView = Utils.findRequiredViewAsType(source, R.id.teamBText, "field 'teamBTextView'", TextView.class);
    target.teamBImageView = Utils.findRequiredViewAsType(source, R.id.teamBImg, "field 'teamBImageView'", ImageView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeTextView'", TextView.class);
    target.resultATextView = Utils.findRequiredViewAsType(source, R.id.resultAText, "field 'resultATextView'", TextView.class);
    target.resultBTextView = Utils.findRequiredViewAsType(source, R.id.resultBText, "field 'resultBTextView'", TextView.class);
    // The button is fetched untyped because only its click listener is needed; the description
    // names the handler it drives.
    view = Utils.findRequiredView(source, R.id.manageAdviseBtn, "method 'hideManageAdviseButton'");
    viewManageAdviseBtn = view;
    // The debouncing listener collapses rapid repeated taps, so hideManageAdviseButton runs once
    // per burst instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so the call does not depend on
        // the field unbind clears; unbind removes this listener instead.
        target.hideManageAdviseButton();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared at once while the fragment's fields are still
    // reachable below.
    MatchFragment target = this.target;
    // A second unbind on the same instance fails here instead of touching an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the field resets means any later unbind call fails fast.
    this.target = null;

    // Dropping every view reference means the fragment no longer keeps the old view hierarchy
    // reachable once its view is gone.
    target.matchBody = null;
    target.manageAdvise = null;
    target.nDayText = null;
    target.fieldBox = null;
    target.fieldTexView = null;
    target.refereeBox = null;
    target.refereeTextView = null;
    target.resultBox = null;
    target.boxALayout = null;
    target.boxBlayout = null;
    target.placeholderImageView = null;
    target.placeholderTitle = null;
    target.placeholderDesription = null;
    target.placeholderBoxLayout = null;
    target.teamATextView = null;
    target.teamAImageView = null;
    target.teamBTextView = null;
    target.teamBImageView = null;
    target.statusTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.resultATextView = null;
    target.resultBTextView = null;

    // Removing the listener also releases the anonymous class that captured the fragment.
    viewManageAdviseBtn.setOnClickListener(null);
    viewManageAdviseBtn = null;
  }
}
