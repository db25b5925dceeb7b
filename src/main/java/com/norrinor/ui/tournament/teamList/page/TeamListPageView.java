/*
 * The load-content-error view contract for a page that shows a list of teams.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamListPageView extends MvpLceView<List<Team>> {
}
