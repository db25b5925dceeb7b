/*
 * Shows a list of NameValue pairs in a RecyclerView, one inflated row per item with its name and
 * value as text. The fragment supplies the list and sizes each row's grid span from it.
 */
package com.norrinor.ui.team.stat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.NameValue;

import java.util.ArrayList;
import java.util.List;

class TeamStatAdapter extends RecyclerView.Adapter<TeamStatAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so the adapter reports zero rows until setItems is called.
     */
    private List<NameValue> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NameValue item = items.get(position);
        holder.titleView.setText(item.getName());
        // String.valueOf passes text to the view, so setText never reads the value as a string
        // resource id.
        holder.valueView.setText(String.valueOf(item.getValue()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tteam_stat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<NameValue> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, without copying, and does not refresh the view;
     * callers must call notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setItems(List<NameValue> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.norrinor.R.id.stat_title);
            valueView = (TextView) itemView.findViewById(com.norrinor.R.id.stat_value);
        }
    }
}
