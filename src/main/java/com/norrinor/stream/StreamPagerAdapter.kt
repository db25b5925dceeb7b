/*
 * Supplies the stream tabs as fragment-and-title pairs that are fixed when the adapter is built.
 * The match and media pages are always present, and a news page is added first when showNews is
 * set. The fragments are created once here, and getItem returns those same instances.
 */
package com.norrinor.stream

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log
import android.view.ViewGroup

import com.norrinor.stream.network.StreamType
import com.norrinor.stream.page.StreamPageFragment

class StreamPagerAdapter(fragmentManager: FragmentManager, private val context: Context, private val showNews: Boolean)
    : FragmentPagerAdapter(fragmentManager) {

    private val pages: MutableList<Pair<Fragment, String>> = mutableListOf(
            Pair(StreamPageFragment.newInstance(StreamType.MATCH), context.getString(R.string.st_result)),
            Pair(StreamPageFragment.newInstance(StreamType.MEDIA), context.getString(R.string.st_media))
    )

    init {
        if (showNews)
            // Inserting at index 0 gives the order news, match, media. Without news the order is
            // match, media.
            pages.add(0, Pair(StreamPageFragment.newInstance(StreamType.NEWS), context.getString(R.string.drawer_news)))
    }

    override fun getItem(position: Int) = pages[position].first

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence {
        // A position past the end, such as 2 when there are two pages, gives an empty title
        // instead of throwing.
        return if (position > pages.size - 1) "" else pages[position].second
    }

    /**
     * A NullPointerException from the base finishUpdate is logged and swallowed. Any other
     * exception still propagates.
     */
    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            Log.e("STREAM_PAGER", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate")
        }

    }
}
