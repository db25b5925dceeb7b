/*
 * Wraps one ExternalDocument as a FlexibleAdapter row that shows its title. The adapter calls
 * createViewHolder to inflate item_external_document and build a ViewHolder, and that ViewHolder
 * binds the title view through ButterKnife in its constructor. bindViewHolder then writes the
 * document's title into that view each time the row is bound, and equals decides which rows the
 * adapter treats as the same document.
 */
package com.norrinor.network.resultModels.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.ExternalDocument;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ExternalDocumentItem extends AbstractFlexibleItem<ExternalDocumentItem.ViewHolder> {

    private ExternalDocument document;

    public ExternalDocumentItem(ExternalDocument document) {
        this.document = document;
    }

    /*From the parents*/
    @Override
    public int getLayoutRes() {
        return R.layout.item_external_document;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ExternalDocumentItem) {
            ExternalDocumentItem inItem = (ExternalDocumentItem) o;
            // Two items are the same row when their documents' ids match with ==; any other
            // object, including a bare ExternalDocument, is never equal.
            return this.document.getId() == inItem.getDocument().getId();
        }
        return false;
    }

    public ExternalDocument getDocument() {
        return document;
    }


    /*view holder*/
    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself; parent
        // only supplies the layout params.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // payloads is ignored, so every bind, partial or full, rewrites the whole title.
        holder.title.setText(document.getTitle());
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
