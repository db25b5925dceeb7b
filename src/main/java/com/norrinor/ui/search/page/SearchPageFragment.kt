/*
 * Shows one tab of search results for a single SearchType, loading pages from SearchPageViewModel
 * into a FlexibleAdapter list. The host calls search(query), which resets paging and asks the
 * ViewModel to search. The results observer set up in onActivityCreated fills the adapter and sets
 * searchState, and a second observer turns that state into list or message visibility. Endless
 * scrolling raises the ViewModel page, and an empty or failed later page lowers it again. Clicks
 * open a detail screen in the host's fragment_box, and long clicks follow a tournament or team.
 */
package com.norrinor.ui.search.page

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.di.Navigator
import com.norrinor.core.extensions.boldSubstring
import com.norrinor.core.network.Status
import com.norrinor.core.ui.items.ProgressItem
import com.norrinor.extensions.canSwitchOrganization
import com.norrinor.fragment.TournamentHomeFragment
import com.norrinor.network.resultModels.search.PlayerSearch
import com.norrinor.network.resultModels.search.TeamSearch
import com.norrinor.network.resultModels.search.TournamentSearch
import com.norrinor.proclub.extensions.hideKeyboard
import com.norrinor.ui.admin.team.list.DetailsTransition
import com.norrinor.ui.player.PlayerCareerFragmentBuilder
import com.norrinor.ui.search.DaggerSearchComponent
import com.norrinor.ui.search.SearchType
import com.norrinor.ui.search.page.SearchPageViewModel.Companion.SearchState
import com.norrinor.ui.team.TeamCareerFragmentBuilder

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search_page.*

import org.parceler.Parcels

/**
 * The fragment is its own adapter listener for item clicks, long clicks and endless scrolling, so
 * the adapter field below can pass `this` while the fragment is being constructed.
 */
