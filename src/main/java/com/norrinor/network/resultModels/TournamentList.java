/*
 * Wraps a Tournament as a FlexibleAdapter list row that can sit under a TextHeader section. The
 * teamTournament flag decides both the layout that is inflated and the views the holder looks up,
 * so it must be set before createViewHolder and keep the same value through binding. Binding fills
 * one of two rows. A compact team row shows a name, a badge and a won medal. A full row shows a
 * badge, name, subtitle, secondary text and follow controls, and its clicks are routed to a
 * FollowFlexibleAdapter's listener.
 */
package com.norrinor.network.resultModels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.tournaments.Tournament;
import com.norrinor.ui.shared.adapter.FollowFlexibleAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TournamentList extends Tournament implements IFlexible, ISectionable {

	/**
	 * Adapter-facing flags: rows start enabled, visible and draggable, while selectable, swipeable
	 * and loading start false.
	 */
	private boolean enabled = true, hidden = false, draggable = true;
	private boolean teamTournament;
	private TextHeader textHeader;
	private boolean selectable = false;
	private boolean swipeable = false;
	private boolean loading = false;
	/**
	 * Read only by the team layout, where it toggles the medal.
	 */
	private boolean won;

	@Override
	public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List list) {
		// Forwards to the typed overload; the cast holds only for holders made by createViewHolder
		// below.
		bindViewHolder(adapter, (ViewHolder) viewHolder, position, list);
	}

	@Override
	public void setHeader(IHeader header) {
		// Only TextHeader headers are accepted; passing any other IHeader throws
		// ClassCastException.
		setTextHeader((TextHeader) header);
	}


	@Override
	public IHeader getHeader() {
		return getTextHeader();
	}

	public boolean getWon() {
		return won;
	}

	public void setWon(boolean won) {
		this.won = won;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TournamentList) {
			TournamentList inItem = (TournamentList) o;
			// Rows are equal when their tournament ids are equal, whatever their flags or header.
			return inItem.getTournamentId().equals(getTournamentId());
		}
		return false;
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

	public TextHeader getTextHeader() {
		return textHeader;
	}

	public void setTextHeader(TextHeader textHeader) {
		this.textHeader = textHeader;
	}

	public void setTeamTournament(boolean teamTournament) {
		this.teamTournament = teamTournament;
	}

	@Override
	public int getLayoutRes() {
		// Checks run in order: teamTournament, then loading, then the default follow row. With
		// both flags set, the team layout is chosen.
		if (teamTournament) {
			return R.layout.item_team_tournament;
		} else if (loading) {
			return R.layout.item_loader;
		} else {
			return R.layout.item_img_name_follow;
		}
	}

	public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		// The holder needs the same flag to pick its view ids. Views that belong only to the other
		// layout stay null.
		return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter, teamTournament);
	}

	public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
		// Nothing is bound while loading is set.
		if (loading) return;
		Context context = holder.itemView.getContext();
		if (teamTournament) {
			holder.name.setText(getTitle());
			// Cancels any pending load on a recycled holder before starting the new one, so a late
			// image from an earlier row cannot land in this badge.
			Glide.clear(holder.badge);
			Glide.with(context)
					.load(getBadge())
					.crossFade(500)
					.into(holder.badge);
			// GONE rather than INVISIBLE, so a row that was not won collapses the medal's space.
			holder.wonMedal.setVisibility(getWon() ? View.VISIBLE : View.GONE);

		} else {
			Glide.clear(holder.badge);
			Glide.with(context)
					.load(getBadge())
					.crossFade(500)
					.into(holder.badge);

			holder.name.setText(getTitle());

			// The progress view is hidden on every bind, so a recycled holder never carries a
			// spinner over from an earlier row.
			holder.followProgress.setVisibility(View.INVISIBLE);
			// Follow button and label are shown only when getIfollow() is false.
			if (getIfollow()) {
				holder.followButton.setVisibility(View.GONE);
				holder.followLabel.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
				holder.followLabel.setVisibility(View.VISIBLE);
			}

			// Subtitle is the sport with an optional season prefix. For example, season name
			// "Summer" and sport "Beach" give "Summer - Beach"; a null or empty season name gives
			// just "Beach". getSeason() must be non-null here.
			if (getSport() != null) {
				holder.subtitle.setVisibility(View.VISIBLE);
				String seasonPrefix = "";
				if (getSeason().getName() != null && !getSeason().getName().isEmpty()) {
					seasonPrefix = getSeason().getName() + " - ";
				}
				holder.subtitle.setText(seasonPrefix + getSport());
			}
			holder.secondaryText.setVisibility(View.VISIBLE);
			// flavor-specific secondary text
			if (com.norrinor.BuildConfig.FLAVOR.equals("norrinor")) {
				String secondaryText = "";
				// Locality takes priority over distance. Locality "Rome" shows "Rome"; an empty
				// locality with distance "5 km" shows ", 5 km"; both empty hides the view. Both
				// getters must return non-null strings.
				if (getLocality().isEmpty()) {
					if (getDistance().isEmpty()) {
						holder.secondaryText.setVisibility(View.GONE);
					} else {
						secondaryText = ", " + getDistance();
					}
				} else {
					secondaryText += getLocality();
				}
				holder.secondaryText.setText(secondaryText);
			} else {
				// Other flavors show the season string resource and the season name, joined by one
				// space.
				holder.secondaryText.setText(String.format("%s %s", context.getString(com.norrinor.core.R.string.season), getSeason().getName()));
			}
			// The listener is replaced on each bind. It reads the adapter position at click time,
			// so it reports the row's current position even after items move.
			holder.followButton.setOnClickListener(v -> onFollowClick(adapter, holder, v));
		}
	}

	private static void onFollowClick(FlexibleAdapter adapter, ViewHolder holder, View v) {
		// Clicks do nothing unless the row belongs to a FollowFlexibleAdapter.
		if (adapter instanceof FollowFlexibleAdapter) {
			FollowFlexibleAdapter followFlexibleAdapter = (FollowFlexibleAdapter) adapter;
			followFlexibleAdapter.followClickListener.onFollowClick(holder.getFlexibleAdapterPosition());
		}
	}

	public final static class ViewHolder extends FlexibleViewHolder {

		public ImageView badge;
		public TextView name;
		public TextView subtitle;
		public TextView secondaryText;
		public ImageView followButton;
		public TextView followLabel;
		public ProgressBar followProgress;
		public ImageView wonMedal;

		public ViewHolder(View view, FlexibleAdapter adapter, boolean teamTournament) {
			super(view, adapter);
			// Only the ids for the chosen layout are looked up; the other fields remain null, and
			// bindViewHolder touches only the fields of the same layout.
			if (teamTournament) {
				name = view.findViewById(com.norrinor.R.id.tournament_name);
				badge = view.findViewById(com.norrinor.R.id.tournament_badge);
				wonMedal = view.findViewById(com.norrinor.R.id.tournament_won_medal);
			} else {
				badge = view.findViewById(R.id.item_img);
				name = view.findViewById(R.id.item_name);
				subtitle = view.findViewById(R.id.item_subtitle);
				secondaryText = view.findViewById(R.id.item_secondary_text);
				followButton = view.findViewById(R.id.item_follow_btn);
				followLabel = view.findViewById(R.id.item_follow_label);
				followProgress = view.findViewById(R.id.item_follow_progress);
			}
		}
	}
}
