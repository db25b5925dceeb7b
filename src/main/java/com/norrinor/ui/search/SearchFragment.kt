/*
 * Hosts a tabbed search screen: a toolbar text field above a ViewPager of SearchPageFragment
 * pages, one per SearchType. Queries reach the page shown now from three paths: debounced typing,
 * the keyboard search action, and a page change once scrolling stops. Each path trims the text and
 * needs more than two characters. Injection in onCreate must come before onViewCreated, which
 * builds the adapter before the pager, tabs and listeners that read it. An optional starting
 * SearchType from the arguments picks the first page shown.
 */
package com.norrinor.ui.search

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.utils.AppState
import com.norrinor.proclub.extensions.hideKeyboard
import com.norrinor.ui.search.page.SearchPageFragment
import com.jakewharton.rxbinding.widget.RxTextView
import kotlinx.android.synthetic.main.fragment_search.*
import org.parceler.Parcels
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchFragment: Fragment() {

    lateinit var pagerAdapter: SearchPagerAdapter

    @Inject
    lateinit var appState: AppState

    private var searchType: SearchType? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens here so that appState is set before onViewCreated reads it. The casts
        // throw if the host is not an AppCompatActivity or the application is not NorrinorApp.
        DaggerSearchComponent.builder()
                .setAppComponent(((activity as AppCompatActivity).application as NorrinorApp).appComponent)
                .build()
                .inject(this)

        // The argument is a Parceler-wrapped SearchType; when searchType ends up null, the pager
        // is left on its first page.
        searchType = Parcels.unwrap<SearchType>(arguments?.getParcelable("STARTING_SEARCH"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup Toolbar
        (activity as? FragmentActivity)?.setSupportActionBar(toolbar)

        // Setup PagerAdapter
        pagerAdapter = SearchPagerAdapter(childFragmentManager, context)

        // Setup Viewpager
        setupViewPager()

        // Setup Tabs
        setupTabs()

        // Set search hint
        appState.getSelectedOrganization()?.let {
            // The hint only changes when an organization is selected; otherwise the layout's own
            // hint stays.
            search_input.hint = getString(R.string.search_in, it.name)
        }

        // Setup Search Debounce
        RxTextView.textChanges(search_input)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Trimming runs after the debounce, so only text left unchanged for 400 ms is
                    // searched. skip(1) drops the first debounced value, which is normally the
                    // current text that RxTextView emits on subscription.
                    it.trim()
                }
                .filter {
                    // Keeps queries of three or more characters after trimming: "ab " trims to
                    // "ab" (length 2) and is dropped.
                    it.length > 2
                }
                .subscribe(
                        {
                            (pagerAdapter.getItem(viewpager.currentItem) as? SearchPageFragment)?.search(it.toString())
                        },
                        {

                        }
                )

        search_clear_input.setOnClickListener {
            // Clearing emits an empty change, which the length filter discards, so no search is
            // sent.
            search_input.setText("")
        }

        search_input.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val query = search_input.text.toString().trim()
                // This is the same minimum as the typing stream. A shorter query shows a warning
                // dialog whose message is formatted with 3.
                if(query.length > 2) {
                    search_input.hideKeyboard()
                    (pagerAdapter.getItem(viewpager.currentItem) as? SearchPageFragment)?.search(query)
                    // Returning true marks the action as handled; the false returns let the
                    // default editor handling run.
                    return@setOnEditorActionListener true
                } else {
                    AlertDialog.Builder(context!!)
                            .setTitle(R.string.warning)
                            .setMessage(String.format(getString(R.string.search_min_characters_message), 3))
                            .setCancelable(true)
                            .setPositiveButton(com.norrinor.stream.R.string.mc_ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                    return@setOnEditorActionListener false
                }
            }
            return@setOnEditorActionListener false
        }

        searchType?.let {
            // The index comes from pageIndexOf, which follows the adapter's page order.
            viewpager.setCurrentItem(pagerAdapter.pageIndexOf(it), true)
        }
    }

    private fun setupViewPager() {
        viewpager.also {
            // Adapter
            it.adapter = pagerAdapter

            // Offscreen
            it.offscreenPageLimit = 3

            // Page Change Listener
            it.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                // Holds the last selected page, starting at 0 to match the pager's first page;
                // onPageSelected updates it.
                private var currentPosition = 0

                override fun onPageScrollStateChanged(state: Int) {
                    val searchQuery = search_input.text.toString().trim()
                    // Once scrolling settles, the page now shown is searched with the current query
                    // under the same minimum length.
                    if(state == ViewPager.SCROLL_STATE_IDLE && searchQuery.length > 2) {
                        (pagerAdapter.getItem(currentPosition) as? SearchPageFragment)?.search(searchQuery)
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            })
        }
    }

    private fun setupTabs() {
        tabLayout.also {
            // Tab titles come from the adapter's getPageTitle.
            it.setupWithViewPager(viewpager)
            it.tabMode = TabLayout.MODE_FIXED
            // Unselected tabs use white_shadow and the selected tab uses plain white.
            it.setTabTextColors(ContextCompat.getColor(it.context, R.color.white_shadow), ContextCompat.getColor(it.context, android.R.color.white))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
