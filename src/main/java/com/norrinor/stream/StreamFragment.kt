/*
 * Shows the stream screen. It inflates a layout with a toolbar, tabs and a pager, fills the pager
 * with StreamPagerAdapter pages and links the tabs to the pager. The SHOW_NEWS argument decides
 * whether a news page comes first.
 */
package com.norrinor.stream

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import it.telvitec.mclibmodule.activity.MaterialActivity

class StreamFragment : Fragment() {

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.stream_fragment_stream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The news page shows only when there are no arguments at all. A bundle without the key
        // makes getBoolean return false, which hides news.
        val showNews = arguments?.getBoolean("SHOW_NEWS") ?: true

        // Only a MaterialActivity host adopts the layout's toolbar, with up navigation turned off.
        // Any other host gets the toolbar hidden.
        if (activity is MaterialActivity) {
            val act = activity as MaterialActivity
            act.setToolbar(act.findViewById<Toolbar>(R.id.toolbar))
            act.setHomeAsUpEnabled(false)
        } else {
            view.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }
        // The pages are nested fragments, so they go through childFragmentManager.
        view.findViewById<ViewPager>(R.id.view_pager).adapter = StreamPagerAdapter(childFragmentManager, view.findViewById<ViewPager>(R.id.view_pager).context, showNews)
        view.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // The tabs take their labels from the adapter's getPageTitle.
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view.findViewById<ViewPager>(R.id.view_pager))
    }
}
