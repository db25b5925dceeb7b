/*
 * Shows a match's results set by set. newInstance packs the sets JSON, both team names and the
 * final scores into the arguments. onCreate parses them back into Set objects and fields, and
 * onViewCreated fills the two name labels and the set list. The team with the higher final score
 * has its label recoloured to the theme colour and made bold, and on a tie neither label is
 * highlighted. The fragment should be built through newInstance, because the lateinit names are
 * only set in onCreate from those arguments and are read later in onViewCreated.
 */
package com.norrinor.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrinor.adapter.SetsAdapter
import com.norrinor.beachsoccerostia.R
import com.norrinor.`object`.Set
import com.norrinor.proclub.extensions.requireView
import org.json.JSONArray

class SetsFragment: Fragment() {

    private lateinit var teamAName: String
    private lateinit var teamBName: String
    private var scoreA: Int = 0
    private var scoreB: Int = 0
    /**
     * Parsed sets, kept in array order. The adapter receives a snapshot copy made by toList.
     */
    private val sets = mutableListOf<Set>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        bundle?.let {
            val jsonSets = it.getString("set")
            // The "set" argument is expected to be a JSON array of set objects, and each element
            // is passed to the Set constructor.
            val arraySets = JSONArray(jsonSets)
            for (i in 0 until arraySets.length()) {
                val setJSON = arraySets.getJSONObject(i)
                sets.add(Set(setJSON))
            }
            // These keys use the "player" prefix written by newInstance, so the two places must
            // stay in sync.
            teamAName = it.getString("playerAName")!!
            teamBName = it.getString("playerBName")!!
            scoreA = it.getInt("scoreA")
            scoreB = it.getInt("scoreB")
        }
    }

    companion object {
        /**
         * Lets Java callers call SetsFragment.newInstance directly, without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(jsonSets: String, teamAName: String, teamBName: String, scoreA: Int, scoreB: Int): SetsFragment {
            val fragment = SetsFragment()
            val args = Bundle()
            args.putString("set", jsonSets)
            args.putString("playerAName", teamAName)
            args.putString("playerBName", teamBName)
            args.putInt("scoreA", scoreA)
            args.putInt("scoreB", scoreB)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //Set names
        requireView().findViewById<TextView>(R.id.teamATextView)!!.apply {
            text = teamAName
        }
        requireView().findViewById<TextView>(R.id.teamBTextView)!!.apply {
            text = teamBName
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.setsRecyclerView)!!
        recyclerView.apply {
            setHasFixedSize(true)
            adapter = SetsAdapter(sets.toList())
        }

        // For example, scores 2 and 1 pick team A's label, while 1 and 1 pick no label.
        val winnerTextView: TextView? = when {
                scoreA > scoreB -> requireView().findViewById(R.id.teamATextView)
                scoreB > scoreA -> requireView().findViewById(R.id.teamBTextView)
                else -> null
            }
        winnerTextView?.apply {
            setTextColor(ContextCompat.getColor(view.context, R.color.apptheme))
            // Keeps the label's current typeface family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
