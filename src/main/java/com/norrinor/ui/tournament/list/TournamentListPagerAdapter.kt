/*
 * Supplies the tabs of tournament lists for a pager. In full mode it has two pages, followed then
 * suggested, with titles; with suggestedOnly it has a single untitled suggested page. getCount
 * sets how many positions the pager asks getItem and getPageTitle for.
 */
package com.norrinor.ui.tournament.list

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.norrinor.core.R

class TournamentListPagerAdapter(private val context: Context, fragmentManager: FragmentManager, private val suggestedOnly: Boolean) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TournamentListFragment.newInstance(if (suggestedOnly) TournamentListType.SUGGESTED else TournamentListType.FOLLOWED)
            // With suggestedOnly the count is 1, so this empty Fragment is only the fallback for a
            // position outside the count.
            1 -> if (suggestedOnly) Fragment() else TournamentListFragment.newInstance(TournamentListType.SUGGESTED)

            else -> return Fragment()
        }
    }

    override fun getCount(): Int = if (suggestedOnly) 1 else 2

    override fun getPageTitle(position: Int): CharSequence? {
        // A single suggested tab gets an empty title.
        return if (suggestedOnly) ""
        else {
            when (position) {
                0 -> context.getString(R.string.tn_followed)
                1 -> context.getString(R.string.tn_suggest)
                else -> ""
            }
        }
    }
}
