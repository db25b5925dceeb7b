/*
 * Shows a list of teams as rows, each with a name and a badge image, and opens a tournament team
 * screen when a row is tapped.
 */
package com.norrinor.ui.shared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's click builds a team fragment from the adapter's tournament id and name plus that
 * team's id, then shows it in the activity.
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount() is 0 until setTeams() supplies a list.
     */
    private List<Team> teams = new ArrayList<>();
    private FragmentActivity activity;
    private int tournamentId;

    private String tournamentName;


    public TeamAdapter(FragmentActivity activity, int tournamentId, String tournamentName) {
        this.activity = activity;
        this.tournamentId = tournamentId;
        this.tournamentName = tournamentName;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry returns early, leaving whatever the recycled holder showed before.
        final Team team = teams.get(position);

        if (team == null) return;

        holder.titlePlayer.setText(team.getName());
        // The role header in the shared player row layout is always hidden for teams.
        holder.headerRole.setVisibility(View.GONE);

        // Loads the badge scaled to fit, with a placeholder colour shown until the image arrives.
        Glide.with(activity.getApplicationContext()).load(team.getBadgeImg()).fitCenter().placeholder(com.norrinor.news.R.color.placeholder).into(holder.playerBadge);


        // The final team is captured, so the click opens the team bound at this moment.
        holder.touchLayer.setOnClickListener((view) -> openTournamentTeam(team, view));
    }

    private void openTournamentTeam(Team team, View v) {

        TournamentTeamFragment fragment = new TournamentTeamFragmentBuilder(tournamentId, tournamentName)
                .setTeamId(team.getId())
                .setTeamIsPlayer(team.getTeamIsPlayerBoxed())
                .build();

        activity.showFragment(fragment, com.norrinor.R.id.fragment_box);

    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public void setTeams(List<Team> teams) {
        // Stores the caller's list by reference; later changes to it are seen on the next count or
        // bind.
        this.teams = teams;
    }


    public List<Team> getTeams() {
        return teams;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow position rather than identity.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.norrinor.R.id.touchLayer)
        LinearLayout touchLayer;

        @BindView(com.norrinor.R.id.headerRole)
        TextView headerRole;

        @BindView(com.norrinor.R.id.playerTitle)
        TextView titlePlayer;

        @BindView(com.norrinor.R.id.playerBadge)
        ImageView playerBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the four annotated views from the row view.
            ButterKnife.bind(this, itemView);

        }
    }
}
