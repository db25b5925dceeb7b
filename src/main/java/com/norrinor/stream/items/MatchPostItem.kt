/*
 * Renders one MatchPost as a row of a FlexibleAdapter list. The adapter gets the layout from
 * getLayoutRes, builds a ViewHolder through createViewHolder, and fills it on each bind through
 * bindViewHolder. Binding reads the post's entity and sets the tinted header, date and time,
 * status labels, badges, team names, score and share button. It then hands the social views to
 * SocialBarUtils when the adapter supports that. highlightedId decides which team name is drawn
 * bold in the primary color.
 */
package com.norrinor.stream.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.widget.TextViewCompat
import android.support.v7.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrinor.core.models.MatchPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.stream.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import kotlinx.android.extensions.LayoutContainer

class MatchPostItem (
        private val highlightedId: Int,
        val model: MatchPost
):
        AbstractFlexibleItem<MatchPostItem.ViewHolder>()  {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_match
    }

    override fun createViewHolder(
            adapter: FlexibleAdapter<*>?,
            inflater: LayoutInflater?,
            parent: ViewGroup?
    ): ViewHolder {
        // Both adapter and inflater are forced non-null, so a null from the caller throws here,
        // while parent may stay null.
        return createHolder(adapter!!, inflater!!, parent)
    }

    override fun bindViewHolder(
            adapter: FlexibleAdapter<*>?,
            holder: ViewHolder?,
            position: Int,
            payloads: MutableList<*>?
    ) {
        // A null holder or payloads list throws before any view is touched.
        bindHolder(adapter!!, holder!!, position, payloads!!)
    }

    fun createHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
        // attachToRoot is false because the list attaches the row itself, and parent only supplies
        // layout params.
        val view = inflater.inflate(layoutRes, parent, false)
        return ViewHolder(view, adapter)
    }

    @SuppressLint("SetTextI18n")
    fun bindHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: MutableList<*>) {
        val entity = model.entity
        val context = holder.containerView.context

        //-- bg
        var bg = holder.containerView.findViewById<View>(R.id.top_bg)
        // The existing background is wrapped so it can take a tint, tinted with the primary color,
        // and put back on the same view.
        var wrappedDrawable = DrawableCompat.wrap(bg.background)
        DrawableCompat.setTint(wrappedDrawable, ColorUtils.getPrimaryColor(context))
        holder.containerView.findViewById<View>(R.id.top_bg).background = wrappedDrawable

        holder.containerView.findViewById<TextView>(R.id.date).text = StringUtils.formatDate(entity.date)
        holder.containerView.findViewById<TextView>(R.id.time).text = entity.formatTime(context)

        val liveLbl = holder.containerView.findViewById<TextView>(R.id.live_lbl)
        // A statusId of 2 shows the label and starts a blink animation, loaded fresh on each bind.
        // Any other value hides the label and clears the animation, so a recycled row stops
        // blinking.
        if (entity.statusId == 2) {
            liveLbl.visibility = View.VISIBLE
            val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink)
            liveLbl.startAnimation(blinkAnimation)
        } else {
            liveLbl.visibility = View.GONE
            liveLbl.clearAnimation()
        }

        holder.containerView.findViewById<TextView>(R.id.tournament_name).text = entity.group.name
        // Statuses 6, 7 and 8 show the alert with the entity's statusText, and all others hide it.
        if (entity.statusId == 7 || entity.statusId == 8 || entity.statusId == 6){
            holder.containerView.findViewById<TextView>(R.id.alert_text).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(R.id.alert_text).text = entity.statusText
        } else {
            holder.containerView.findViewById<TextView>(R.id.alert_text).visibility = View.GONE
        }

        // The badge is requested at 500 px for both width and height.
        Glide.with(context)
                .load(entity.teamA.badgeImg)
                .override(500, 500)
                .into(holder.containerView.findViewById<ImageView>(R.id.team_a_badge))

        Glide.with(context)
                .load(entity.teamB.badgeImg)
                .override(500, 500)
                .into(holder.containerView.findViewById<ImageView>(R.id.team_b_badge))

        // Status 1 shows a bare dash. Any other status joins both scores, so scoreA 2 and scoreB 1
        // gives "2  -  1".
        if (entity.statusId == 1) {
            holder.containerView.findViewById<TextView>(R.id.score).text = "-"
        } else {
            holder.containerView.findViewById<TextView>(R.id.score).text =  entity.scoreA.toString() + "  -  " + entity.scoreB
        }

        // only used to read the default Body2 text color
        val dummy = TextView(context)
        TextViewCompat.setTextAppearance(dummy, android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Body2)

        // A null team name leaves the label empty, because the safe call skips toUpperCase.
        holder.containerView.findViewById<TextView>(R.id.team_a_name).text = entity.teamA.name?.toUpperCase()
        // The team whose id equals highlightedId gets the primary color and bold, and the other
        // gets the Body2 default color and normal weight, which also resets a recycled row. If
        // both ids match, both are highlighted.
        if (entity.teamA.id == highlightedId) {
            holder.containerView.findViewById<TextView>(R.id.team_a_name).setTextColor(ColorUtils.getPrimaryColor(context))
            holder.containerView.findViewById<TextView>(R.id.team_a_name).setTypeface(null, Typeface.BOLD)
        } else {
            holder.containerView.findViewById<TextView>(R.id.team_a_name).setTextColor(dummy.textColors.defaultColor)
            holder.containerView.findViewById<TextView>(R.id.team_a_name).setTypeface(null, Typeface.NORMAL)
        }

        holder.containerView.findViewById<TextView>(R.id.team_b_name).text = entity.teamB.name?.toUpperCase()
        if (entity.teamB.id == highlightedId) {
            holder.containerView.findViewById<TextView>(R.id.team_b_name).setTextColor(ColorUtils.getPrimaryColor(context))
            holder.containerView.findViewById<TextView>(R.id.team_b_name).setTypeface(null, Typeface.BOLD)
        } else {
            holder.containerView.findViewById<TextView>(R.id.team_b_name).setTextColor(dummy.textColors.defaultColor)
            holder.containerView.findViewById<TextView>(R.id.team_b_name).setTypeface(null, Typeface.NORMAL)
        }

        // INVISIBLE hides the button but keeps its space in the layout.
        if (model.shareUrl.isEmpty()) {
            holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.INVISIBLE
        } else {
            val shareDrawable = getShareIcon(context)
            // The icon goes in the end slot. If the drawable cannot be loaded, the button keeps
            // whatever compound drawables it already had.
            if (shareDrawable != null) holder.containerView.findViewById<Button>(R.id.share_button).setCompoundDrawablesWithIntrinsicBounds(null, null, shareDrawable, null)
            holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.VISIBLE
        }

        // The share button, reaction button, reaction summary and the entity's reaction go to
        // SocialBarUtils only for a SocialbarFlexibleAdapter. With other adapters these views keep
        // only the state set above.
        if (adapter is SocialbarFlexibleAdapter)
            SocialBarUtils()
                    .bind(position,
                            adapter,
                            holder.containerView.findViewById(R.id.share_button),
                            holder.containerView.findViewById(R.id.reaction_button),
                            holder.containerView.findViewById(R.id.reaction_summary),
                            model.entity.reaction)
    }

    /**
     * Lazily filled by getShareIcon and kept for the life of this item, so each bind of it reuses
     * the same Drawable object.
     */
    private var shareDrawable: Drawable? = null
        /**
         * A null result is not cached, so the next call tries the load again.
         */
        private fun getShareIcon(context: Context): Drawable? {
        if (shareDrawable == null) {
            shareDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_share_gray_24dp)
        }
        return shareDrawable
    }

    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer

    /**
     * The same post with a different highlightedId counts as a different item. The cached share
     * icon plays no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchPostItem) return false

        if (highlightedId != other.highlightedId) return false
        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields as equals, so highlightedId 3 with a model hash of 10 gives
        // 31 * 3 + 10 = 103.
        var result = highlightedId
        result = 31 * result + model.hashCode()
        return result
    }

    override fun toString(): String {
        return "MatchPostItem(highlightedId=$highlightedId, model=$model)"
    }
}
