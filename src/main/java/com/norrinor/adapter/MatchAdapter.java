package com.norrinor.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.object.ManageMatch;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.util.ArrayList;

/**
 * Adapter per la gestione dei match della lista dei risultati
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    private MaterialActivity activity;
    /**
     * Held by reference, so the caller and the adapter share this ArrayList.
     */
    public ArrayList<ManageMatch> matches;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout bodyLayout;
        public TextView fieldText;
        public TextView teamA;
        public TextView teamB;
        public ImageView refereeImage;
        public ImageView sheetImage;
        public TextView dateText;

        public ViewHolder(View view) {

            super(view);
            bodyLayout = (LinearLayout) view.findViewById(R.id.bodyLayout);
            fieldText = (TextView) view.findViewById(R.id.fieldText);
            teamA = (TextView) view.findViewById(R.id.teamA);
            teamB = (TextView) view.findViewById(R.id.teamB);
            refereeImage = (ImageView) view.findViewById(R.id.refereeImage);
            sheetImage = (ImageView) view.findViewById(R.id.sheetImage);
            dateText = (TextView) view.findViewById(R.id.dateText);
        }
    }

    public MatchAdapter(MaterialActivity activity, ArrayList<ManageMatch> matchesList) {

        this.matches = matchesList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Popola il layout del match
     *
     * @param matchHolder oggetto da riempire
     * @param position posizione dell'holder nella lista
     */
    @Override
    public void onBindViewHolder(ViewHolder matchHolder, final int position) {

        final ManageMatch matchObject = matches.get(position);
        // A null entry binds nothing, leaving the recycled row's previous content.
        if (matchObject != null) {

            // setta il campo di gioco
            matchHolder.fieldText.setText(matchObject.getField());

            // setta i nomi delle squadre
            matchHolder.teamA.setText(matchObject.getMatch().getTeamA().getName());
            matchHolder.teamB.setText(matchObject.getMatch().getTeamB().getName());

            // mostra lo stato della distinta (on, off, hidden)
            switch (matchObject.getSheetStatus()) {

                case 0: // hidden
                    matchHolder.sheetImage.setVisibility(View.GONE);
                    break;
                case 1: // distinta on
                    matchHolder.sheetImage.setImageResource(R.drawable.ms_distinta_on);
                    matchHolder.sheetImage.setVisibility(View.VISIBLE);
                    break;
                case 2: // distinta off
                    matchHolder.sheetImage.setImageResource(R.drawable.ms_distinta_off);
                    matchHolder.sheetImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    matchHolder.sheetImage.setVisibility(View.GONE);
                    break;
            }

            // mostra lo stato del referto (on, off, hidden)
            if (matchObject.hasReport()) {

                // Shown only when a report exists. Match status 1 picks the "off" icon, and every
                // other status picks the "on" icon.
                if(matchObject.getMatch().getStatus()== 1) {

                    matchHolder.refereeImage.setImageResource(R.drawable.ms_referto_off);
                    matchHolder.refereeImage.setVisibility(View.VISIBLE);

                } else {

                    matchHolder.refereeImage.setImageResource(R.drawable.ms_referto_on);
                    matchHolder.refereeImage.setVisibility(View.VISIBLE);
                }
            } else {

                matchHolder.refereeImage.setVisibility(View.GONE);
            }

            // setta la data del match
            matchHolder.dateText.setText(matchObject.getDate());

            // apre la schermata del match
            matchHolder.bodyLayout.setOnClickListener(v -> openMatchFragment(matchObject, v));
        }
    }

    /**
     * Apre il fragment della partita
     *
     * @param match obj partita
     */
    private void openMatchFragment(ManageMatch match, View view) {

        MatchFragment matchFragment = new MatchFragment();
        Bundle materialContainerBundle = new Bundle();
        // The id comes from the inner Match, not from ManageMatch. The "MATCH_ID" key must match
        // the one MatchFragment reads.
        materialContainerBundle.putInt("MATCH_ID", match.getMatch().getId());
        matchFragment.setArguments(materialContainerBundle);

        activity.showFragment(matchFragment, R.id.fragment_box);
    }

    @Override
    public int getItemCount() {

        return matches.size();
    }

    /**
     * Aggiunge al recycler il match fornito
     *
     * @param match match da aggiungere
     */
    public void addMatch(ManageMatch match) {

        // Appends at the end. The current size is the new item's index.
        final int newMatchPosition = matches.size();
        insertMatch(match, newMatchPosition);
    }

    /**
     * Inserisce al recycler il match fornito
     *
     * @param match match da aggiungere
     * @param position posizione dove inserire il match
     */
    public void insertMatch(ManageMatch match, int position) {

        matches.add(position, match);
        notifyItemInserted(position);
    }

    /**
     * Svuota il recycler
     */
    public void clearMatches() {

        final int firstItem = 0;
        // The count is taken before clear(), since the removed range needs the old size.
        final int count = matches.size();
        matches.clear();
        notifyItemRangeRemoved(firstItem, count);
    }

    @Override
    public long getItemId(int position) {

        // The id equals the position, so ids shift when items are inserted.
        return position;
    }
}
