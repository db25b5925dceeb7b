/*
 * Activity for searching organizations and managing the user's favourites, backed by
 * OrganizationSearchViewModel. onCreate injects dependencies, wires the adapter's click and
 * star-toggle callbacks, and observes the view model's LiveData (results, state, snackbar text,
 * loading, favourite added). onResume subscribes to debounced typing in the search box, which sets
 * the state to SEARCH or MANAGE and starts a search or a reload of the favourites; onPause drops
 * that subscription. Removing a favourite always goes through a dialog, and removing the last one
 * is refused.
 */
package com.norrinor.organizationchooser.search

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.extensions.prepareToFinish
import com.norrinor.core.network.Status
import com.norrinor.core.utils.DividerItemDecoration
import com.norrinor.organizationchooser.R
import com.norrinor.organizationchooser.detail.OrganizationDetailActivity
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.items.OrganizationAdapter
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel.State
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_organization_search.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.Subscription

class OrganizationSearchActivity : AppCompatActivity() {

    /**
     * Filled by the inject call in onCreate, so it must not be read before that point.
     */
    @Inject lateinit var navigator: Navigator
    private lateinit var viewModel: OrganizationSearchViewModel
    private lateinit var adapter: OrganizationAdapter
    private val layoutManager = LinearLayoutManager(this)
    /**
     * Exists only between onResume and onPause, so typing triggers searches only while the
     * activity is in the foreground.
     */
    private var searchSubscription: Subscription? = null
    /**
     * Built on the first loading emission and reused afterwards, so show and dismiss act on the
     * same dialog.
     */
    private val blockingLoader: ProgressDialog by lazy {
        ProgressDialog(this).apply { isIndeterminate = true }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_search)
        // Injection has to happen before the fab listener can use navigator.
        DaggerOrganizationChooserComponent.builder().commonComponent(CommonInjector.getComponent()).build().inject(this)
        viewModel = ViewModelProviders.of(this).get(OrganizationSearchViewModel::class.java)

