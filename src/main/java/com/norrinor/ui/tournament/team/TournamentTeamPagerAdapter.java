/*
 * Supplies the pages of the team screen: squad, stats and media for ordinary teams, or stats and
 * media when the team is a player.
 */
package com.norrinor.ui.tournament.team;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrinor.core.models.Team;
import com.norrinor.ui.team.media.TeamMediaFragmentBuilder;
import com.norrinor.ui.team.player.TeamPlayerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;

class TournamentTeamPagerAdapter extends FragmentPagerAdapter {

    private Team team;
    private int tournamentId;

    TournamentTeamPagerAdapter(FragmentManager fm, Team team, int tournamentId) {
        super(fm);
        this.team = team;
        this.tournamentId = tournamentId;
    }

    @Override
    public Fragment getItem(int position) {
        // Shifts positions so player teams skip the squad page: position 0 becomes 1 (stats) and 1
        // becomes 2 (media).
        if(team.getTeamIsPlayerBoxed()){
            position += 1;
        }
        switch (position){
            case 0:
                return new TeamPlayerFragmentBuilder(team).withTournamentId(tournamentId).build();
            case 1:
                return new TeamStatFragmentBuilder().teamId(team.getId()).tournamentId(tournamentId).teamIsPlayer(team.getTeamIsPlayerBoxed()).build();
            case 2:
                return new TeamMediaFragmentBuilder(team.getId()).setTournamentId(tournamentId).setTeamIsPlayer(team.getTeamIsPlayerBoxed()).build();
            // Within getCount's limits this case is never reached; it returns an empty fragment
            // rather than null.
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the shift above. For example, a player team has 2 pages, which map to cases 1
        // and 2.
        return team.getTeamIsPlayerBoxed() ? 2 : 3;
    }
}
