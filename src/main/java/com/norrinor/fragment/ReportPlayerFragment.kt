/*
 * Edits one player's entry in a match report: two goal counters, a best-player rating, a keeper
 * rating, yellow and red cards, and two discipline counters. onCreateView gets the player and the
 * report mode from the fragment tagged "TAG_TEAMS". onViewCreated then wires the controls in
 * initView and copies the player's values into them in fillPlayerData. Every edit is written
 * straight to the Player returned by that fragment's findPlayerById. The report mode decides
 * whether the switch marks a goalkeeper or a best player, and which fields are shown and filled.
 */
package com.norrinor.fragment

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrinor.R
import com.norrinor.activity.FragmentActivity
import com.norrinor.core.ui.base.BaseFragment
import com.norrinor.`object`.InfoMatch
import com.norrinor.`object`.Player
import com.norrinor.proclub.extensions.addOnTextChanged
import com.norrinor.proclub.extensions.requireView

class ReportPlayerFragment : BaseFragment() {

    companion object {

    }

    /**
     * Falls back to 0 when the arguments carry no "PLAYER_ID".
     */
    private var playerId = 0
    /**
     * Stays null if the teams fragment is absent or has no match for playerId. Then the handlers
     * below change no model data, and only the view updates still happen.
     */
    private var player: Player? = null
    /**
     * Kept as BEST_PLAYER unless the teams fragment supplies a mode.
     */
    private var reportPlayerType: InfoMatch.ReportPlayerType = InfoMatch.ReportPlayerType.BEST_PLAYER