        // Setup Toolbar
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(getString(R.string.manage_organizations))
        }

        // Setup adapter with the click callback and the favourite toggle callback
        adapter = OrganizationAdapter({
            // The click depends on the state: in MANAGE a followed organization is selected
            // through the view model, while in SEARCH even a followed one opens its detail screen.
            if (viewModel.state.value == State.MANAGE && it.isFollowed) viewModel.selectOrganization(this, it.id)
            else startActivity(OrganizationDetailActivity.createIntent(this, it))
        }, { orgId, checked ->
            if (checked) {
                viewModel.addFavourite(orgId)
                adapter.setFavourite(orgId, true)
            } else {
                // With one favourite left, removal is refused. The star is marked back in the
                // adapter at once while the dialog is shown, and OK also re-stars the visible row,
                // because the row's view was already unchecked by the tap.
                if (viewModel.appState.organizations.size == 1) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.remove_organization_error_last_favourite)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            adapter.setFavourite(orgId, true)
                            (recyclerView.findViewHolderForAdapterPosition(adapter.indexOfOrganization(orgId)) as? OrganizationAdapter.ViewHolder)?.setStarred(true)
                        }
                        .show()
                    adapter.setFavourite(orgId, true)
                } else {
                    // The adapter is updated only after the choice: Remove clears the favourite,
                    // Cancel restores the star in both the adapter data and the visible row.
                    AlertDialog.Builder(this)
                        .setMessage(R.string.remove_organization_confirm_msg).setCancelable(false)
                        .setPositiveButton(R.string.remove) { dialog, _ ->
                            viewModel.removeFromFavourites(orgId)
                            adapter.setFavourite(orgId, false)
                            dialog.dismiss()
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                            dialog.dismiss()
                            adapter.setFavourite(orgId, true)
                            (recyclerView.findViewHolderForAdapterPosition(adapter.indexOfOrganization(orgId)) as? OrganizationAdapter.ViewHolder)?.setStarred(true)
                        }
                        .show()
                }
            }
        })


        // Setup recycler view
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context))

        // Setup swipeRefreshLayout, disable refresh
        swipeRefreshLayout.isEnabled = false

        // Setup clear input and fab
        search_clear_input.setOnClickListener { search_input.setText("") }
        fab.setOnClickListener {
            // At least one favourite is needed before moving to the splash screen; with zero, only
            // a snackbar is shown.
            if (viewModel.appState.organizations.size > 0) {
                navigator.navigateToSplash(this)
                finish()
            } else
                Snackbar.make(coordinatorLayout, R.string.alert_min_organization, Snackbar.LENGTH_LONG).show()
        }

        // Observe organization changes
        viewModel.organizations.observe(this, Observer { resource ->
            resource?.let {
                when (it.status) {
                    Status.LOADING -> swipeRefreshLayout.isRefreshing = true
                    Status.SUCCESS -> {
                        swipeRefreshLayout.isRefreshing = false
                        val data = it.data
                        // Null and empty data are handled the same way: the empty state is shown
                        // and the adapter gets a fresh empty list.
                        if (data != null && data.isNotEmpty()) {
                            updateEmptyState(false)
                            adapter.setOrganizations(data.toMutableList())
                        } else {
                            updateEmptyState(true)
                            adapter.setOrganizations(mutableListOf())
                        }
                    }
                    // An error hides the list but keeps the adapter's old rows, which show again
                    // on the next non-empty success.
                    Status.ERROR -> {
                        swipeRefreshLayout.isRefreshing = false
                        updateEmptyState(true)
                    }
                }
            }
        })

        // Observe State changes
        viewModel.state.observe(this, Observer {
            it?.let {
                when (it) {
                    // The tip text set here stays only until updateEmptyState runs, because that
                    // method always replaces the text with the search empty message.
                    State.SETUP -> {
                        fab.visibility = View.VISIBLE
                        fabLabel.visibility = View.VISIBLE
                        supportActionBar?.let { it.setDisplayHomeAsUpEnabled(false) }
                        empty_state_message.text = getString(R.string.tip_search_organization)
                    }

                    // SEARCH falls to the else branch, so the fab keeps whatever visibility the
                    // previous state gave it.
                    State.MANAGE -> {
                        fab.visibility = View.GONE
                        fabLabel.visibility = View.GONE
                    }
                    else -> { }
                }
            }
        })

        // Observe snackbar messages
        viewModel.snackbarMessage.observe(this, Observer {
            it?.let{
                // The pair holds a string resource id and its format arguments, which are spread
                // into getString's varargs.
                Snackbar.make(coordinatorLayout, getString(it.first, * it.second.toTypedArray()), Snackbar.LENGTH_LONG).show()
            }
        })

        // Observe loading state
        viewModel.loading.observe(this, Observer {
            // A null value counts as not loading, so the dialog is dismissed.
            if (it == true) blockingLoader.show() else blockingLoader.dismiss()
        })

        // Handle new organization added display dialog to choose if opening or not
        viewModel.favouriteChanged.observe(this, Observer {
            it?.let{
                // first is the organization id passed to selectOrganization, and second is the
                // name shown in quotes in the message.
                AlertDialog.Builder(this)
                    .setTitle(R.string.open_org_dialog_title)
                    .setMessage(getString(R.string.organization_added_msg, "\"${it.second}\"")
                               + "\n\n" + getString(R.string.open_org_dialog_body))
                    .setPositiveButton(R.string.confirm_emply) { _, _ -> viewModel.selectOrganization(this, it.first) }
                    .setNeutralButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Input handling search organization
        searchSubscription = RxTextView.textChanges(search_input)
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 {
                // Queries of three or more characters search, and anything shorter returns to the
                // favourites. For example, "ab" gives MANAGE and "abc" gives SEARCH. Debounce
                // emits off the main thread, so observeOn is needed before the LiveData value is
                // set. textChanges also emits the current text on subscribe, so every resume
                // re-evaluates the query already typed.
                if (it.length > 2) {
                    viewModel.state.value = State.SEARCH
                    viewModel.searchOrganizations(it.toString())
                } else {
                    viewModel.state.value = State.MANAGE
                    viewModel.loadFavouriteOrganizations()
                }
            }, Action1<Throwable> { it.printStackTrace() })

        // Update Favourites organization list from the AppState
        viewModel.updateAppStateFavouriteOrgs()
    }

    override fun onPause() {
        // Unsubscribing here stops debounced emissions that are still pending from reaching the
        // view model after the activity pauses.
        searchSubscription?.unsubscribe()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // prepareToFinish is called before finish so the up button goes through the same
                // step each time.
                prepareToFinish()
                finish()
            }
        }
        // The result of super is returned even when home was handled.
        return super.onOptionsItemSelected(item)
    }

    private fun updateEmptyState(showEmptyState: Boolean) {
        empty_state_message.text = getString(R.string.empty_state_search_organization)
        empty_state_message.visibility = if (showEmptyState) View.VISIBLE else View.GONE
        // INVISIBLE keeps the list's layout space while the empty message is shown.
        recyclerView.visibility = if (showEmptyState) View.INVISIBLE else View.VISIBLE
    }
}
