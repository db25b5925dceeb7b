/*
 * Shows an organization passed in the launching intent: its header details, its tournament list
 * and a follow button. The activity only renders; a retained view model holds the organization,
 * tournament and favourite state as LiveData, and the activity observes each stream. The
 * organization arriving in its LiveData triggers the tournament load, so the intent extra has to
 * be posted before anything else can happen. Following goes through the view model, and an added
 * event opens a dialog that can switch the app to that organization.
 */
package com.norrinor.organizationchooser.detail

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.norrinor.core.models.Organization
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.ui.adapters.TournamentAdapter
import com.norrinor.core.utils.DividerItemDecoration
import com.norrinor.organizationchooser.R
import kotlinx.android.synthetic.main.activity_organization_detail.*

class OrganizationDetailActivity : AppCompatActivity() {

    private lateinit var viewmodel : OrganizationDetailViewModel

    companion object {
        private const val ORGANIZATION_EXTRA = "ORGANIZATION_EXTRA"

        /**
         * Builds the only intent this screen reads; the organization travels as a Parcelable
         * extra.
         */
        fun createIntent(context: Context, organization: Organization) : Intent {
            val intent = Intent(context, OrganizationDetailActivity::class.java)
            intent.putExtra(ORGANIZATION_EXTRA, organization)
            return intent
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_detail)

        viewmodel = ViewModelProviders.of(this).get(OrganizationDetailViewModel::class.java)
        // postValue delivers later on the main thread, so the organization observer registered
        // below still receives it; after a rotation the retained view model gets the same
        // organization posted again.
        viewmodel.organizationLiveData.postValue(intent.getParcelableExtra(ORGANIZATION_EXTRA))

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Shows the organization name as the collapsing toolbar title only when the app bar is
        // fully collapsed. verticalOffset runs from 0 when expanded down to minus the total scroll
        // range; with a range of 300, an offset of -300 gives 300 + -300 = 0 and the name appears,
        // while any other offset blanks it.
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var isTitleShown = true
            // -1 means not measured yet; the range is read on the first callback and then kept.
            private var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if(scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if(scrollRange + verticalOffset == 0) {
                    viewmodel.organizationLiveData.value?.let {
                        collapsingToolbarLayout.title = it.name
                    }
                    isTitleShown = true
                } else if(isTitleShown) {
                    // isTitleShown makes this blanking run once per change from collapsed to
                    // expanded, not on every offset change.
                    collapsingToolbarLayout.title = " "
                    isTitleShown = false
                }
            }
        })

        // Pull-to-refresh is disabled; the layout serves only as the loading spinner, driven by
        // the tournament states below.
        swipeRefreshLayout.isEnabled = false

        favouriteBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_star_white_24dp), null, null, null)

        Glide.with(this).load(R.drawable.img_bg_league_header).override(500, 500).into(app_bar_image)

        viewmodel.organizationLiveData.observe(this, Observer<Organization> {
            it?.let { organization ->
                Glide.with(this).load(organization.photo).into(orgBadge)
                orgName.text = organization.name
                orgLocation.visibility = if(organization.city.isEmpty()) View.GONE else View.VISIBLE
                orgLocation.text = organization.city
                orgOwner.visibility = if(organization.organizerName.isNotEmpty()) View.VISIBLE else View.GONE
                orgOwner.text = "${getString(R.string.organizer)}: ${organization.organizerName}"
                // INVISIBLE keeps the button's space, so the header does not shift when it
                // toggles.
                favouriteBtn.visibility = if(organization.isFollowed) View.INVISIBLE else View.VISIBLE

                // Runs on every organization emission; the view model skips the request while a
                // non-empty list is already held.
                viewmodel.loadTournaments()
            }
        })

        viewmodel.tournamentsLiveData.observe(this, Observer<Resource<List<Tournament>>> {
            it?.let { tournamentsResource ->
                when(tournamentsResource.status) {
                    Status.SUCCESS -> {
                        // A success without data is shown as empty and stops the spinner.
                        if(tournamentsResource.data == null) {
                            swipeRefreshLayout.isRefreshing = false
                            setEmptyState(isEmpty = true)
                            return@Observer
                        }
                        tournamentsResource.data?.let {
                            setEmptyState(isEmpty = it.isEmpty())
                            with(swipeRefreshLayout) {
                                isRefreshing = false
                            }
                            with(recyclerView) {
                                layoutManager = LinearLayoutManager(context)
                                addItemDecoration(DividerItemDecoration(context))
                                setHasFixedSize(true)
                                adapter = TournamentAdapter(it)
                            }
                        }
                    }
                    Status.ERROR -> {
                        swipeRefreshLayout.isRefreshing = false
                        setEmptyState(isEmpty = true)
                        // The message comes from the view model, which sends the fixed text
                        // "Error".
                        Toast.makeText(this, tournamentsResource.message, Toast.LENGTH_LONG).show()
                    }
                    Status.LOADING -> {
                        swipeRefreshLayout.isRefreshing = true
                    }
                }
            }
        })

        viewmodel.favouriteLiveData.observe(this, Observer<Resource<Unit>> {
            it?.let { resource ->
                when(resource.status) {
                    // LOADING and SUCCESS both hide the button, so it cannot be tapped again while
                    // a request runs or after following; only ERROR brings it back.
                    Status.SUCCESS -> {
                        favouriteBtn.visibility = View.INVISIBLE
                    }
                    Status.ERROR -> {
                        Toast.makeText(this, resource.message, Toast.LENGTH_LONG).show()
                        favouriteBtn.visibility = View.VISIBLE
                    }
                    Status.LOADING -> {
                        favouriteBtn.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // Fired after a successful follow; the pair's first value is the id handed to
        // openOrganization, and the second is the name quoted in the message.
        viewmodel.addedEvent.observe(this, Observer<Pair<Int, String>> {
            it?.let { pair ->
                AlertDialog.Builder(this)
                        .setTitle(R.string.open_org_dialog_title)
                        .setMessage("${getString(R.string.organization_added_msg, "\"${pair.second}\"")}\n\n" +
                                "${getString(R.string.open_org_dialog_body)}")
                        .setPositiveButton(R.string.confirm_emply) { _, _ ->
                            viewmodel.openOrganization(this, id = pair.first)
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .show()
            }
        })

        favouriteBtn.setOnClickListener {
            viewmodel.addToFavourites()
        }
    }

    fun setEmptyState(isEmpty: Boolean) {

    }

    //menu
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The up arrow closes the screen; super is still called for every item and its result
            // returned.
            android.R.id.home -> this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
