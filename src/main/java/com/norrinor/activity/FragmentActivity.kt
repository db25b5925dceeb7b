/*
 * Shows one fragment, chosen by a negative Long target in the launching Intent, and sets up the
 * REST client for it. onCreate first injects dependencies, then reads white-label and feature
 * flags from resources, then builds REST parameters from those flags and the stored token. Only on
 * a fresh start does it read the target extra and dispatch it through showFragmentForTarget, which
 * builds the matching fragment in fragment_box and copies intent extras into its arguments. As a
 * PostActionListener it acts only on news clicks, which it passes to Navigator. The companion
 * holds the target codes, the extra key and a shared main-thread Otto bus.
 */
package com.norrinor.activity

import android.os.Bundle
import android.os.Message
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion
import com.norrinor.core.utils.AppState
import com.norrinor.fragment.ListMatchFragment
import com.norrinor.fragment.MatchFragment
import com.norrinor.fragment.SettingsFragment
import com.norrinor.fragment.TournamentHomeFragment
import com.norrinor.stream.StreamFragment
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.ui.admin.team.list.AdminTeamsListFragment
import com.norrinor.ui.info.InfoPageFragment
import com.norrinor.ui.player.PlayerCareerFragmentBuilder
import com.norrinor.ui.search.SearchFragment
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder
import com.norrinor.utils.FirebaseAnalyticsHelper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import it.telvitec.mclibmodule.activity.RestActivity
import javax.inject.Inject

class FragmentActivity : RestActivity(), PostActionListener {

    @Inject lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper
    @Inject lateinit var appState: AppState
    @Inject lateinit var navigator: Navigator

    var whiteLabelName: String? = null
    @JvmField var isWhitelabel: Boolean = false
    var newsOn: Boolean = false
    @JvmField var advEnabled: Boolean = false


    /**
     * A new map is built on every read, so it picks up a token stored after onCreate; with no
     * token the map is empty.
     */
    val authHeaders: HashMap<String, String>
        get() {
            val headerMap = HashMap<String, String>()
            if (appState.hasToken()) {
                headerMap["Authorization"] = appState.getToken()
            }
            return headerMap
        }

