/*
 * Paged RecyclerView adapter that lists tournaments and adds one optional trailing row showing the
 * loading or error network state with a retry action. That row exists while networkState is
 * non-null and not success. getItemCount, getItemViewType and onBindViewHolder all follow that
 * rule and use layout resource ids as view types. setNetworkState checks whether the row was
 * present before and after the change and sends the matching insert, remove or change
 * notification.
 */
package com.norrinor.ui.tournament.list

import android.arch.paging.PagedListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NetworkState
import com.norrinor.core.ui.viewholders.NetworkStateViewHolder

class TournamentAdapter(
        private val glide: RequestManager,
        private val retryCallback: () -> Unit,
        private val onClickCallback: (tournamentId: Int) -> Unit,
        private val onFollowCallback: (tournamentId: Int, tournamentName: String) -> Unit
) : PagedListAdapter<Tournament, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Both checks use equality, so an item with any changed field is diffed as a removal plus
         * an insertion, not as an in-place update.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Tournament>() {
            override fun areItemsTheSame(oldItem: Tournament, newItem: Tournament) =
                    oldItem == newItem

            override fun areContentsTheSame(oldItem: Tournament, newItem: Tournament) =
                    oldItem == newItem
        }
    }

    private var networkState: NetworkState? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_img_name_follow -> TournamentItemViewHolder.create(parent, glide, onClickCallback, onFollowCallback)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent, retryCallback)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            // getItem can return null while paging placeholders are shown, and bind accepts a
            // nullable tournament.
            R.layout.item_img_name_follow -> (holder as TournamentItemViewHolder).bind(getItem(position))
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).updateState(networkState)
        }
    }

    private fun hasExtraRow() = networkState != null && networkState != NetworkState.success

    override fun getItemViewType(position: Int): Int {
        // The network row is always the last position. For example, with 20 tournaments and a
        // loading state, itemCount is 21 and position 20 gets the network layout.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else {
            R.layout.item_img_name_follow
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // super.getItemCount() is the tournament count, which equals the index the extra
                // row occupies or occupied.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            // If the row stays but its state changes, for example from loading to error, only that
            // last row is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

}
