/*
 * Shows a match report's player list as RecyclerView rows: name and jersey always, plus a stats
 * summary only for players marked as taking part. Each row has two touch targets. The checkbox
 * flips the player's participation and rebinds every row. The row opens a ReportPlayerFragment for
 * that player's id in the activity's fragment_box container. The players list is the shared state:
 * the add, replace and clear methods edit it and send the matching item notifications, and
 * getPlayers hands out that same list object.
 */
package com.norrinor.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.fragment.ReportPlayerFragment;
import com.norrinor.object.Player;

import java.util.ArrayList;
import java.util.List;

public class ReportPlayerAdapter extends RecyclerView.Adapter<ReportPlayerAdapter.ViewHolder> {
    /**
     * Holds the very list passed to the constructor, so in-place edits here (clearPlayers,
     * addPlayer) also change the caller's list.
     */
    public ArrayList<Player> players;
    private FragmentActivity activity;

    public ReportPlayerAdapter(FragmentActivity activity, ArrayList<Player> players) {
        this.players = players;
        this.activity = activity;
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout backgroundLayer;
        public LinearLayout touchLayer;
        public CheckBox playerCheck;
        public TextView playerTitle;
        public TextView jerseyText;
        public TextView goalText;
        public TextView aGoalText;
        public TextView starText;
        public TextView keeperText;
        public RelativeLayout detailText;
        public ImageView discImg;
        public ImageView isBestImg;
        public ImageView playerBadge;
        public View separatorNoPad;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroundLayer = (LinearLayout) itemView.findViewById(com.norrinor.R.id.backgroundLayer);
            touchLayer = (LinearLayout) itemView.findViewById(com.norrinor.R.id.touchLayer);
            playerCheck = (CheckBox) itemView.findViewById(com.norrinor.R.id.playerCheck);
            playerTitle = (TextView) itemView.findViewById(com.norrinor.R.id.playerTitle);
            jerseyText = (TextView) itemView.findViewById(com.norrinor.R.id.jerseyText);
            goalText = (TextView) itemView.findViewById(com.norrinor.R.id.goalText);
            aGoalText = (TextView) itemView.findViewById(com.norrinor.R.id.aGoalText);
            starText = (TextView) itemView.findViewById(com.norrinor.R.id.starText);
            keeperText = (TextView) itemView.findViewById(com.norrinor.R.id.keeperText);
            detailText = (RelativeLayout) itemView.findViewById(com.norrinor.R.id.detailText);
            discImg = (ImageView) itemView.findViewById(com.norrinor.R.id.discImg);
            isBestImg = (ImageView) itemView.findViewById(com.norrinor.R.id.isBestImg);
            playerBadge = (ImageView) itemView.findViewById(com.norrinor.R.id.playerBadge);
            separatorNoPad = itemView.findViewById(com.norrinor.R.id.separtornopad);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row proper layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_player_report, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Player player = players.get(position);
        if (player != null) {
            holder.separatorNoPad.setVisibility(View.VISIBLE);
            holder.playerTitle.setText(player.getName());
            holder.jerseyText.setText(player.getJerseyNumber());
            // A disabled touch layer ignores taps, so only participating players can open the
            // detail screen even though its listener is set for every row.
            holder.touchLayer.setEnabled(player.isTakePart());
            holder.playerCheck.setChecked(player.isTakePart());
            // The listener is replaced on every bind so a recycled checkbox always toggles the
            // player now shown in that row.
            holder.playerCheck.setOnClickListener((View view) -> {
                onPlayerCheckClicked(player, view);
            });

            if (player.isTakePart()) {
                holder.playerTitle.setTextColor(activity.getResources().getColor(com.norrinor.login.R.color.gray_800));
                int goals = player.getScoreById(1).getValue();
                int aGoals = player.getScoreById(2).getValue();
                double rating = player.getTopPlayer();
                // Non-goalkeepers get 0 here, which the keeper column later shows as blank.
                double keeperRating = player.isGoalkeeper() ? player.getTopGoalkeeper() : 0;
                // Zero counts are shown as an empty cell so only non-zero numbers stand out, e.g.
                // goals 2 shows "2" and goals 0 shows nothing.
                if (goals == 0) {
                    holder.goalText.setText("");
                } else {
                    holder.goalText.setText(goals + "");
                }
                if (aGoals == 0) {
                    holder.aGoalText.setText("");
                } else {
                    holder.aGoalText.setText(aGoals + "");
                }
                if (rating == 0)
                    holder.starText.setText("");
                else {
                    // Double.toString keeps the decimal part, so a rating of 7 shows as "7.0" and
                    // 7.5 as "7.5".
                    holder.starText.setText(Double.toString(rating));
                }
                // Picks the discipline icon from the player's cards
                if (player.getDisciplineById(1).hasValue()
                        && (player.getDisciplineById(2).hasValue() || player.getDisciplineById(7).getValue() > 0 || player.getDisciplineById(8).getValue() > 0)) {
                    holder.discImg.setImageResource(R.drawable.ic_disciplinecards_double_18dp);
                    holder.discImg.setVisibility(View.VISIBLE);
                } else if (player.getDisciplineById(1).hasValue()) {
                    holder.discImg.setImageResource(R.drawable.ic_disciplinecards_yellow_18dp);
                    holder.discImg.setVisibility(View.VISIBLE);
                } else if (player.getDisciplineById(2).hasValue() || player.getDisciplineById(7).getValue() > 0 || player.getDisciplineById(8).getValue() > 0) {
                    holder.discImg.setImageResource(R.drawable.ic_disciplinecards_red_18dp);
                    holder.discImg.setVisibility(View.VISIBLE);
                } else if (player.getDisciplineById(3).hasValue()) {
                    holder.discImg.setImageResource(R.drawable.ic_disciplinecards_double_18dp);
                    holder.discImg.setVisibility(View.VISIBLE);
                } else {
                    holder.discImg.setVisibility(View.GONE);
                }
                // In this branch the keeper column is always blank and the best-player image
                // follows isBestPlayer.
                if (activity.isWhitelabel) {
                    holder.keeperText.setText("");
                    if (player.isBestPlayer()) {
                        holder.isBestImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.isBestImg.setVisibility(View.GONE);
                    }
                    // detailText appears only when the row otherwise shows nothing: no goals of
                    // either kind, no rating, not best player, and none of discipline 1, 2, 7 > 0
                    // or 8 > 0.
                    if (goals == 0 && aGoals == 0 && rating == 0 && !player.isBestPlayer() && player.isTakePart() && !player.getDisciplineById(1).hasValue() && !player.getDisciplineById(2).hasValue() && player.getDisciplineById(7).getValue() <= 0 && player.getDisciplineById(8).getValue() <= 0) {
                        holder.detailText.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailText.setVisibility(View.GONE);
                    }
                } else {
                    holder.isBestImg.setVisibility(View.GONE);
                    if (keeperRating == 0) {
                        holder.keeperText.setText("");
                    } else {
                        holder.keeperText.setText(Double.toString(keeperRating));
                    }
                    // This detail check includes the keeper rating and disciplines 1, 2 and 3, but
                    // not 7 or 8.
                    if (goals == 0 && aGoals == 0 && rating == 0 && keeperRating == 0 && player.isTakePart() && !player.getDisciplineById(1).hasValue() && !player.getDisciplineById(3).hasValue() && !player.getDisciplineById(2).hasValue()) {
                        holder.detailText.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every stat and icon is cleared here, so a recycled row that last showed a
                // participant keeps none of its values.
                holder.playerTitle.setTextColor(activity.getResources().getColor(com.norrinor.news.R.color.gray_500));
                holder.goalText.setText("");
                holder.aGoalText.setText("");
                holder.starText.setText("");
                holder.keeperText.setText("");
                holder.discImg.setVisibility(View.GONE);
                holder.isBestImg.setVisibility(View.GONE);
                holder.detailText.setVisibility(View.GONE);
            }
            holder.touchLayer.setOnClickListener((View view) -> {
                openPlayerDetail(player, view);
            });
        }
    }

    /**
     * The click has already flipped the checkbox; the model is flipped to match, and the full
     * refresh rebinds every row, including the colour and stats of this one.
     */
    private void onPlayerCheckClicked(Player player, View view) {
        player.setTakePart(!player.isTakePart());
        notifyDataSetChanged();
    }

    /**
     * Only the player's id is passed, under the key PLAYER_ID.
     */
    private void openPlayerDetail(Player player, View view) {
        ReportPlayerFragment playerFragment = new ReportPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("PLAYER_ID", player.getPlayerId());
        playerFragment.setArguments(args);
        activity.showFragment(playerFragment, com.norrinor.R.id.fragment_box);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the player.
        return position;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void addPlayer(Player player) {
        insertPlayer(player, players.size());
    }

    /**
     * position must be between 0 and size inclusive; otherwise ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    private void insertPlayer(Player player, int position) {
        players.add(position, player);
        notifyItemInserted(position);
    }

    public List<Player> getPlayers() {
        // Returns the live list, not a copy, so changes made through it skip the adapter's
        // notifications.
        return players;
    }

    public void replacePlayers(List<Player> players) {
        // The clear happens in place before the loop, so the argument must be a different list
        // object from the adapter's own; passing the result of getPlayers would empty it before
        // any player is re-added.
        clearPlayers();
        for (final Player player : players) {
            this.addPlayer(player);
        }
    }

    public void setAllChecked(boolean checked) {
        // Each player's flag is set directly, then one full refresh redraws all rows instead of
        // one notification per player.
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setTakePart(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows by starting a new list, so a list handed out by getPlayers (and kept by the
     * report's team) still holds its players afterwards.
     */
    public void clear() {
        // The size is read before the swap, so the removal range covers the old rows; e.g. 5 rows
        // gives notifyItemRangeRemoved(0, 5).
        final int count = players.size();
        players = new ArrayList<>();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * Appends each player after the current rows, one insert notification per player.
     */
    public void addPlayers(List<Player> players) {
        for (final Player player : players) {
            this.addPlayer(player);
        }
    }

    public void clearPlayers() {
        // The size must be read first because the list is 0 long after clear(); clearing in place
        // also empties the constructor's list and any list handed out by getPlayers.
        final int playerCount = players.size();
        players.clear();
        notifyItemRangeRemoved(0, playerCount);
    }

}