    /**
     * Injection must run before readResourceFlags and setupRestClient, because both read the lateinit
     * appState; the flags must be read before setting up the REST client, since its parameters use
     * whiteLabelName.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        setContentView(R.layout.activity_fragment)
        applyTheme(R.style.AppTheme)

        readResourceFlags()
        setupRestClient()

        // A non-null bundle means the activity is being recreated, and the fragment manager
        // restores its fragments itself; adding the target fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showFragmentFromIntent()
        }

    }

    private fun showFragmentFromIntent() {
        // The default 0 is returned when the extra is missing, and every target constant is
        // negative, so a missing or non-negative extra throws; for example, 5 gives "Invalid
        // FRAGMENT_TARGET: 5". A negative value that matches no constant, such as -10800, falls
        // through every branch and shows nothing.
        val fragmentTarget = intent.getLongExtra(fragmentTargetKey, 0L)
        if (fragmentTarget >= 0) {
            throw RuntimeException("Invalid FRAGMENT_TARGET: $fragmentTarget")
        }
        showFragmentForTarget(fragmentTarget)
    }

    /**
     * The target is matched against the companion constants in turn; extras the fragment needs are
     * read here with default values and passed on as arguments.
     */
    private fun showFragmentForTarget(fragmentTarget: Long) {
        if (fragmentTarget == fragmentTargetStream) {
            // Stream is the only target that adds its fragment instead of replacing the contents
            // of fragment_box.
            addFragment(StreamFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetSearch) {
            replaceFragment(SearchFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetLoadPage) {
            // this target shows no fragment
        } else if (fragmentTarget == fragmentTargetPlayer) {
            // If either organizationInfo or its playerId is null, no fragment is shown.
            val playerId = appState.organizationInfo?.playerId
            if (playerId != null) {
                val fragment = PlayerCareerFragmentBuilder().setPlayerId(playerId).build()
                replaceFragment(fragment, com.norrinor.R.id.fragment_box)
            }
        } else if (fragmentTarget == fragmentTargetTeamList) {
            replaceFragment(AdminTeamsListFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetMatchList) {
            replaceFragment(ListMatchFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetSettings) {
            replaceFragment(SettingsFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetMatch) {
            // A missing MATCH_ID reaches MatchFragment as 0.
            val matchId = intent.getIntExtra("MATCH_ID", 0)
            val fragment = MatchFragment()
            val args = Bundle()
            args.putInt("MATCH_ID", matchId)
            fragment.arguments = args
            replaceFragment(fragment, com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetInfoPage) {
            replaceFragment(InfoPageFragment(), com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetPlayerForm) {
            var userId = intent.getIntExtra("USER_ID", 0)
            if (userId == 0) {
                finish()
            }
            val fragment = PlayerFormFragmentBuilder().withUserId(userId).build()
            replaceFragment(fragment, com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetTournamentHome) {
            val tournamentId = intent.getIntExtra("TOURNAMENT_ID", 0)
            // getStringExtra returns null when LOAD_PAGE is absent, and that null is stored in the
            // arguments unchanged.
            val loadPageTitle = intent.getStringExtra("LOAD_PAGE")
            val fragment = TournamentHomeFragment()
            val args = Bundle()
            args.putInt("TOURNAMENT_ID", tournamentId)
            args.putString("LOAD_PAGE", loadPageTitle)
            fragment.arguments = args
            replaceFragment(fragment, com.norrinor.R.id.fragment_box)
        } else if (fragmentTarget == fragmentTargetTournamentMyStats) {
            // This uses the same fragment as the tournament home target but sets no LOAD_PAGE
            // argument.
            val tournamentId = intent.getIntExtra("TOURNAMENT_ID", 0)
            val fragment = TournamentHomeFragment()
            val args = Bundle()
            args.putInt("TOURNAMENT_ID", tournamentId)
            fragment.arguments = args
            replaceFragment(fragment, com.norrinor.R.id.fragment_box)
        }
    }



    private fun readResourceFlags() {

        whiteLabelName = getString(R.string.white_label_name)
        isWhitelabel = resources.getBoolean(R.bool.is_whitelabel)
        newsOn = resources.getBoolean(R.bool.news_on)

        advEnabled = resources.getBoolean(R.bool.adv_enable)

    }

    /**
     * The Authorization value is copied in once, at creation, whereas authHeaders reads the token
     * again on every access.
     */
    private fun setupRestClient() {

        val restParams = HashMap<String, String>()

        restParams["APP"] = "Android"
        restParams["VERSION"] = version


        // WHITELABEL is sent only when the name is non-null.
        whiteLabelName?.let { restParams["WHITELABEL"] = it }

        if (appState.hasToken())
            restParams["Authorization"] = appState.getToken()

        setupRest((application as NorrinorApp).getApiEndpoint(), restParams)

    }


    override fun onStart(msg: Message?) {

    }

    override fun onLoadingChanged(loading: Boolean) {

    }

    override fun onSuccess(message: Message?) {

    }

    override fun onError(message: Message?) {

    }

    override fun onNewsClicked(news: News) {
        navigator.navigateToNews(this, news.id)
    }

    override fun onMatchClicked(match: Match) {
    }

    override fun onGalleryClicked(gallery: Gallery) {
    }

    override fun onSuggestionClicked(suggestion: Suggestion) {
    }


    companion object {

        val fragmentTargetStream: Long = -10100
        val fragmentTargetSearch: Long = -10200
        val fragmentTargetLoadPage: Long = -10300
        val fragmentTargetPlayer: Long = -10400
        val fragmentTargetTeamList: Long = -10500
        val fragmentTargetMatchList: Long = -10600
        val fragmentTargetSettings: Long = -10700
        val fragmentTargetMatch: Long = -10900
        val fragmentTargetPlayerForm: Long = -11100
        val fragmentTargetInfoPage: Long = -11200
        val fragmentTargetTournamentHome : Long = -11300
        val fragmentTargetTournamentMyStats : Long = -11400


        /**
         * Readable from anywhere, but it can be assigned only inside the companion.
         */
        var fragmentTargetKey = "FRAGMENT_TARGET"
            private set

        // the bus is registered with itself
        @JvmStatic val bus = Bus(ThreadEnforcer.MAIN).apply { register(this) }
    }

    fun injectDependencies() {
        (application as NorrinorApp).appComponent.inject(this)
    }
}
