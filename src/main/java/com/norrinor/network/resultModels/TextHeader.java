/*
 * Defines a section header for a FlexibleAdapter list. The item holds only a title, inflates
 * item_text_header, and writes the title into a holder whose views are bound by ButterKnife. The
 * list calls createViewHolder for each new view, then calls the generic bindViewHolder, which
 * forwards to the typed overload.
 */
package com.norrinor.network.resultModels;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.beachsoccerostia.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TextHeader extends AbstractHeaderItem {

	private String title;

	@Override
	public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
		// The cast assumes the holder came from createViewHolder below; any other holder type
		// throws ClassCastException.
		bindViewHolder(adapter, (ViewHolder) holder, position, payloads);
	}


	public TextHeader(String title) {
		this.title = title;
		// Headers start disabled and not draggable, so the arrow branch in bindViewHolder runs
		// only if setEnabled(true) is called later.
		this.setEnabled(false);
		this.setDraggable(false);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TextHeader) {
			TextHeader inItem = (TextHeader) obj;
			// The test compares the hash codes of the two titles, not the title strings.
			return this.title.hashCode() == inItem.title.hashCode();
		}
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_text_header;
	}

	public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
	}

	public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {

		holder.mTitle.setText(title);

		//An example where to show the collapsible arrow icon
		if (mEnabled) {
			holder.mArrow.setVisibility(View.VISIBLE);
		}
	}

	static class ViewHolder extends FlexibleViewHolder {

		@BindView(R.id.header_title) public TextView mTitle;
		@BindView(R.id.header_arrow) public ImageView mArrow;

		public ViewHolder(View view, FlexibleAdapter adapter) {
			// Passes true as the extra constructor flag, which the row holders in the other items
			// do not pass.
			super(view, adapter, true);
			ButterKnife.bind(this, view);
		}
	}
}
