/*
 * Runs the signed-in home screen: it checks the session held in AppState, builds a navigation
 * drawer with an account header, and shows a StreamFragment once the view model reports
 * organization content. onCreate sends the user to the splash screen and finishes when there is no
 * token, no user or no organizations; otherwise it observes HomeActivityViewModel actions and
 * builds the drawer. onResume reloads missing organization info through the view model, refreshes
 * the header profiles and handles a notification carried by the launching intent. Drawer clicks,
 * header profile picks, notifications and stream callbacks all lead to Navigator or
 * FragmentActivity, and several drawer item identifiers are also passed as fragment targets.
 * Switching organization stores the new id, recreates the activity and reopens the drawer
 * afterward.
 */
package com.norrinor.activity.home

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion
import com.norrinor.core.models.SuggestionTypes
import com.norrinor.core.models.User
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.TooltipManager
import com.norrinor.extensions.isMultiOrgFlavor
import com.norrinor.network.resultModels.notification.Notification
import com.norrinor.stream.StreamFragment
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.ui.committee.CommitteeChoiceDialog
import com.norrinor.ui.tournament.list.TournamentListActivity
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import it.sephiroth.android.library.tooltip.Tooltip
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home.*
import org.parceler.Parcels

/**
 * The PostActionListener callbacks at the end map a clicked match, gallery, news item or
 * suggestion to the screen that shows it.
 */
class HomeActivity : AppCompatActivity(), PostActionListener {
    /**
     * Both stay null until setupDrawer builds them, so every later use goes through a safe call.
     */
    private var drawer: Drawer? = null
    private var accountHeader: AccountHeader? = null
    /**
     * Set just before recreate() after an organization switch; onSaveInstanceState carries it into
     * the recreated activity, which then reopens the drawer.
     */
    private var fromChangeOrg = false
    /**
     * Filled by injectDependencies, which onCreate runs before anything reads these fields.
     */
    @Inject
    lateinit var appState: AppState
    @Inject
    lateinit var navigator: Navigator

    private lateinit var viewModel: HomeActivityViewModel

