/*
 * Supplies one SearchPageFragment per SearchType to the search pager, built once at construction.
 * It also maps positions to tab titles and search types to positions.
 */
package com.norrinor.ui.search

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.norrinor.core.R
import com.norrinor.ui.search.page.SearchPageFragment

class SearchPagerAdapter(fm: FragmentManager, private val context: Context?): FragmentStatePagerAdapter(fm) {

    private val fragments: MutableList<Fragment> = mutableListOf()

    init {
        // Pages are created in SearchType declaration order, so list indexes match pageIndexOf:
        // TOURNAMENT 0, PLAYER 1, TEAM 2.
        SearchType.values().forEach { fragments.add(SearchPageFragment.newInstance(it)) }
    }

    override fun getItem(position: Int): Fragment? {
        // Out-of-range positions return null rather than throwing.
        return if(position < fragments.size) fragments[position] else null
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A null context gives every tab an empty title.
        if(context == null) {
            return ""
        }
        return when(position) {
            0 ->
                context.getString(R.string.tournament).toUpperCase()
            1 ->
                context.getString(R.string.tt_player).toUpperCase()
            2 ->
                context.getString(R.string.tt_team).toUpperCase()
            else ->
                ""
        }
    }

    fun pageIndexOf(type: SearchType): Int {
        return when(type) {
            SearchType.TOURNAMENT -> 0
            SearchType.PLAYER -> 1
            SearchType.TEAM -> 2
        }
    }
}
