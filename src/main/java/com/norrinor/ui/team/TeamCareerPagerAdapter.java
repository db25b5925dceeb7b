/*
 * Supplies the four tabs of a team's career screen to a view pager: tournaments, players,
 * statistics and media. Each tab is built through its fragment-args builder from the one Team
 * passed in at construction. Any position outside 0 to 3 gets a blank Fragment.
 */
package com.norrinor.ui.team;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrinor.core.models.Team;
import com.norrinor.ui.team.media.TeamMediaFragmentBuilder;
import com.norrinor.ui.team.player.TeamPlayerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;
import com.norrinor.ui.team.tournament.TeamTournamentFragmentBuilder;

public class TeamCareerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read on every getItem call, so it must be non-null before the pager asks for any page.
     */
    private Team team;

    TeamCareerPagerAdapter(FragmentManager fm, Team team) {
        super(fm);
        this.team = team;
    }

    @Override
    public Fragment getItem(int position) {

        // The case order fixes the tab order, so moving a case moves its tab.
        switch (position) {
            case 0:
                return new TeamTournamentFragmentBuilder(team.getId()).build();
            case 1: //Players
                return new TeamPlayerFragmentBuilder(team).build();
            case 2: //Statistic
                return new TeamStatFragmentBuilder()
                        .teamId(team.getId())
                        .build();
            case 3: //Media
                return new TeamMediaFragmentBuilder(team.getId()).build();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem, or the pager shows blank fragments or
        // misses tabs.
        return 4;
    }
}
