/*
 * Models one tournament row in a player's career list, shown as a FlexibleAdapter sectionable item
 * under its PlayerCareerTeam header. The header is stored in the team field, so setHeader and
 * setTeam write the same reference and getHeader reads it back. Each row inflates
 * item_tournament_small. A won row shows a gold-tinted medal; any other row shows a fixed drawable
 * loaded with Glide. Every row also shows the tournament title.
 */
package com.norrinor.network.resultModels.career.player;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.norrinor.network.resultModels.tournaments.Tournament;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PlayerCareerTournament extends Tournament implements ISectionable {

	/**
	 * Rows start enabled and visible, but not draggable, selectable or swipeable.
	 */
	private boolean enabled = true, hidden = false, draggable = false;
	private PlayerCareerTeam team;
	private boolean selectable = false;
	private boolean swipeable = false;
	/**
	 * Chooses the icon in bindViewHolder; false unless setWon(true) is called.
	 */
	private boolean won;

	@Override
	public void setHeader(IHeader header) {
		// Only PlayerCareerTeam headers are accepted; passing any other IHeader throws
		// ClassCastException.
		setTeam((PlayerCareerTeam) header);
	}

	@Override
	public IHeader getHeader() {
		return getTeam();
	}

	public boolean getWon() {
		return won;
	}

	public void setWon(boolean won) {
		this.won = won;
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
	public PlayerCareerTeam getTeam() {
		return team;
	}

	public void setTeam(PlayerCareerTeam header) {
		this.team = header;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_tournament_small;
	}


	public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List list) {
		// Forwards to the typed overload; the cast holds only for holders made by
		// createViewHolder.
		bindViewHolder(adapter, (ViewHolder) viewHolder, position, list);

	}

	/**
	 * @param adapter  The adapter
	 * @param holder   The VH of this object to bind
	 * @param position The position of this object inside the adapter
	 * @param payloads The payload (why the binding)
	 */
	public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
		Context context = holder.itemView.getContext();
		if (getWon()) {
			// The medal drawable is set directly, without Glide, and then tinted with the gold
			// color resource.
			holder.tournamentImage.setImageResource(R.drawable.ic_golden_medal);
			holder.tournamentImage.setColorFilter(ContextCompat.getColor(context, com.norrinor.news.R.color.gold));
		} else {
			// A recycled view may carry the gold tint from an earlier won row, so clear it.
			holder.tournamentImage.clearColorFilter();
			// Rows that were not won all load the same drawable, with animation disabled.
			Glide.with(context)
					.load(R.drawable.drawernav_01)
					.dontAnimate()
					.into(holder.tournamentImage);
		}
		// The title is set in both branches, after the icon.
		holder.tournamentName.setText(getTitle());
	}

	static final class ViewHolder extends FlexibleViewHolder {

		@BindView(R.id.tournament_image) ImageView tournamentImage;
		@BindView(R.id.tournament_name) TextView tournamentName;

		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			// Fills the fields from the ids on their annotations, so the layout must contain both
			// views.
			ButterKnife.bind(this, view);
		}
	}
}