    private fun injectDependencies() {
        (application as NorrinorApp).appComponent.inject(this@HomeActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because the guards below already use navigator.
        injectDependencies()
        setContentView(R.layout.activity_home)

        viewModel = ViewModelProviders.of(this).get(HomeActivityViewModel::class.java)

        // Each guard returns after sending the user to splash, so the toolbar, observer and drawer
        // are set up only with a token, a user and at least one organization; setupDrawer relies
        // on the user check.
        if (!viewModel.appState.hasToken()) {
            navigator.navigateToSplash(this)
            finish()
            return
        }

        if (viewModel.appState.user == null) {
            navigator.navigateToSplash(this)
            finish()
            return
        }

        if (viewModel.appState.organizations.isEmpty()) {
            navigator.navigateToSplash(this)
            finish()
            return
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(viewModel.currentOrganization.name)

        // SHOW_ORG_CONTENT is the point where the organization-specific drawer items and the
        // stream fragment appear.
        viewModel.actionEvent.observe(this, Observer { action ->
            when (action) {
                HomeActivityActions.SHOW_ORG_CONTENT -> {
                    addDynamicDrawerItems()
                    supportFragmentManager.beginTransaction()
                            .replace(com.norrinor.R.id.fragment_box, StreamFragment().apply {
                                setArguments(Bundle().apply {
                                    // Falls back to true when organizationInfo or its showNews is
                                    // null.
                                    putBoolean("SHOW_NEWS", this@HomeActivity.appState.organizationInfo?.showNews ?: true)
                                })
                            }).commit()
                }
                HomeActivityActions.SHOW_COMMITTEE_DIALOG -> {
                    showCommitteeDialog()
                }
                HomeActivityActions.GOTO_SPLASH -> {
                    navigator.navigateToSplash(this)
                    finish()
                }
            }
        })

        // LiveData delivers to the observer only once the activity is started, so by then the
        // drawer built here exists for addDynamicDrawerItems.
        setupDrawer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("FROM_CHANGE_ORG", fromChangeOrg)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Consumes the flag set by an organization switch: it resets it and opens the drawer after
        // 1000 ms, so the recreated screen shows the drawer with the newly chosen organization.
        if (savedInstanceState != null && savedInstanceState.getBoolean("FROM_CHANGE_ORG", false)) {
            fromChangeOrg = false
            Handler().postDelayed({
                drawer?.openDrawer()
            }, 1000)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun setupDrawer() {
        val headerTitle = viewModel.currentOrganization.name
        // onCreate returns before reaching this when the user is null.
        val user = appState.user!!
        accountHeader = AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.bgdrawer)
                .withSelectionFirstLine(user.name)
                .withSelectionSecondLine(if(!isMultiOrgFlavor()) "" else headerTitle)
                .apply { if(isMultiOrgFlavor()) {
                    withOnAccountHeaderListener(object : AccountHeader.OnAccountHeaderListener {
                        override fun onProfileChanged(view: View?, profile: IProfile<*>, currentProfile: Boolean): Boolean {
                            // -10000L is the manage-organizations entry that
                            // updateAccountHeaderProfiles places at the top of the profile list.
                            if (profile.identifier == -10000L) {
                                navigator.navigateToOrganizationChooser(this@HomeActivity)
                            } else {
                                // Picking the organization that is already selected changes
                                // nothing and returns true.
                                if (appState.getSelectedOrgId() == profile.identifier.toInt()) return true
                                appState.setSelectedOrgId(profile.identifier.toInt())
                                // Clearing organizationInfo makes onResume in the recreated
                                // activity call loadOrganizationInfo for the new organization.
                                appState.organizationInfo = null
                                fromChangeOrg = true
                                recreate()
                            }
                            return false
                        }
                    })
                } else {
                    withSelectionListEnabledForSingleProfile(false)
                } }
                .build()

        // In the multi-org flavor, tapping the header toggles the organization list and disables
        // further showings of the change-organization tooltip.
        accountHeader?.getView()?.findViewById<View>(com.norrinor.R.id.material_drawer_account_header)?.setOnClickListener {
            if(isMultiOrgFlavor()) {
                accountHeader?.toggleSelectionList(this)
                TooltipManager.TooltipType.CHANGE_ORGANIZATION.disableShow()
            }
        }

        // These identifiers are the keys handleDrawerClick switches on; -10300L also anchors where
        // addDynamicDrawerItems inserts its entries.
        val items: MutableList<IDrawerItem<*, *>> = arrayOf<IDrawerItem<*, *>>(
                PrimaryDrawerItem()
                        .withName(com.norrinor.core.R.string.drawer_newsfeed)
                        .withIcon(R.drawable.drawernav_04)
                        .withIdentifier(-10100L),
                PrimaryDrawerItem()
                        .withName(com.norrinor.stream.R.string.mc_search)
                        .withIcon(R.drawable.ic_search_black_24dp)
                        .withSelectable(false)
                        .withIdentifier(-10200L),
                PrimaryDrawerItem()
                        .withName(com.norrinor.core.R.string.drawer_tournaments)
                        .withIcon(R.drawable.drawernav_01)
                        .withSelectable(false)
                        .withIdentifier(-10300L)
        ).toMutableList()

        items.add(DividerDrawerItem().withIdentifier(-11000L))

        items.add(PrimaryDrawerItem()
                .withName(com.norrinor.core.R.string.drawer_settings)
                .withIcon(R.drawable.drawernav_08)
                .withSelectable(false)
                .withIdentifier(-10700L))

        items.add(PrimaryDrawerItem()
                .withName(com.norrinor.stream.R.string.mc_info)
                .withIcon(R.drawable.ic_information_outline_black_24dp)
                .withSelectable(false)
                .withIdentifier(-11200L))

        items.add(PrimaryDrawerItem()
                .withName(com.norrinor.core.R.string.drawer_logout)
                .withIcon(R.drawable.drawernav_09)
                .withSelectable(false)
                .withIdentifier(-10800L))

        drawer = DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHasStableIds(true)
                .withItemAnimator(AlphaCrossFadeAnimator() as RecyclerView.ItemAnimator)
                .addDrawerItems(*items.toTypedArray())
                .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                    // Every click goes through handleDrawerClick first; page entries built from
                    // idTitles get no identifier here and navigate only through their IdTitle tag.
                    // Returning false reports the click to the drawer as unconsumed.
                    override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*, RecyclerView.ViewHolder>): Boolean {
                        handleDrawerClick(drawerItem.identifier)
                        if (drawerItem.tag is IdTitle) {
                            navigator.navigateToPage(this@HomeActivity, (drawerItem.tag as IdTitle).id)
                        }
                        return false
                    }
                })
                .withOnDrawerListener(object : Drawer.OnDrawerListener {
                    override fun onDrawerOpened(drawerView: View) {
                        // The change-organization tooltip is requested on each opening, but only
                        // in the multi-org flavor.
                        if (isMultiOrgFlavor()) showOrganizationTooltip(drawerView)
                    }

                    override fun onDrawerClosed(drawerView: View) {

                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                    }
                }).apply {
                    accountHeader?.let { withAccountHeader(it) }
                    // The toolbar comes from the synthetic layout import and is attached to the
                    // drawer only when present.
                    if (toolbar != null) {
                        withToolbar(toolbar)
                    }
                }
                .build()
    }

