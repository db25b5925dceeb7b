/*
 * Shows a list row for a NetworkState: a progress bar while loading, a retry button on error that
 * invokes the supplied callback, and a message when the state carries a positive string resource
 * id. Instances are built through create and then refreshed by calling updateState whenever the
 * row is bound.
 */
package com.norrinor.core.ui.viewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrinor.core.R
import com.norrinor.core.network.NetworkState
import com.norrinor.core.network.Status
import com.norrinor.proclub.extensions.toVisibility
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.network_state_item.*

class NetworkStateViewHolder(
    override val containerView: View,
    private val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        retry_button.setOnClickListener {
            retryCallback()
        }
    }

    fun updateState(state: NetworkState?) {
        progress_bar.visibility = (state?.status == Status.LOADING).toVisibility()
        retry_button.visibility = (state?.status == Status.ERROR).toVisibility()
        // A null state or a msgResId of 0 or below hides the message, so 0 acts as no message; for
        // example, msgResId 0 gives false and error_msg is hidden.
        val hasMsgResId = (state?.msgResId ?: 0) > 0
        with(error_msg) {
            visibility = hasMsgResId.toVisibility()
            if (hasMsgResId) setText(state?.msgResId ?: 0)
        }
    }

    companion object {
        fun create(parent: ViewGroup, retryCallback: () -> Unit): NetworkStateViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.network_state_item, parent, false)
            return NetworkStateViewHolder(view, retryCallback)
        }
    }
}
