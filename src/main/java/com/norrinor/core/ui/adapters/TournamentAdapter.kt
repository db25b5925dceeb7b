/*
 * Shows a fixed list of Tournament items in a RecyclerView. Each row inflates tournament_item, and
 * binding loads the tournament's badge image into the row with Glide and puts its title into the
 * name view.
 */
package com.norrinor.core.ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.norrinor.core.R
import com.norrinor.core.models.Tournament

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.tournament_item.*

class TournamentAdapter(
    private val items: List<Tournament>

) : RecyclerView.Adapter<TournamentAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val tournament = items[position]

        Glide
            .with(context)
            .load(tournament.badge)
            .into(holder.badge)

        holder.name.text = tournament.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's params apply.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tournament_item, parent,false))
    }

    override fun getItemCount() = items.count()

    // LayoutContainer lets the synthetic badge and name accessors resolve against containerView.
    class ViewHolder(
        override val containerView: View

    ) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