    private fun showOrganizationTooltip(view: View) {
        // The tooltip is anchored above the account header's text section and points at the
        // organization switcher.
        TooltipManager.show(
                TooltipManager.TooltipType.CHANGE_ORGANIZATION,
                this,
                view.findViewById(com.norrinor.R.id.material_drawer_account_header_text_section),
                Tooltip.Gravity.TOP,
                stringResId = R.string.tooltip_change_organization
        )
    }

    private fun addDynamicDrawerItems() {
        drawer?.apply {
            // Items are inserted right after the tournaments entry
            var pos = getPosition(-10300L)
            // Nothing is inserted until both organizationInfo and the user are present. Each
            // insertion pre-increments pos, so the entries keep the order written here: if
            // getPosition returns 5, the career item goes to 6, the divider to 7, the first
            // idTitle page to 8, and so on.
            appState.organizationInfo?.let { orgInfo ->
                appState.user?.let { user ->
                    if (orgInfo.playerId > 0) {
                        addItemAtPosition(PrimaryDrawerItem()
                                .withName(R.string.my_career)
                                .withIcon(R.drawable.ic_drw_career_medal_black_32dp)
                                .withSelectable(false)
                                .withIdentifier(-10400L), ++pos)
                    }
                    // The divider sets the page entries apart and is added only when there is at
                    // least one.
                    if(appState.idTitles.isNotEmpty()) {
                        addItemAtPosition(DividerDrawerItem(), ++pos)
                    }
                    appState.idTitles.forEach { title ->
                        addItemAtPosition(PrimaryDrawerItem()
                                .withName(title.title)
                                .withTag(title)
                                .withSelectable(false), ++pos)
                    }
                    val hasTeamPermission = user.hasPermission(User.UserPermissions.MANAGE_TEAM)
                    val hasFixturePermission = user.hasPermission(User.UserPermissions.NEXT_MATCHES)
                    //If user has any kind of permission, add an admin section
                    if (hasTeamPermission || hasFixturePermission) {
                        // The admin header is shared by both permissions, while each entry below
                        // needs its own permission.
                        addItemAtPosition(SectionDrawerItem().withName(com.norrinor.core.R.string.admin).withIdentifier(-1200L), ++pos)
                        if (hasTeamPermission) {
                            addItemAtPosition(PrimaryDrawerItem()
                                    .withName(com.norrinor.core.R.string.tt_team)
                                    .withIcon(R.drawable.drawernav_11_32dp)
                                    .withSelectable(false)
                                    .withIdentifier(-10500L), ++pos)
                        }
                        if (hasFixturePermission) {
                            addItemAtPosition(PrimaryDrawerItem()
                                    .withName(com.norrinor.core.R.string.drawer_matches)
                                    .withIcon(R.drawable.dn_matches)
                                    .withSelectable(false)
                                    .withIdentifier(-10600L), ++pos)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on every resume, so the header follows appState.organizations. In multi-org mode each
     * organization becomes a profile keyed by its id, only the current one is selectable, and the
     * manage entry is inserted at index 0; otherwise only the user's photo is set as the active
     * profile.
     */
    private fun updateAccountHeaderProfiles() {
        if(isMultiOrgFlavor()) {
            val organizations = appState.organizations
            val currentOrg = viewModel.currentOrganization

            val profiles = organizations.map {
                ProfileDrawerItem().withName(it.name)
                        .withTypeface(Typeface.DEFAULT_BOLD)
                        .withIcon(it.photo)
                        .withSelectable(it.id == currentOrg.id)
                        .withIdentifier(it.id.toLong()) as IProfile<*>
            }.toMutableList().apply {
                add(0, ProfileSettingDrawerItem().withName(com.norrinor.core.R.string.manage_organizations)
                        .withIcon(R.drawable.drawernav_08)
                        .withSelectable(false)
                        .withIdentifier(-10000L))
            }
            accountHeader?.setProfiles(profiles)
        } else {
            accountHeader?.setActiveProfile(ProfileSettingDrawerItem()
                    .withIcon(appState.user!!.photo)
                    .withSelectable(false))
        }

    }

    /**
     * The grouped ids open FragmentActivity with the drawer id itself as the fragment target, and
     * the tournaments id opens TournamentListActivity instead. Any id not listed does nothing
     * here.
     */
    private fun handleDrawerClick(id: Long) {
        when (id) {
            -10300L -> {
                startActivity(Intent(this, TournamentListActivity::class.java))
            }
            -10200L, -10400L, -10500L, -10600L, -11200L, -10700L -> {
                startActivity(Intent(this, FragmentActivity::class.java).apply {
                    putExtra(FragmentActivity.fragmentTargetKey, id)
                })
            }
            -10800L -> {
                // Logout asks for confirmation first; only the positive button clears the session,
                // returns to splash and finishes.
                AlertDialog.Builder(this)
                        .setMessage(com.norrinor.stream.R.string.mc_exit_msg)
                        .setPositiveButton(com.norrinor.stream.R.string.mc_exit) { dialog, _ ->
                            dialog.dismiss()
                            appState.clearSession()
                            navigator.navigateToSplash(this)
                            finish()
                        }
                        .setNegativeButton(com.norrinor.stream.R.string.mc_no) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create().show()
            }
            -70000L -> { //Resets all tooltip show counters
                TooltipManager.resetAllShowCounts()
                Toast.makeText(this, "Tooltip Reset", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs after onCreate and on every return to the screen. A missing token sends the user to
     * splash. Organization info is requested only when a token and a user exist and no info is
     * cached, which is how an organization switch gets fresh data.
     */
    override fun onResume() {
        super.onResume()
        if (!appState.hasToken()) {
            navigator.navigateToSplash(this)
            finish()
        }
        if (appState.hasToken() && appState.user != null) {
            if (appState.organizationInfo == null) viewModel.loadOrganizationInfo()
        }
        updateAccountHeaderProfiles()
        handleNotificationIntent()
    }

    private fun handleNotificationIntent() {
        if (intent == null) return

        // Parcels.unwrap turns the Parceler-wrapped extra back into a Notification, giving null
        // when the extra is absent.
        val notification: Notification? = Parcels.unwrap(intent.getParcelableExtra(Notification.parcelKey))
        if (notification != null) {
            handleNotification(notification)
            // Removing the extra keeps the same notification from being handled again on the next
            // onResume, since the activity keeps the same intent.
            intent.removeExtra(Notification.parcelKey)
        }
    }

    private fun showCommitteeDialog() {
        val fragment = CommitteeChoiceDialog.newInstance(appState.getSelectedOrgId())
        fragment.show(supportFragmentManager, "committee_choice_dialog")
    }

    private fun handleNotification(notification: Notification) {
        // In the multi-org flavor a notification whose organizationId is 0 is dropped.
        if (isMultiOrgFlavor() && notification.organizationId == 0) return
        val entityId = notification.entityId
        // NEWS and ALBUM go through Navigator. MATCH and STATEMENT open FragmentActivity with a
        // target constant plus the entity id under MATCH_ID or TOURNAMENT_ID. Any other action is
        // ignored.
        when (notification.action) {
            Notification.Companion.Action.NEWS -> navigator.navigateToNews(this, entityId)
            Notification.Companion.Action.ALBUM -> navigator.navigateToGallery(this, entityId)
            Notification.Companion.Action.MATCH -> {
                startActivity(Intent(this, FragmentActivity::class.java).apply {
                    putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetMatch)
                    putExtra("MATCH_ID", notification.entityId)
                })
            }
            Notification.Companion.Action.STATEMENT -> {
                startActivity(Intent(this, FragmentActivity::class.java).apply {
                    putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetTournamentHome)
                    putExtra("TOURNAMENT_ID", notification.entityId)
                    putExtra("LOAD_PAGE", "statement")
                })
            }
            else -> {}
        }
    }

    /**
     * Takes the same path as a MATCH notification, using the clicked match's id.
     */
    override fun onMatchClicked(match: Match) {
        startActivity(Intent(this, FragmentActivity::class.java).apply {
            putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetMatch)
            putExtra("MATCH_ID", match.id)
        })
    }

    override fun onGalleryClicked(gallery: Gallery) {
        navigator.navigateToGallery(this, gallery.id)
    }

    override fun onNewsClicked(news: News) {
        navigator.navigateToNews(this, news.id)
    }

    override fun onSuggestionClicked(suggestion: Suggestion) {
        when (suggestion.type) {
            SuggestionTypes.FOLLOW_TOURNAMENT -> {
                // Reuses the tournaments drawer branch, which opens TournamentListActivity.
                handleDrawerClick(-10300L)
            }
            SuggestionTypes.COMPLETE_PLAYER_PROFILE -> {
                // Without a user, the profile-completion suggestion does nothing.
                if (appState.user != null) {
                    startActivity(Intent(this, FragmentActivity::class.java).apply {
                        putExtra(FragmentActivity.fragmentTargetKey, FragmentActivity.fragmentTargetPlayerForm)
                        putExtra("USER_ID", appState.user!!.id)
                    })
                }
            }
            else -> {}
        }
    }
}
