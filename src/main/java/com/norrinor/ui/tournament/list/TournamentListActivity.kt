/*
 * Screen that hosts the tournament list pages in a ViewPager under a toolbar. onCreate injects
 * dependencies first, through a Dagger component built on the app component, because appState is
 * read right after to set the toolbar subtitle to the selected organization's name. A floating
 * button opens FragmentActivity on its search screen. Whether the app is the beach soccer Ostia
 * variant decides how the pager adapter is set up and whether the tabs are shown.
 */
package com.norrinor.ui.tournament.list

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.utils.AppState
import com.norrinor.extensions.isBeachSoccerOstia
import android.support.v7.app.AppCompatActivity
import javax.inject.Inject

class TournamentListActivity : AppCompatActivity() {
    companion object {
    }

    @Inject
    lateinit var appState: AppState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before appState is used, or the lateinit property throws.
        DaggerTournamentListComponent.builder()
                .appComponent((application as NorrinorApp).appComponent)
                .build().inject(this)

        setContentView(R.layout.activity_tournament_list)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let { actionbar ->
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.title = getString(R.string.drawer_tournaments)

            val selectedOrganization = appState.getSelectedOrganization()
            // When no organization is selected, the subtitle is null and none is shown.
            actionbar.subtitle = selectedOrganization?.name
        }

        findViewById<FloatingActionButton>(R.id.searchFab)!!.setOnClickListener {
            val intent = Intent(this, FragmentActivity::class.java)
            // Passed as the fragmentTargetKey extra so that FragmentActivity picks which screen to show.
            intent.putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetSearch)
            startActivity(intent)
        }

        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.adapter = TournamentListPagerAdapter(this, supportFragmentManager,
                isBeachSoccerOstia())

        findViewById<TabLayout>(R.id.tabLayout)!!.run {
            // The tabs are hidden in the beach soccer Ostia variant. Otherwise they are linked to
            // the pager and take their titles from its adapter.
            if (isBeachSoccerOstia()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setupWithViewPager(viewPager)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the activity instead of building a parent task, and super is
        // still called.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
