/*
 * Binds TPlayerFragment's views from an inflated layout and wires the career link click, then
 * undoes both in unbind. The constructor looks up each required view by id and type, throwing if
 * one is missing or has another type. It also attaches a debouncing listener that forwards clicks
 * to onCareerClick. unbind clears the target, every bound field and the listener, and it may run
 * only once.
 */
package com.norrinor.ui.tournament.player;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TPlayerFragment_ViewBinding implements Unbinder {
  private TPlayerFragment target;

  public TPlayerFragment_ViewBinding(final TPlayerFragment target, View source) {
    this.target = target;

    // The toolbar id comes from com.norrinor.core.R; all other ids come from com.norrinor.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_team_name, "field 'teamName'", TextView.class);
    target.playerRole = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_role_textview, "field 'playerRole'", TextView.class);
    target.playerHilightedStatName = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_highlighted_stat_label_textview, "field 'playerHilightedStatName'", TextView.class);
    target.playerHighlightedStatValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_highlighted_stat_value_textview, "field 'playerHighlightedStatValue'", TextView.class);
    target.playerImageView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_badge_imageview, "field 'playerImageView'", CircleImageView.class);
    target.playerStatContainer = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_stat_container, "field 'playerStatContainer'", FrameLayout.class);
    target.playerNumber = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tplayer_number, "field 'playerNumber'", TextView.class);
    // The career view is kept only so unbind can remove its listener; the fragment has no field
    // for it.
    View view = Utils.findRequiredView(source, com.norrinor.R.id.tplayer_career_textview, "method 'onCareerClick'");
    careerView = view;
    // The debouncing listener ignores rapid repeated taps, so a quick double tap does not call
    // onCareerClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCareerClick(p0);
      }
    });
  }

  private View careerView;

  @Override
  public void unbind() {
    TPlayerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as unbound before the fields are nulled.
    this.target = null;

    target.toolbar = null;
    target.teamName = null;
    target.playerRole = null;
    target.playerHilightedStatName = null;
    target.playerHighlightedStatValue = null;
    target.playerImageView = null;
    target.playerStatContainer = null;
    target.playerNumber = null;

    // Removing the listener also drops the reference to the target that the anonymous listener
    // captured.
    careerView.setOnClickListener(null);
    careerView = null;
  }
}
