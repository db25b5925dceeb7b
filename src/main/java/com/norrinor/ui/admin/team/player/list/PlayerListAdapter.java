/*
 * Shows a team's players in a RecyclerView. The fragment hands in a list through setPlayers, and
 * onBindViewHolder fills each row with the photo via Glide, the name and a reformatted birth date.
 * A row click passes the player at that row back to the PlayerListClickable listener. The list is
 * shared by reference with whoever sets or reads it, and getItemCount treats a null list as empty.
 */
package com.norrinor.ui.admin.team.player.list;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Player;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.AdminTeamPlayerListViewHolder> {

    /**
     * Starts empty so the row count is zero before any data arrives; setPlayers swaps the
     * reference rather than copying entries.
     */
    private List<Player> players = new ArrayList<Player>();

    private Context context;
    PlayerListClickable listener;

    public PlayerListAdapter(Context context, PlayerListClickable listener) {
        this.context = context;
        this.listener = listener;
    }

    public class AdminTeamPlayerListViewHolder extends RecyclerView.ViewHolder {

        public ImageView photo;
        public TextView name;
        public TextView birthDate;

        public AdminTeamPlayerListViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(com.norrinor.R.id.itemImage);
            name = (TextView) view.findViewById(com.norrinor.R.id.itemName);
            birthDate = (TextView) view.findViewById(com.norrinor.R.id.itemText);
        }
    }

    @Override
    public AdminTeamPlayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_team, parent, false);
        return new AdminTeamPlayerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdminTeamPlayerListViewHolder holder, final int position) {
        Player player = players.get(position);

        Glide.with(context)
            .load(player.getPhotoUrl())
            .into(holder.photo);

        holder.name.setText(player.getName());

        // Parses with the app-wide format and shows day/month/year, e.g. a date of 5 March 1990
        // becomes 05/03/1990; if parsing throws, setText is not called for this row.
        try {
            Date date = Norrinor.dateFormat.parse(player.getBirthDate());
            String dateString = new SimpleDateFormat("dd/MM/yyyy").format(date);
            holder.birthDate.setText(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each row's photo gets a transition name built from its position, e.g. playerImage_3 for
        // the fourth row.
        ViewCompat.setTransitionName(holder.photo, "playerImage_" + position);
        // The click looks up the player by position at click time, so it reads whatever list the
        // adapter holds then.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, position, view));
    }

    public interface PlayerListClickable {
        void onPlayerClicked(AdminTeamPlayerListViewHolder holder, Player player);
    }

    private void onItemClicked(AdminTeamPlayerListViewHolder holder, int pos, View view) {
        listener.onPlayerClicked(holder, players.get(pos));
    }

    @Override
    public int getItemCount() {
        // A null list, reachable through setPlayers(null), counts as zero rows.
        return players != null ? players.size() : 0;
    }

    public void setPlayers(List<Player> entities) {
        this.players  = entities;
    }

    public List<Player> getPlayers() {
        return players;
    }

}
