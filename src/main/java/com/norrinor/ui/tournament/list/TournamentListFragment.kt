/*
 * Shows a paged, swipe-to-refresh list of tournaments whose kind comes from the fragment's
 * arguments. onViewCreated injects the factory, gets the view model, then connects Snackbar
 * messages, the list adapter and the refresh spinner to its LiveData, and only then passes it the
 * list type. Pages flow from the view model into the adapter, and an empty page shows a
 * placeholder. Adapter actions either go back to the view model (retry, follow) or start a new
 * activity (open a tournament), and newInstance is how the list type argument gets set.
 */
package com.norrinor.ui.tournament.list

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.network.NetworkState
import com.norrinor.proclub.extensions.toVisibility
import javax.inject.Inject

class TournamentListFragment : Fragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Assigned in onViewCreated; the setup methods depend on it being assigned first.
     */
    private lateinit var viewModel: TournamentListViewModel
    private lateinit var adapter: TournamentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_swipe_rw, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection takes the app component from the hosting activity's application, which is cast
        // to NorrinorApp; without an activity the block is skipped.
        activity?.let {
            DaggerTournamentListComponent.builder()
                    .appComponent((it.application as NorrinorApp).appComponent)
                    .build()
                    .inject(this)
        }

        // Scoped to this fragment, so the provider hands back the same view model instance while
        // the fragment's scope lives.
        viewModel = ViewModelProviders.of(this, factory).get(TournamentListViewModel::class.java)
        // Each message pairs a string resource id with a list of strings. The "%s %s" pattern
        // prints the resolved string, a space and the first list item, so a resolved "Followed"
        // with ["Cup"] gives "Followed Cup"; any further items are not printed.
        viewModel.messages.observe(this, Observer { message ->
            if (message != null) {
                // No Snackbar is shown while the fragment has no context; the OK action has an
                // empty handler and only dismisses it.
                context?.let { ctx ->
                    Snackbar.make(
                        view!!.findViewById<CoordinatorLayout>(com.norrinor.R.id.coordinatorLayout)!!,
                        String.format("%s %s", getString(message.first), *message.second.toTypedArray()),
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction(android.R.string.ok) { }
                        .setActionTextColor(ContextCompat.getColor(ctx, com.norrinor.news.R.color.green_md_500))
                        .show()
                }
            }
        })

        // Both setups read the view and register observers on the view model, so they must run
        // after it is created.
        setupRecyclerView()
        setupSwipeRefresh()

        // Reads back the value that newInstance stored; if it is missing or not a
        // TournamentListType, null is passed.
        viewModel.setListType(arguments?.getSerializable("TOURNAMENT_LIST_TYPE") as? TournamentListType)
    }

    private fun setupSwipeRefresh() {
        // The spinner shows only while the refresh state equals NetworkState.loading; every other
        // state hides it.
        viewModel.refreshState.observe(this, Observer {
            view!!.findViewById<SwipeRefreshLayout>(com.norrinor.R.id.swipeRefreshLayout)!!.isRefreshing = it == NetworkState.loading
        })

        view!!.findViewById<SwipeRefreshLayout>(com.norrinor.R.id.swipeRefreshLayout)!!.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    private fun setupRecyclerView() {
        // The callbacks, in order: retry a failed load, open a tournament by id, follow a
        // tournament by id and name.
        adapter = TournamentAdapter(
            Glide.with(this),
            { viewModel.retry() },
            { tournamentId ->
                val intent = Intent(context, FragmentActivity::class.java)
                // Opens FragmentActivity on its my-stats target, with the tournament id passed
                // under "TOURNAMENT_ID".
                intent.putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetTournamentMyStats)
                intent.putExtra("TOURNAMENT_ID", tournamentId)
                startActivity(intent)
            },
            { tournamentId, name -> viewModel.follow(tournamentId, name) }
        )

        view!!.findViewById<RecyclerView>(com.norrinor.R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TournamentListFragment.adapter
        }

        viewModel.pagedList.observe(this, Observer {
            adapter.submitList(it)
            // The placeholder depends on the item count after the list is submitted, so an empty
            // page shows it and any items hide it.
            updatePlaceholder(adapter.itemCount == 0)
        })
        // listState goes to the adapter, separate from refreshState, which only drives the
        // pull-to-refresh spinner.
        viewModel.listState.observe(this, Observer {
            adapter.setNetworkState(it)
        })
    }

    /**
     * Showing the placeholder loads the generic image and the no-tournaments text. Hiding it also
     * clears the Glide request on the image view.
     */
    private fun updatePlaceholder(show: Boolean) {
        view!!.findViewById<RelativeLayout>(com.norrinor.R.id.placeholderBox)!!.visibility = show.toVisibility()
        if (show) {
            Glide.with(this)
                .load(com.norrinor.core.R.drawable.es_genericcont)
                .into(view!!.findViewById<ImageView>(com.norrinor.R.id.placeholderImage)!!)

            view!!.findViewById<TextView>(com.norrinor.R.id.placeholderDesc)!!.text =
                getString(R.string.org_no_tournaments_ph)
        } else {
            Glide.clear(view!!.findViewById<ImageView>(com.norrinor.R.id.placeholderImage)!!)
        }
    }

    companion object {
        /**
         * The list type is stored as a Serializable under "TOURNAMENT_LIST_TYPE", the key that
         * onViewCreated reads.
         */
        fun newInstance(listType: TournamentListType) = TournamentListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("TOURNAMENT_LIST_TYPE", listType)
            }
        }
    }
}
