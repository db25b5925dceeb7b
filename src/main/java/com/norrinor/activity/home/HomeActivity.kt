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

class HomeActivity : AppCompatActivity(), PostActionListener {
    private var drawer: Drawer? = null
    private var accountHeader: AccountHeader? = null
    private var fromChangeOrg = false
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
        injectDependencies()
        setContentView(R.layout.activity_home)

        viewModel = ViewModelProviders.of(this).get(HomeActivityViewModel::class.java)

        if (!viewModel.appState.hasToken()) {
            navigator.goToSplash(this)
            finish()
            return
        }

        if (viewModel.appState.user == null) {
            navigator.goToSplash(this)
            finish()
            return
        }

        if (viewModel.appState.organizations.isEmpty()) {
            navigator.goToSplash(this)
            finish()
            return
        }

        setSupportActionBar(toolbar)
        supportActionBar?.a(viewModel.currentOrganization.name)

        viewModel.actionEvent.observe(this, Observer { action ->
            when (action) {
                HomeActivityActions.SHOW_ORG_CONTENT -> {
                    addDynamicDrawerItems()
                    supportFragmentManager.beginTransaction()
                            .b(com.norrinor.R.id.fragment_box, StreamFragment().apply {
                                g(Bundle().apply {
                                    putBoolean("SHOW_NEWS", this@HomeActivity.appState.organizationInfo?.showNews ?: true)
                                })
                            }).c()
                }
                HomeActivityActions.SHOW_COMMITTEE_DIALOG -> {
                    showCommitteeDialog()
                }
                HomeActivityActions.GOTO_SPLASH -> {
                    navigator.goToSplash(this)
                    finish()
                }
            }
        })