    /**
     * Resolves the player and the mode before the view exists, so that initView and fillPlayerData
     * can rely on them; creating the view is left to BaseFragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // applying bundle
        this.arguments?.let {
            playerId = it.getInt("PLAYER_ID", 0)
        }

        // The lookup goes through the activity's fragment manager, so it finds the teams screen
        // only while that fragment is still registered under "TAG_TEAMS".
        val reportTeamFragment = activity?.supportFragmentManager?.findFragmentByTag("TAG_TEAMS") as ReportTeamFragment?
        if (reportTeamFragment != null) {
            this.player = reportTeamFragment.findPlayerById(this.playerId)
            val info = reportTeamFragment.report.infoMatch
            this.reportPlayerType = info.getReportPlayerType()
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * initView runs first, so every listener is attached before fillPlayerData writes the stored
     * values into the fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        player?.let {
            fillPlayerData()
        }
    }

    /**
     * Each counter row follows one pattern: plus parses the field and writes the value + 1, cancel
     * writes zero, and a text watcher copies any parsable text back into the player.
     */
    fun initView() {
        player?.let {
            // The toolbar shows the player's name, and the jersey number as a subtitle only when
            // that string is not empty.
            requireView().findViewById<Toolbar>(R.id.toolbar)!!.title = it.getName()
            if (it.getJerseyNumber().isNotEmpty()) {
                requireView().findViewById<Toolbar>(R.id.toolbar)!!.subtitle = it.getJerseyNumber()
            }
        }

        (activity as? FragmentActivity)?.setToolbar(requireView().findViewById<Toolbar>(R.id.toolbar)!!)

        // Navigating up pops the back stack, which returns to the fragment that added this one.
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Also fills both discipline fields from discipline entries 7 and 8. This happens before
        // their text watchers are attached below.
        setDisciplineEnabled(true)

        requireView().findViewById<ImageView>(R.id.goalPlus)!!.setOnClickListener {
            // Text that is empty or not an integer counts as 0, so "abc" becomes "1" and "3"
            // becomes "4".
            val goalsValue = requireView().findViewById<EditText>(R.id.goalEditText)!!.text.toString().toIntOrNull() ?: 0
            requireView().findViewById<EditText>(R.id.goalEditText)!!.setText((goalsValue + 1).toString())
        }
        requireView().findViewById<ImageView>(R.id.goalCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.goalEditText)!!.setText(0.toString())
        }
        requireView().findViewById<EditText>(R.id.goalEditText)!!.addOnTextChanged {
            // Unparsable text, such as an empty field, returns early and keeps the previous score.
            // Clearing the field therefore leaves the old value in the player.
            player?.getScoreById(1)?.value = it.toIntOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.aGoalPlus)!!.setOnClickListener {
            val goalsValue = requireView().findViewById<EditText>(R.id.aGoalEditText)!!.text.toString().toIntOrNull() ?: 0
            requireView().findViewById<EditText>(R.id.aGoalEditText)!!.setText((goalsValue + 1).toString())
        }
        requireView().findViewById<ImageView>(R.id.aGoalCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.aGoalEditText)!!.setText(0.toString())
        }
        requireView().findViewById<EditText>(R.id.aGoalEditText)!!.addOnTextChanged {
            player?.getScoreById(2)?.value = it.toIntOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.bestPlus)!!.setOnClickListener {
            // Parsed as a double, so "2.0" becomes "3.0" and an invalid entry becomes "1.0".
            val bestValue = requireView().findViewById<EditText>(R.id.bestEditText)!!.text.toString().toDoubleOrNull() ?: 0.0
            requireView().findViewById<EditText>(R.id.bestEditText)!!.setText((bestValue + 1.0).toString())
        }
        requireView().findViewById<ImageView>(R.id.bestCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.bestEditText)!!.setText(0.0.toString())
        }
        requireView().findViewById<EditText>(R.id.bestEditText)!!.addOnTextChanged {
            // Only text that parses as a double reaches topPlayer; anything else leaves the rating
            // as it was.
            player?.topPlayer = it.toDoubleOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.keeperPlus)!!.setOnClickListener {
            val keeperValue = requireView().findViewById<EditText>(R.id.keeperEditText)!!.text.toString().toDoubleOrNull() ?: 0.0
            requireView().findViewById<EditText>(R.id.keeperEditText)!!.setText((keeperValue + 1.0).toString())
        }
        requireView().findViewById<ImageView>(R.id.keeperCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.keeperEditText)!!.setText(0.0.toString())
        }
        requireView().findViewById<EditText>(R.id.keeperEditText)!!.addOnTextChanged {
            player?.topGoalkeeper = it.toDoubleOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.matchDisPlus)!!.setOnClickListener {
            val value = requireView().findViewById<EditText>(R.id.matchDisEditText)!!.text.toString().toIntOrNull() ?: 0
            requireView().findViewById<EditText>(R.id.matchDisEditText)!!.setText((value + 1).toString())
        }
        requireView().findViewById<ImageView>(R.id.matchDisCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.matchDisEditText)!!.setText(0.toString())
        }
        requireView().findViewById<EditText>(R.id.matchDisEditText)!!.addOnTextChanged {
            // Writes into discipline entry 7. Nothing is stored if the player lacks that entry or
            // the text is not an integer.
            player?.getDisciplineById(7)?.value = it.toIntOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.dayDisPlus)!!.setOnClickListener {
            val value = requireView().findViewById<EditText>(R.id.dayDisEditText)!!.text.toString().toIntOrNull() ?: 0
            requireView().findViewById<EditText>(R.id.dayDisEditText)!!.setText((value + 1).toString())
        }
        requireView().findViewById<ImageView>(R.id.dayDisCancel)!!.setOnClickListener {
            requireView().findViewById<EditText>(R.id.dayDisEditText)!!.setText(0.toString())
        }
        requireView().findViewById<EditText>(R.id.dayDisEditText)!!.addOnTextChanged {
            player?.getDisciplineById(8)?.value = it.toIntOrNull() ?: return@addOnTextChanged
        }

        requireView().findViewById<ImageView>(R.id.yellowImg)!!.setOnClickListener {
            // Acts as a toggle on discipline entry 1: a card that has a value is cleared to 0, and
            // any other state is set to 1. updateCards then syncs the icon's selected state.
            val yellowCard = player?.getDisciplineById(1)
            if (player != null && yellowCard != null && yellowCard.hasValue()) {
                player?.getDisciplineById(1)?.value = 0
            }
            else {
                player?.getDisciplineById(1)?.value = 1
            }
            updateCards()
        }

        requireView().findViewById<ImageView>(R.id.redImg)!!.setOnClickListener {
            val redCard = player?.getDisciplineById(2)
            if (player != null && redCard != null && redCard.hasValue()) {
                player?.getDisciplineById(2)?.value = 0
            }
            else {
                player?.getDisciplineById(2)?.value = 1
            }
            updateCards()
        }

        // The same switch sets isGoalkeeper in GOALKEEPER mode and isBestPlayer in BEST_PLAYER
        // mode; other modes store nothing.
        requireView().findViewById<SwitchCompat>(R.id.isKeeperSwitch)!!.setOnCheckedChangeListener { _, checked ->
            when (reportPlayerType) {
                InfoMatch.ReportPlayerType.GOALKEEPER -> {
                    player?.isGoalkeeper = checked
                }
                InfoMatch.ReportPlayerType.BEST_PLAYER -> {
                    player?.isBestPlayer = checked
                }
                else -> {
                }
            }
            // Always follows isGoalkeeper, even in BEST_PLAYER mode. In that mode, turning the
            // switch for a non-goalkeeper zeroes topGoalkeeper.
            setKeeperEnabled(player?.isGoalkeeper ?: false)
        }
        // Relabels the switch and shows the keeper box only in GOALKEEPER mode. Other modes keep
        // the layout's defaults.
        when (reportPlayerType) {
            InfoMatch.ReportPlayerType.GOALKEEPER -> {
                requireView().findViewById<TextView>(R.id.isKeeperText)!!.setText(com.norrinor.core.R.string.info_isGoalKeeper)
                requireView().findViewById<RelativeLayout>(R.id.keeperBox)!!.visibility = View.VISIBLE
            }
            InfoMatch.ReportPlayerType.BEST_PLAYER -> {
                requireView().findViewById<TextView>(R.id.isKeeperText)!!.setText(com.norrinor.core.R.string.info_isTopPlayer)
                requireView().findViewById<RelativeLayout>(R.id.keeperBox)!!.visibility = View.GONE
            }
            else -> {
            }
        }


    }

    /**
     * Copies the model into the fields. Missing score entries show "0".
     */
    private fun fillPlayerData() {
        player?.let { player ->

            requireView().findViewById<EditText>(R.id.goalEditText)!!.setText(player.getScoreById(1)?.value?.toString() ?: "0")
            requireView().findViewById<EditText>(R.id.aGoalEditText)!!.setText(player.getScoreById(2)?.value?.toString() ?: "0")
            requireView().findViewById<EditText>(R.id.bestEditText)!!.setText(player.topPlayer.toString())
            // Runs before the keeper field is filled. For a non-goalkeeper this zeroes
            // topGoalkeeper first, so the keeper field filled below then shows "0.0".
            setKeeperEnabled(player.isGoalkeeper)
            updateCards()
            // Only the fields that belong to the mode are refilled. The discipline fields were
            // already filled once by setDisciplineEnabled in initView.
            when (reportPlayerType) {
                InfoMatch.ReportPlayerType.GOALKEEPER -> {
                    // Setting isChecked runs the switch listener above whenever the state changes.
                    requireView().findViewById<SwitchCompat>(R.id.isKeeperSwitch)!!.isChecked = player.isGoalkeeper
                    requireView().findViewById<EditText>(R.id.keeperEditText)!!.setText(player.topGoalkeeper.toString())
                }
                InfoMatch.ReportPlayerType.BEST_PLAYER -> {
                    requireView().findViewById<SwitchCompat>(R.id.isKeeperSwitch)!!.isChecked = player.isBestPlayer
                    requireView().findViewById<EditText>(R.id.matchDisEditText)!!.setText(player.getDisciplineById(7)?.value?.toString() ?: "0")
                    requireView().findViewById<EditText>(R.id.dayDisEditText)!!.setText(player.getDisciplineById(8)?.value?.toString() ?: "0")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Selection mirrors hasValue on discipline entries 1 and 2. Without a player, both icons are
     * cleared.
     */
    private fun updateCards() {
        requireView().findViewById<ImageView>(R.id.yellowImg)!!.isSelected = player?.getDisciplineById(1)?.hasValue() ?: false
        requireView().findViewById<ImageView>(R.id.redImg)!!.isSelected = player?.getDisciplineById(2)?.hasValue() ?: false
    }

    /**
     * Disabling shows the cover, resets the field to "0.0" and sets topGoalkeeper to 0.0. Enabling
     * only unlocks the controls and keeps the current value.
     */
    private fun setKeeperEnabled(value: Boolean) {
        requireView().findViewById<EditText>(R.id.keeperEditText)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.keeperPlus)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.keeperCancel)!!.isEnabled = value
        requireView().findViewById<LinearLayout>(R.id.keeperCover)!!.visibility = if (value) View.GONE else View.VISIBLE
        if (!value) {
            requireView().findViewById<EditText>(R.id.keeperEditText)!!.setText(0.0.toString())
            player?.topGoalkeeper = 0.0
        }
    }

    /**
     * Only ever called with true. Besides locking or unlocking the controls and covers, it resets
     * both fields to the current values of discipline entries 7 and 8, or "0" when an entry is
     * missing.
     */
    private fun setDisciplineEnabled(value: Boolean) {
        requireView().findViewById<EditText>(R.id.matchDisEditText)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.matchDisPlus)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.matchDisCancel)!!.isEnabled = value
        requireView().findViewById<EditText>(R.id.dayDisEditText)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.dayDisPlus)!!.isEnabled = value
        requireView().findViewById<ImageView>(R.id.dayDisCancel)!!.isEnabled = value
        requireView().findViewById<LinearLayout>(R.id.matchDisCover)!!.visibility = if (value) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.dayDisCover)!!.visibility = if (value) View.GONE else View.VISIBLE
        requireView().findViewById<EditText>(R.id.dayDisEditText)!!.setText(player?.getDisciplineById(8)?.value?.toString() ?: "0")
        requireView().findViewById<EditText>(R.id.matchDisEditText)!!.setText(player?.getDisciplineById(7)?.value?.toString() ?: "0")
    }

    /**
     * The layout id comes from the com.norrinor.beachsoccerostia resource class, not from
     * com.norrinor.R.
     */
    override fun getLayoutResId(): Int {
        return com.norrinor.beachsoccerostia.R.layout.fragment_report_player
    }

}
