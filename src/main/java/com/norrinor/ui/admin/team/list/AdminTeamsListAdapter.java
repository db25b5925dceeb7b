/*
 * Shows teams as RecyclerView rows and narrows them with a case-insensitive name search. The full
 * list lives in teams and the shown list in filteredTeams. setTeams and resetTeams point both at
 * the same list, while the Filter builds a sub-list and swaps it into filteredTeams when it
 * publishes. A row click is not handled here: it goes into the view model's team-click value,
 * paired with the clicked view holder.
 */
package com.norrinor.ui.admin.team.list;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class AdminTeamsListAdapter extends RecyclerView.Adapter 
    implements Filterable {

    private final Context context;
    private final AdminTeamListViewModel viewModel;
    /**
     * The full, unfiltered list; every query searches this list, so a new query never narrows an
     * already narrowed result.
     */
    private List<Team> teams = new ArrayList<>();
    /**
     * The list that is shown; it stays null until setTeams runs, and getItemCount then reports
     * zero.
     */
    private List<Team> filteredTeams;

    public AdminTeamsListAdapter(Context context, AdminTeamListViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public AdminTeamListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_team, viewGroup, false);
        return new AdminTeamListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    	final AdminTeamListViewHolder viewHolder = (AdminTeamListViewHolder) holder;
        
    	// position indexes filteredTeams, not teams, so after filtering by "ost" row 0 is the
    	// first matching team.
    	Team team = filteredTeams.get(position);

        
    	Glide.with(context).load(team.getBadgeImg()).into(viewHolder.image);
    	viewHolder.nameView.setText(team.getName());
    	viewHolder.detailView.setText(String.format("%s %s", team.getPlayersCount(), context.getString(com.norrinor.core.R.string.dis_players)));

        // Each row's badge gets its own transition name, for example teamBadge_3 for position 3.
        ViewCompat.setTransitionName(viewHolder.image, "teamBadge" + "_" + String.valueOf(position));

        viewHolder.itemView.setOnClickListener(view -> {
            // position is fixed when the row is bound, but the click reads filteredTeams again, so
            // it resolves against whichever list is shown at click time.
            onTeamClicked(viewHolder, position, view);
        });

    }

    private void onTeamClicked(AdminTeamListViewHolder viewHolder, int position, View view) {
        // The holder is sent along with the team so the observer can use holder.image as the
        // shared element of the transition.
        viewModel.getTeamClick().setValue(new Pair<>(viewHolder, filteredTeams.get(position)));
    }

    @Override
    public int getItemCount() {
        if(filteredTeams != null) {
            return filteredTeams.size();
        } else {
            return 0;
        }
    }

    public class AdminTeamListViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView nameView, detailView;

        AdminTeamListViewHolder(View view) {
            super(view);

            this.image = view.findViewById(com.norrinor.R.id.itemImage);
            this.nameView = view.findViewById(com.norrinor.R.id.itemName);
            this.detailView = view.findViewById(com.norrinor.R.id.itemText);
        }
    }

    public void setTeams(List<Team> teams) {
        // Both fields now refer to the same list object, which is not copied.
        this.teams = teams;
        filteredTeams = this.teams;
    }

    public void resetTeams() {
        // Drops any active filter by showing the full list again; the caller has to call
        // notifyDataSetChanged itself.
        filteredTeams = teams;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The filter builds its result on a background thread; the filtered list itself is
                // assigned in publishResults.
                String charString = charSequence.toString();
                List<Team> result;
                // An empty query returns the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = teams;
                } else {

                    result = new ArrayList<>();
                    for (Team row : teams) {

                        // Substring match after lowercasing both sides: the query "Roma" matches a
                        // team named "AS roma beach".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            result.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so filteredTeams is only replaced there, never from the
                // background filtering step.
                filteredTeams = (List<Team>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