        setupDrawer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("FROM_CHANGE_ORG", fromChangeOrg)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("FROM_CHANGE_ORG", false)) {
            fromChangeOrg = false
            Handler().postDelayed({
                drawer?.b()
            }, 1000)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun setupDrawer() {
        val headerTitle = viewModel.currentOrganization.name
        val user = appState.user!!
        accountHeader = AccountHeaderBuilder()
                .a(this)
                .a(R.drawable.bgdrawer)
                .a(user.name)
                .b(if(!isMultiOrgFlavor()) "" else headerTitle)
                .apply { if(isMultiOrgFlavor()) {
                    a(object : AccountHeader.OnAccountHeaderListener {
                        override fun a(view: View?, profile: IProfile<*>, currentProfile: Boolean): Boolean {
                            if (profile.d() == -10000L) {
                                navigator.openManageOrganizations(this@HomeActivity)
                            } else {
                                if (appState.selectedOrgId == profile.d().toInt()) return true
                                appState.selectedOrgId = profile.d().toInt()
                                appState.organizationInfo = null
                                fromChangeOrg = true
                                recreate()
                            }
                            return false
                        }
                    })
                } else {
                    a(false)
                } }
                .a()

        accountHeader?.a()?.findViewById<View>(com.norrinor.R.id.material_drawer_account_header)?.setOnClickListener {
            if(isMultiOrgFlavor()) {
                accountHeader?.a(this)
                TooltipManager.TooltipType.CHANGE_ORGANIZATION.disableShow()
            }
        }

        val items: MutableList<IDrawerItem<*, *>> = arrayOf<IDrawerItem<*, *>>(
                PrimaryDrawerItem()
                        .b(com.norrinor.core.R.string.drawer_newsfeed)
                        .a(R.drawable.drawernav_04)
                        .a(-10100L),
                PrimaryDrawerItem()
                        .b(com.norrinor.stream.R.string.mc_search)
                        .a(R.drawable.ic_search_black_24dp)
                        .d(false)
                        .a(-10200L),
                PrimaryDrawerItem()
                        .b(com.norrinor.core.R.string.drawer_tournaments)
                        .a(R.drawable.drawernav_01)
                        .d(false)
                        .a(-10300L)
        ).toMutableList()

        items.add(DividerDrawerItem().a(-11000L))

        items.add(PrimaryDrawerItem()
                .b(com.norrinor.core.R.string.drawer_settings)
                .a(R.drawable.drawernav_08)
                .d(false)
                .a(-10700L))

        items.add(PrimaryDrawerItem()
                .b(com.norrinor.stream.R.string.mc_info)
                .a(R.drawable.ic_information_outline_black_24dp)
                .d(false)
                .a(-11200L))

        items.add(PrimaryDrawerItem()
                .b(com.norrinor.core.R.string.drawer_logout)
                .a(R.drawable.drawernav_09)
                .d(false)
                .a(-10800L))

        drawer = DrawerBuilder()
                .a(this)
                .a(true)
                .b(true)
                .a(AlphaCrossFadeAnimator() as RecyclerView.ItemAnimator)
                .a(*items.toTypedArray())
                .a(object : Drawer.OnDrawerItemClickListener {
                    override fun a(view: View?, position: Int, drawerItem: IDrawerItem<*, RecyclerView.ViewHolder>): Boolean {
                        handleDrawerClick(drawerItem.d())
                        if (drawerItem.k() is IdTitle) {
                            navigator.openIdTitle(this@HomeActivity, (drawerItem.k() as IdTitle).id)
                        }
                        return false
                    }
                })
                .a(object : Drawer.OnDrawerListener {
                    override fun b(drawerView: View) {
                        if (isMultiOrgFlavor()) showOrganizationTooltip(drawerView)
                    }

                    override fun a(drawerView: View) {

                    }

                    override fun a(drawerView: View, slideOffset: Float) {

                    }
                }).apply {
                    accountHeader?.let { a(it) }
                    if (toolbar != null) {
                        a(toolbar)
                    }
                }
                .e()
    }

    private fun showOrganizationTooltip(view: View) {
        TooltipManager.instance.show(
                TooltipManager.TooltipType.CHANGE_ORGANIZATION,
                this,
                view.findViewById(com.norrinor.R.id.material_drawer_account_header_text_section),
                Tooltip.Gravity.TOP,
                textRes = R.string.tooltip_change_organization
        )
    }

    private fun addDynamicDrawerItems() {
        drawer?.apply {
            // Items are inserted right after the tournaments entry
            var pos = a(-10300L)
            appState.organizationInfo?.let { orgInfo ->
                appState.user?.let { user ->
                    if (orgInfo.playerId > 0) {
                        a(PrimaryDrawerItem()
                                .b(R.string.my_career)
                                .a(R.drawable.ic_drw_career_medal_black_32dp)
                                .d(false)
                                .a(-10400L), ++pos)
                    }
                    if(appState.idTitles.isNotEmpty()) {
                        a(DividerDrawerItem(), ++pos)
                    }
                    appState.idTitles.forEach { title ->
                        a(PrimaryDrawerItem()
                                .a(title.name)
                                .a(title)
                                .d(false), ++pos)
                    }
                    val hasTeamPermission = user.hasPermission(User.UserPermissions.MANAGE_TEAM)
                    val hasFixturePermission = user.hasPermission(User.UserPermissions.NEXT_MATCHES)
                    //If user has any kind of permission, add an admin section
                    if (hasTeamPermission || hasFixturePermission) {
                        a(SectionDrawerItem().a(com.norrinor.core.R.string.admin).a(-1200L), ++pos)
                        if (hasTeamPermission) {
                            a(PrimaryDrawerItem()
                                    .b(com.norrinor.core.R.string.tt_team)
                                    .a(R.drawable.drawernav_11_32dp)
                                    .d(false)
                                    .a(-10500L), ++pos)
                        }
                        if (hasFixturePermission) {
                            a(PrimaryDrawerItem()
                                    .b(com.norrinor.core.R.string.drawer_matches)
                                    .a(R.drawable.dn_matches)
                                    .d(false)
                                    .a(-10600L), ++pos)
                        }
                    }
                }
            }
        }
    }

    private fun updateAccountHeaderProfiles() {
        if(isMultiOrgFlavor()) {
            val organizations = appState.organizations
            val currentOrg = viewModel.currentOrganization

            val profiles = organizations.map {
                ProfileDrawerItem().b(it.name)
                        .a(Typeface.DEFAULT_BOLD)
                        .a(it.photo)
                        .d(it.id == currentOrg.id)
                        .a(it.id.toLong()) as IProfile<*>
            }.toMutableList().apply {
                add(0, ProfileSettingDrawerItem().b(com.norrinor.core.R.string.manage_organizations)
                        .a(R.drawable.drawernav_08)
                        .f(false)
                        .a(-10000L))
            }
            accountHeader?.a(profiles)
        } else {
            accountHeader?.a(ProfileSettingDrawerItem()
                    .a(appState.user!!.photo)
                    .f(false))
        }

    }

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
                AlertDialog.Builder(this)
                        .setMessage(com.norrinor.stream.R.string.mc_exit_msg)
                        .setPositiveButton(com.norrinor.stream.R.string.mc_exit) { dialog, _ ->
                            dialog.dismiss()
                            appState.clearSession()
                            navigator.goToSplash(this)
                            finish()
                        }
                        .setNegativeButton(com.norrinor.stream.R.string.mc_no) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create().show()
            }
            -70000L -> { //Resets all tooltip show counters
                TooltipManager.instance.resetAllShowCounts()
                Toast.makeText(this, "Tooltip Reset", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!appState.hasToken()) {
            navigator.goToSplash(this)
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

        val notification: Notification? = Parcels.unwrap(intent.getParcelableExtra(Notification.parcelKey))
        if (notification != null) {
            handleNotification(notification)
            intent.removeExtra(Notification.parcelKey)
        }
    }

    private fun showCommitteeDialog() {
        val fragment = CommitteeChoiceDialog.newInstance(appState.selectedOrgId)
        fragment.a(supportFragmentManager, "committee_choice_dialog")
    }

    private fun handleNotification(notification: Notification) {
        if (isMultiOrgFlavor() && notification.organizationId == 0) return
        val entityId = notification.entityId
        when (notification.action) {
            Notification.Companion.Action.NEWS -> navigator.openNews(this, entityId)
            Notification.Companion.Action.ALBUM -> navigator.openGallery(this, entityId)
            Notification.Companion.Action.MATCH -> {
                startActivity(Intent(this, FragmentActivity::class.java).apply {
                    putExtra(FragmentActivity.fragmentTargetKey, -10900L)
                    putExtra("MATCH_ID", notification.entityId)
                })
            }
            Notification.Companion.Action.STATEMENT -> {
                startActivity(Intent(this, FragmentActivity::class.java).apply {
                    putExtra(FragmentActivity.fragmentTargetKey, -11300L)
                    putExtra("TOURNAMENT_ID", notification.entityId)
                    putExtra("LOAD_PAGE", "statement")
                })
            }
        }
    }

    override fun onMatchClicked(match: Match) {
        startActivity(Intent(this, FragmentActivity::class.java).apply {
            putExtra(FragmentActivity.fragmentTargetKey, -10900L)
            putExtra("MATCH_ID", match.id)
        })
    }

    override fun onGalleryClicked(gallery: Gallery) {
        navigator.openGallery(this, gallery.id)
    }

    override fun onNewsClicked(news: News) {
        navigator.openNews(this, news.id)
    }

    override fun onSuggestionClicked(suggestion: Suggestion) {
        when (suggestion.type) {
            SuggestionTypes.FOLLOW_TOURNAMENT -> {
                handleDrawerClick(-10300L)
            }
            SuggestionTypes.COMPLETE_PLAYER_PROFILE -> {
                if (appState.user != null) {
                    startActivity(Intent(this, FragmentActivity::class.java).apply {
                        putExtra(FragmentActivity.fragmentTargetKey, -11100L)
                        putExtra("USER_ID", appState.user!!.id)
                    })
                }
            }
        }
    }
}
