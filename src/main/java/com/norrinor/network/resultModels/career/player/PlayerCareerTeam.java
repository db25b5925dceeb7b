/*
 * Models a team from a player's career as a FlexibleAdapter section header that groups the
 * PlayerCareerTournament rows parsed from the JSON tournaments array. Header flags start disabled,
 * visible and not draggable. When the team is player-boxed, binding shows a generic
 * career-tournament title and hides the badge and subtitle. Otherwise it loads the team badge with
 * Glide and shows the name and an optional subtitle.
 */
package com.norrinor.network.resultModels.career.player;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PlayerCareerTeam extends Team implements IHeader {

	@SerializedName("tournaments") @Expose
	private List<PlayerCareerTournament> tournaments;
	private boolean enabled = false, hidden = false, draggable = false;
	private boolean selectable = false;
	private boolean swipeable = false;
	private String subtitle;

	public List<PlayerCareerTournament> getTournaments() {
		return tournaments;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PlayerCareerTeam) {
			PlayerCareerTeam inItem = (PlayerCareerTeam) obj;
			// Headers are equal by team id alone, regardless of subtitle or tournaments.
			return getId() == inItem.getId();
		}
		return false;
	}

	/**
	 * No-argument constructor that Gson can call when it builds instances from JSON.
	 */
	PlayerCareerTeam() {
	}

	@Override
	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean isDraggable() {
		return draggable;
	}

	@Override
	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	@Override
	public boolean isSwipeable() {
		return swipeable;
	}
	//----------------------------------------------------------------------------------------------

	@Override
	public int getLayoutRes() {
		return R.layout.item_team;
	}


	public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List list) {
		// The cast holds only for holders created by createViewHolder below.
		bindViewHolder(adapter, (ViewHolder) viewHolder, position, list);

	}

	/**
	 * @param adapter The adapter
	 * @param holder  This object VH
	 * @param position The VH position
	 * @param payloads The payload
	 */
	public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
		if (getTeamIsPlayerBoxed()) {
			// The drawable is cleared before the badge is hidden, so a recycled holder does not
			// keep an earlier team's image.
			holder.teamBadge.setImageDrawable(null);
			holder.teamBadge.setVisibility(View.GONE);
			holder.teamName.setText(R.string.player_career_tournament_title);
			holder.teamSubtitle.setVisibility(View.GONE);
		} else {
			// Visibility is restored explicitly because a recycled holder may have been hidden by
			// the player-boxed branch.
			holder.teamBadge.setVisibility(View.VISIBLE);
			Glide.with(holder.itemView.getContext())
					.load(getBadgeImg())
					.dontAnimate()
					.into(holder.teamBadge);
			holder.teamName.setText(getName());
			// A null or empty subtitle hides the subtitle view.
			if (subtitle != null && !subtitle.isEmpty()) {
				holder.teamSubtitle.setText(subtitle);
			} else {
				holder.teamSubtitle.setVisibility(View.GONE);
			}
		}
	}

	static final class ViewHolder extends FlexibleViewHolder {

		@BindView(R.id.team_badge) ImageView teamBadge;
		@BindView(R.id.team_name) TextView teamName;
		@BindView(R.id.team_subtitle) TextView teamSubtitle;

		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			ButterKnife.bind(this, view);
		}
	}
}
