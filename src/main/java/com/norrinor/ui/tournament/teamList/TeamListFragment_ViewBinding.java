/*
 * Binds TeamListFragment's tab layout, pager, banner container and two colors from an inflated
 * view, and clears the view references again on unbind.
 */
package com.norrinor.ui.tournament.teamList;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.beachsoccerostia.R;

public class TeamListFragment_ViewBinding implements Unbinder {
  private TeamListFragment target;

  public TeamListFragment_ViewBinding(TeamListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must contain all three.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.advBox = Utils.findRequiredViewAsType(source, com.norrinor.R.id.advBox, "field 'advBox'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    
      Context context = source.getContext();
      target.normalColor = ContextCompat.getColor(context, com.norrinor.news.R.color.gray_400);
      target.selectedColor = ContextCompat.getColor(context, R.color.apptheme);
  }

  @Override
  public void unbind() {
    TeamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a second unbind throws at the check above; the color ints
    // are left as they are.
    this.target = null;

    target.tabLayout = null;
    target.advBox = null;
    target.viewPager = null;
  }
}
