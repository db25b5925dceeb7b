/*
 * Fills a RecyclerView with one row per set, showing both sides' scores and any tie-break scores.
 * Binding writes the score texts, then colors and bolds the higher score. It then shows or hides
 * each tie-break view and highlights the higher tie-break the same way. Each bind looks up the
 * views through itemView and resets color and typeface first, so a recycled row does not keep
 * styling from an earlier set.
 */
package com.norrinor.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrinor.R
import com.norrinor.`object`.Set

/**
 * The list is read by position at bind time, and its size is the item count.
 */
class SetsAdapter(private val sets: List<Set>) : RecyclerView.Adapter<SetsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetsAdapter.ViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(com.norrinor.beachsoccerostia.R.layout.item_set, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SetsAdapter.ViewHolder, position: Int) {
        val set = sets[position]
        holder.itemView.findViewById<TextView>(R.id.scoreATextView)!!.apply {
            text = set.scoreA.toString()
        }

        holder.itemView.findViewById<TextView>(R.id.scoreBTextView)!!.apply {
            text = set.scoreB.toString()
        }

        highlightGameScores(holder, set)
        bindTieBreaks(holder, set)
    }

    override fun getItemCount() = sets.size

    private fun highlightGameScores(holder: ViewHolder, set: Set) {
        val context = holder.itemView.context
        val scoreA = holder.itemView.findViewById<TextView>(R.id.scoreATextView)!!
        val scoreB = holder.itemView.findViewById<TextView>(R.id.scoreBTextView)!!

        highlightWinner(context, scoreA, scoreB, set.scoreA, set.scoreB)
    }

    /**
     * A tie-break value above -1 is shown, and -1 or below hides its view with GONE. Example:
     * tieBreakA 7 and tieBreakB 5 shows both views and highlights A. If both are -1, both views
     * are hidden, the highlight call finds a draw, and neither view is styled.
     */
    private fun bindTieBreaks(holder: ViewHolder, set: Set) {
        mapOf(
                holder.itemView.findViewById<TextView>(R.id.tieBreakATextView)!! to set.tieBreakA,
                holder.itemView.findViewById<TextView>(R.id.tieBreakBTextView)!! to set.tieBreakB
        ).forEach { (view, score) ->
            if (score > -1) {
                view.visibility = View.VISIBLE
                view.text = score.toString()
                view.setTextColor(getDefaultTextColor(holder.itemView.context))
            } else {
                view.visibility = View.GONE
            }
        }

        // Compares the raw values even when a view is hidden. With tieBreakA -1 and tieBreakB 3,
        // only B is visible, and B is the one highlighted.
        highlightWinner(
                holder.itemView.context,
                holder.itemView.findViewById(R.id.tieBreakATextView)!!,
                holder.itemView.findViewById(R.id.tieBreakBTextView)!!,
                set.tieBreakA,
                set.tieBreakB
        )
    }

    private fun getDefaultTextColor(context: Context) = ContextCompat.getColor(context, com.norrinor.news.R.color.black_background)
    private fun getAccentColor(context: Context) = ContextCompat.getColor(context, com.norrinor.beachsoccerostia.R.color.apptheme)

    /**
     * Resets both views before picking a winner because rows are recycled. Without the reset, a
     * view bolded for an earlier set would stay bold and accented. Equal scores, e.g. 4 and 4,
     * leave both views plain.
     */
    private fun highlightWinner(context: Context, a: TextView, b: TextView, scoreA: Int, scoreB: Int) {
        // Reset colors and typeface
        listOf(a, b).forEach { textView ->
            textView.setTextColor(getDefaultTextColor(context))
            // Typeface.create keeps the current family and drops only the bold style.
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL))
        }

        // Highlight winner
        when {
            scoreA > scoreB -> a
            scoreB > scoreA -> b
            else -> null // Draw
        }?.apply {
            setTextColor(getAccentColor(context))
            setTypeface(this.typeface, Typeface.BOLD)
        }
    }


    /**
     * Holds no view references of its own; binding finds each TextView through itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
