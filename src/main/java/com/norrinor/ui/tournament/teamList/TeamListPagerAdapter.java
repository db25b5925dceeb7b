/*
 * Supplies one team-list page fragment per group id to a ViewPager, with each page title taken
 * from groupTitles at the same index.
 */
package com.norrinor.ui.tournament.teamList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrinor.ui.tournament.teamList.page.TeamListPageFragmentBuilder;

import java.util.List;

public class TeamListPagerAdapter extends FragmentPagerAdapter {

    private final List<Integer> groupIds;
    private final List<String> groupTitles;
    private final int tournamentId;
    private final String tournamentName;

    public TeamListPagerAdapter(FragmentManager fm, List<Integer> groupIds, List<String> groupTitles, int tournamentId, String tournamentName) {
        super(fm);
        this.groupIds = groupIds;
        this.groupTitles = groupTitles;
        this.tournamentId = tournamentId;
        this.tournamentName = tournamentName;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment yet for the position;
        // position 2 builds a page for groupIds.get(2).
        return new TeamListPageFragmentBuilder(groupIds.get(position), tournamentId, tournamentName).build();
    }

    @Override
    public int getCount() {
        // The page count follows groupIds only, so a shorter groupTitles makes getPageTitle throw
        // IndexOutOfBoundsException.
        return groupIds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupTitles.get(position);
    }
}
