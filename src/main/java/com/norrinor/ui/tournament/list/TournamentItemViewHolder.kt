/*
 * Row view for one tournament, showing its name, badge image, sport subtitle, a secondary line and
 * a follow button. The click listeners are attached once in init and read the tournament stored by
 * the latest bind, so a recycled holder reports the id of the tournament it currently shows. bind
 * sets the name, image, follow controls and subtitle on every call, clearing or hiding them when
 * data is missing. The secondary line depends on the build flavour: locality and distance for
 * norrinor, and the season title otherwise.
 */
package com.norrinor.ui.tournament.list

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.norrinor.BuildConfig
import com.norrinor.R
import com.norrinor.core.models.Tournament
import com.norrinor.proclub.extensions.toVisibility
import kotlinx.android.extensions.LayoutContainer

class TournamentItemViewHolder(
        override val containerView: View,
        private val glide: RequestManager,
        private val onClickCallback: (tournamentId: Int) -> Unit,
        private val onFollowCallback: (tournamentId: Int, tournamentName: String) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the inflated view to itself.
         */
        fun create(
                parent: ViewGroup,
                glide: RequestManager,
                onClickCallback: (tournamentId: Int) -> Unit,
                onFollowCallback: (tournamentId: Int, tournamentName: String) -> Unit

        ) = TournamentItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(com.norrinor.beachsoccerostia.R.layout.item_img_name_follow, parent, false),
                glide, onClickCallback, onFollowCallback)
    }

    /**
     * Set by bind and read by both click listeners. It is null before the first bind or after
     * binding a null item, and then clicks do nothing.
     */
    private var tournament: Tournament? = null

    init {
        containerView.setOnClickListener {
            tournament?.tid?.let(onClickCallback)
        }

        // The follow button and label are hidden as soon as they are tapped, before the callback
        // runs. A null title is passed on as an empty string.
        containerView.findViewById<ImageView>(R.id.item_follow_btn)!!.setOnClickListener {
            containerView.findViewById<ImageView>(R.id.item_follow_btn)!!.visibility = View.GONE
            containerView.findViewById<TextView>(R.id.item_follow_label)!!.visibility = View.GONE
            tournament?.tid?.let { entityId ->
                onFollowCallback(entityId, tournament?.title ?: "")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(tournament: Tournament?) {
        this.tournament = tournament

        containerView.findViewById<TextView>(R.id.item_name)!!.text = tournament?.title

        val imageView = containerView.findViewById<ImageView>(R.id.item_img)!!
        // Only badges starting with "http" are loaded. Otherwise the image view is cleared so that
        // a recycled row does not keep another tournament's badge.
        if (tournament?.badge?.startsWith("http") == true) {
            glide.load(tournament.badge)
                    .into(imageView)
        } else {
            Glide.clear(imageView)
        }

        containerView.findViewById<ProgressBar>(R.id.item_follow_progress)!!.visibility = View.GONE
        // The follow controls show only when ifollow is explicitly false, because a null
        // tournament or a null ifollow makes the comparison false and hides them.
        containerView.findViewById<ImageView>(R.id.item_follow_btn)!!.visibility =
                (tournament?.ifollow == false).toVisibility()
        containerView.findViewById<TextView>(R.id.item_follow_label)!!.visibility =
                (tournament?.ifollow == false).toVisibility()

        val sport = tournament?.sport
        containerView.findViewById<TextView>(R.id.item_subtitle)!!.apply {
            // The subtitle is hidden when sport is null or empty.
            visibility = sport.isNullOrEmpty().not().toVisibility()
            text = sport ?: ""
        }

        // The norrinor flavour shows locality and distance, e.g. "Rome, 3 km", joining them with a
        // comma only when both are present.
        if (BuildConfig.FLAVOR == "norrinor") {
            val city = tournament?.locality
            val distance = tournament?.distance

            containerView.findViewById<TextView>(R.id.item_secondary_text)!!.apply {
                // The line is hidden only when both values are null or empty. With only a distance
                // of "3 km", the text is "3 km" with no separator.
                visibility = (city.isNullOrEmpty().not() || distance.isNullOrEmpty().not()).toVisibility()

                val separator = if (city.isNullOrEmpty().not() && distance.isNullOrEmpty().not())
                    ", "
                else
                    ""

                val text = (city ?: "") + separator + (distance ?: "")
                this.text = text
            }
        } else {
            // The text is the localized season label, a space, then the season title.
            tournament?.season?.let {
                containerView.findViewById<TextView>(R.id.item_secondary_text)!!.text =
                        "${containerView.context.getString(com.norrinor.beachsoccerostia.R.string.season)} ${it.title}"
            }
        }
    }
}