class SearchPageFragment : Fragment(),
    FlexibleAdapter.EndlessScrollListener<IFlexible<*>>,
    FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener {

    companion object {
        /**
         * The type is wrapped with Parcels under "SEARCH_TYPE", the same key onCreate unwraps, so
         * both strings must stay identical.
         */
        fun newInstance(type: SearchType) = SearchPageFragment().apply {
            arguments = Bundle().apply {
                this.putParcelable("SEARCH_TYPE", Parcels.wrap(type))
            }
        }
    }

    /**
     * Filled by DaggerSearchComponent in onCreate, which runs before onActivityCreated needs it to
     * build the ViewModel.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var viewModel: SearchPageViewModel
    /**
     * Starts with no items; the first successful page-0 result replaces the data set through
     * updateDataSet.
     */
    private val adapter = FlexibleAdapter<IFlexible<*>>(null, this)
    /**
     * Stays null if no context exists in onCreate, so every use goes through a safe call.
     */
    private var navigator: Navigator? = null

    /**
     * Read once in onCreate; search, paging and every click branch on it.
     */
    private lateinit var searchType: SearchType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before anything touches factory; the cast throws if the host
        // activity is not an AppCompatActivity or its application is not NorrinorApp.
        DaggerSearchComponent.builder()
            .setAppComponent(((activity as AppCompatActivity).application as NorrinorApp).appComponent)
            .build()
            .inject(this)

        searchType = Parcels.unwrap(arguments?.getParcelable<Parcelable>("SEARCH_TYPE"))
        context?.let {
            navigator = Navigator(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_search_page, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so query, page and the LiveData outlive view recreation, which
        // is why the observer below is guarded.
        viewModel = ViewModelProviders.of(this, factory).get(SearchPageViewModel::class.java)

        // Registering only when nobody observes yet avoids a second observer on the same LiveData
        // applying each result twice.
        if (!viewModel.results.hasObservers()) viewModel.results.observe(this, Observer {
            if (it == null) return@Observer

            when (it.status) {
                Status.SUCCESS -> {
                    applyRefreshing(false)
                    viewModel.searchState.value = SearchState.SHOWING_RESULT
                    // An empty result counts as "no results" only on the first page: page 0 with
                    // empty data shows NO_RESULT, while page 2 with empty data just ends loading
                    // below.
                    if (it.data.isNullOrEmpty() && viewModel.page == 0) {
                        viewModel.searchState.value = SearchState.NO_RESULT
                        return@Observer
                    }
                    it.data?.let { results ->
                        results.forEach { i -> i.isEnabled = true }

                        // Page 0 replaces the whole list; later pages go through
                        // onLoadMoreComplete, which appends them after the scroll progress item.
                        if (viewModel.page == 0) {
                            adapter.updateDataSet(results)
                        } else {
                            if (results.isEmpty()) {
                                // Hides the progress view if scrolled to an empty page
                                viewModel.page = viewModel.page - 1
                            }
                            adapter.onLoadMoreComplete(results)
                        }
                    }
                }
                Status.LOADING -> {
                    viewModel.searchState.value = SearchState.SHOWING_RESULT
                    applyRefreshing(true)
                }
                // A failed first page shows the no-results message; a failed later page undoes the
                // page increment from onLoadMore and completes loading with null so the list keeps
                // its current items.
                Status.ERROR -> {
                    if (viewModel.page == 0) {
                        viewModel.searchState.value = SearchState.NO_RESULT
                    } else {
                        applyRefreshing(false)
                        viewModel.page = viewModel.page - 1
                        adapter.onLoadMoreComplete(null)
                    }
                }
            }
        })

        // Maps each SearchState to which of the list (refreshLayout) and the message (errorLayout)
        // is visible and what the message says.
        viewModel.searchState.observe(this, Observer {
            when (it) {
                SearchState.WAITING_FOR_INPUT -> {
                    refreshLayout.visibility = View.GONE
                    errorLayout.visibility = View.VISIBLE

                    errorTitle.visibility = View.GONE
                    errorBody.visibility = View.VISIBLE

                    // The minimum query length, 3, is filled into the message.
                    errorBody.text = String.format(getString(R.string.search_min_characters_message),
                        3)
                    errorButton.visibility = View.GONE
                }
                SearchState.SHOWING_RESULT -> {
                    refreshLayout.visibility = View.VISIBLE
                    errorLayout.visibility = View.GONE
                }
                SearchState.NO_RESULT -> {
                    refreshLayout.visibility = View.GONE
                    errorLayout.visibility = View.VISIBLE

                    errorTitle.visibility = View.VISIBLE
                    errorBody.visibility = View.VISIBLE
                    errorButton.visibility = View.VISIBLE

                    // The switch-organization suggestion appears only when an organization is
                    // selected and canSwitchOrganization() allows it; otherwise a plain no-results
                    // title is shown with the button hidden.
                    val selectedOrganization = viewModel.appState.getSelectedOrganization()

                    if (selectedOrganization != null && canSwitchOrganization()) {
                        // The organization name is inserted into the title and then made bold
                        // within it.
                        errorTitle.text = getString(R.string.no_search_results_org, selectedOrganization.name).boldSubstring(selectedOrganization.name)
                        errorBody.text = getString(R.string.search_suggest_switch_org)
                        errorButton.text = getString(R.string.change_org)
                        errorButton.visibility = View.VISIBLE
                        errorButton.setOnClickListener {
                            navigator?.navigateToOrganizationChooser(activity)
                        }                    } else {
                        errorTitle.text = getString(R.string.no_search_results)
                        errorBody.text = ""
                        errorButton.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept disabled so the user cannot pull to refresh; applyRefreshing enables it only while
        // a load is in progress, to show the spinner.
        refreshLayout.isEnabled = false

        // ProgressItem is the loading row shown at the list end while the next page loads through
        // onLoadMore.
        adapter.setEndlessScrollListener(this, ProgressItem())

        contentView.adapter = adapter
        contentView.layoutManager = LinearLayoutManager(contentView.context)
        contentView.setHasFixedSize(true)

        // Tapping the message area hides the soft keyboard.
        errorLayout.setOnClickListener {
            errorLayout.hideKeyboard()
        }
    }

    /**
     * Returns false when the clicked item is not the type expected for searchType, such as the
     * progress row, and true once a navigation has been attempted.
     */
    override fun onItemClick(position: Int): Boolean {
        contentView.hideKeyboard()
        val fragmentActivity = activity as? FragmentActivity

        return when (searchType) {
            SearchType.TOURNAMENT -> {
                val data = adapter.getItem(position) as? TournamentSearch ?: return false

                // Replaces the content of fragment_box and adds to the back stack so Back returns
                // to the search; if the host is not a FragmentActivity nothing happens but true is
                // still returned.
                fragmentActivity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.fragment_box,
                        TournamentHomeFragment().apply {
                            arguments = Bundle().apply {
                                this.putInt("TOURNAMENT_ID", data.tournamentId)
                            }
                        }
                    )?.addToBackStack(null)
                    ?.commit()
                true
            }
            SearchType.TEAM -> {
                val data = adapter.getItem(position) as? TeamSearch ?: return false

                val fragment = TeamCareerFragmentBuilder()
                    .withTeamId(data.id)
                    .build()

                // Shared-element and fade transitions are only set on Lollipop and later, where
                // these Fragment transition properties exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fragment.sharedElementEnterTransition = DetailsTransition()
                    fragment.enterTransition = Fade()
                    fragment.exitTransition = Fade()
                    fragment.sharedElementReturnTransition = DetailsTransition()
                }

                // The clicked row's team image is passed to the transaction as a shared element
                // named "userImage", so the view holder must be laid out at that position.
                val viewHolder = contentView.findViewHolderForAdapterPosition(position) as TeamSearch.ViewHolder
                val image = viewHolder.teamImage
                fragmentActivity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.addSharedElement(image, "userImage")
                    ?.replace(R.id.fragment_box, fragment)
                    ?.addToBackStack(null)
                    ?.commit()
                true
            }
            SearchType.PLAYER -> {
                val data = adapter.getItem(position) as? PlayerSearch ?: return false

                val fragment = PlayerCareerFragmentBuilder()
                    .setPlayerId(data.playerId)
                    .build()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fragment.sharedElementEnterTransition = DetailsTransition()
                    fragment.enterTransition = Fade()
                    fragment.exitTransition = Fade()
                    fragment.sharedElementReturnTransition = DetailsTransition()
                }

                // Same as the team case, with the player image under the name "playerImage".
                val viewHolder = contentView.findViewHolderForAdapterPosition(position) as PlayerSearch.ViewHolder
                val image = viewHolder.playerImage
                fragmentActivity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.addSharedElement(image, "playerImage")
                    ?.replace(R.id.fragment_box, fragment)
                    ?.addToBackStack(null)
                    ?.commit()
                true
            }
        }
    }

    /**
     * Long press follows the tournament or team through the ViewModel; player results are ignored.
     */
    override fun onItemLongClick(position: Int) {
        when (searchType) {
            SearchType.TOURNAMENT -> {
                val data = adapter.getItem(position) as? TournamentSearch ?: return
                viewModel.follow(SearchType.TOURNAMENT, data.tournamentId)
            }
            SearchType.TEAM -> {
                val data = adapter.getItem(position) as? TeamSearch ?: return
                viewModel.follow(SearchType.TEAM, data.id)
            }
            else -> {}
        }
    }

    /**
     * Enabled and refreshing are switched together because the layout is otherwise kept disabled.
     */
    private fun applyRefreshing(isRefreshing: Boolean) {
        refreshLayout.isEnabled = isRefreshing
        refreshLayout.isRefreshing = isRefreshing
    }

    /**
     * An unchanged query does nothing; a new one resets paging to page 0, so the next SUCCESS
     * replaces the list instead of appending. It relies on viewModel being set in
     * onActivityCreated.
     */
    fun search(query: String) {
        if (query != viewModel.query) {
            viewModel.query = query
            viewModel.page = 0
            viewModel.search(searchType)
        }
    }

    /**
     * Paging is tracked by viewModel.page, not the adapter's currentPage; the ERROR and empty-page
     * branches above undo this increment.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        viewModel.page = viewModel.page + 1
        viewModel.search(searchType)
    }

    override fun noMoreLoad(newItemsSize: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
