/*
 * Binds a list of Match objects to calendar rows in a RecyclerView. An item whose id is -1 becomes
 * a loader row, and every other item becomes a match row. A match row shows an optional label,
 * both teams with logos loaded through Glide, the field, date and time. The match's status code
 * then decides which of the result box, status box, status image and blinking live dot appear.
 * Non-day-off rows open a MatchFragment through the host activity when tapped, while day-off rows
 * show a fixed message in the away slot and ignore taps. Because holders are recycled, each bind
 * first resets fonts, visibility and animation left by an earlier bind.
 */
package com.norrinor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.object.Match;

import it.telvitec.mclibmodule.fragment.RestFragment;

import java.util.ArrayList;

/**
 * Row types are 0 for a match row and 1 for a loader row; getItemViewType decides the type and
 * onCreateViewHolder inflates the matching layout.
 */
public class MatchCalendarAdapter extends RecyclerView.Adapter<MatchCalendarAdapter.ViewHolder> {

    /**
     * Host activity, cast once from the fragment; it supplies the day-off string and shows the
     * MatchFragment.
     */
    private FragmentActivity activity;
    /**
     * Shared list: the adapter reads and appends to the instance passed in rather than a copy.
     */
    public ArrayList<Match> matches;
    /**
     * Fragment whose attached state decides whether logos are loaded and whose context loads the
     * blink animation.
     */
    private RestFragment fragment;

    /**
     * One holder type serves both row layouts; binding touches these views only for match rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout touchLayer;
        public TextView teamAText;
        public TextView teamBText;
        public TextView resultAText;
        public TextView resultBText;
        public TextView dateText;
        public TextView timeText;
        public TextView statusText;
        public TextView fieldText;
        public TextView label;
        public ImageView statusImage;
        public ImageView teamAImage;
        public ImageView teamBImage;
        public View separatorView;
        public RelativeLayout resultBox;
        public LinearLayout statusBox;
        public LinearLayout centerBox;
        public ImageView liveDot;

        public ViewHolder(View view) {

            super(view);
            label = (TextView) view.findViewById(R.id.labelText);
            touchLayer = (LinearLayout) view.findViewById(R.id.touchLayer);
            centerBox = (LinearLayout) view.findViewById(R.id.centerBox);
            statusBox = (LinearLayout) view.findViewById(R.id.statusBox);
            statusImage = (ImageView) view.findViewById(R.id.statusImg);
            resultBox = (RelativeLayout) view.findViewById(R.id.resultBox);
            teamAText = (TextView) view.findViewById(R.id.teamAText);
            teamBText = (TextView) view.findViewById(R.id.teamBText);
            resultAText = (TextView) view.findViewById(R.id.resultAText);
            resultBText = (TextView) view.findViewById(R.id.resultBText);
            dateText = (TextView) view.findViewById(R.id.dateText);
            timeText = (TextView) view.findViewById(R.id.timeText);
            statusText = (TextView) view.findViewById(R.id.statusText);
            fieldText = (TextView) view.findViewById(R.id.fieldText);
            teamAImage = (ImageView) view.findViewById(R.id.teamAImg);
            teamBImage = (ImageView) view.findViewById(R.id.teamBImg);
            separatorView = view.findViewById(R.id.separtornopad);
            liveDot = (ImageView) view.findViewById(R.id.live_dot);
        }

        /**
         * Mostra e fa lampeggiare il puntino rosso "Live"
         *
         * @param context contesto per caricare l'animazione
         */
        public void startLiveAnimation(Context context) {

            // Makes the dot visible and starts a freshly loaded blink animation on it.
            liveDot.setVisibility(View.VISIBLE);
            Animation blink = AnimationUtils.loadAnimation(context, R.anim.blink);
            liveDot.startAnimation(blink);
        }

        /**
         * Nasconde e ferma il puntino rosso "Live"
         */
        public void stopLiveAnimation() {

            // Hiding alone would leave the animation attached, so clearAnimation is also called.
            // Every non-day-off bind calls this before the status switch.
            liveDot.setVisibility(View.GONE);
            liveDot.clearAnimation();
        }
    }

    public MatchCalendarAdapter(RestFragment fragment, ArrayList<Match> matches) {

        this.matches = matches;
        this.fragment = fragment;
        // Must run while the fragment is attached, since getActivity is cast here and the result
        // is later used for strings and navigation.
        activity = (FragmentActivity) fragment.getActivity();
    }

    @Override
    public int getItemViewType(int position) {

        // An entry with id -1 maps to type 1, and a null entry or any other id maps to 0; for
        // example, ids [12, -1] give types [0, 1].
        return matches.get(position) != null && matches.get(position).getId() == -1 ? 1 : 0;
    }

    /**
     * Crea la view holder in base al tipo di viewtype
     *
     * @param parent
     * @param viewtype
     * @return view holder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {

        View layout;
        // Type 0 inflates the match calendar row and any other type inflates the stream loader.
        // attachToRoot is false because the RecyclerView attaches the row.
        if (viewtype == 0) {

            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match_calendar, parent, false);
        } else {

            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_loader, parent, false);
        }
        return new ViewHolder(layout);
    }

    /**
     * Popola l'holder con la partita in posizione position
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Match matchObject = matches.get(position);
        // Null and loader entries skip binding, so a loader row shows only its inflated layout.
        if (matchObject != null && matchObject.getId() != -1) {

            //setta la label per identificare il torneo o il girone
            setTournamentLabel(viewHolder, position, matchObject);

            //setta il separatore (effetto dei tornei)
            setSeparator(viewHolder, position, matchObject);

            //setta il nome della prima squadre
            setHomeTeam(viewHolder, matchObject);

            // resetta font
            viewHolder.teamAText.setTypeface(null, Typeface.NORMAL);
            // Fonts go back to normal on every bind because status codes 3, 7 and 8 and day-off
            // rows make one team bold, and the holder may be recycled.
            viewHolder.teamBText.setTypeface(null, Typeface.NORMAL);

            // controlla se è un "day off", altrimenti carica il resto
            if (!matchObject.isDayOff()) {

                // ripristina le view nascoste da un eventuale "day off" riciclato
                viewHolder.centerBox.setVisibility(View.VISIBLE);
                // Restores the views a day-off bind made invisible, in case this holder showed a
                // day off before.
                viewHolder.fieldText.setVisibility(View.VISIBLE);

                // setta il nome della seconda squadra
                setAwayTeam(viewHolder, matchObject);

                // setta il campo di gioco
                viewHolder.fieldText.setText(matchObject.getField());

                // resetta lo stato
                viewHolder.statusImage.setVisibility(View.GONE);
                // The status text is always set and visible, but it appears on screen only in
                // branches that show the status box.
                viewHolder.statusText.setText(matchObject.getStatusText());
                viewHolder.statusText.setVisibility(View.VISIBLE);
                // Clears any blinking dot left by an earlier live row before the switch decides
                // whether this row needs one.
                viewHolder.stopLiveAnimation();

                // Each status code chooses between the result box and the status box. Some codes
                // still write scores into the result box while it is hidden.
                switch (matchObject.getStatus()) {

                    // Code 1 hides the scores and writes "0" into both result views.
                    case 1:
                        viewHolder.resultBox.setVisibility(View.GONE);
                        viewHolder.statusBox.setVisibility(View.VISIBLE);
                        viewHolder.resultAText.setText("0");
                        viewHolder.resultBText.setText("0");
                        break;
                    case 2:
                    case 3:
                        viewHolder.resultBox.setVisibility(View.VISIBLE);
                        viewHolder.statusBox.setVisibility(View.GONE);
                        // Appending "" turns the int scores into strings; scores 3 and 2 give "3"
                        // and "2".
                        viewHolder.resultAText.setText(matchObject.getScoreA() + "");
                        viewHolder.resultBText.setText(matchObject.getScoreB() + "");

                        // Code 2 starts the blinking dot and keeps both names normal. Code 3 bolds
                        // the team with the higher score, and a draw leaves both names normal from
                        // the earlier reset.
                        if (matchObject.getStatus() == 2) {
                            viewHolder.liveDot.setVisibility(View.VISIBLE);
                            viewHolder.startLiveAnimation(fragment.getContext());
                        } else if (matchObject.getScoreA() > matchObject.getScoreB()) {

                            //setta il tipo di font
                            viewHolder.teamAText.setTypeface(null, Typeface.BOLD);
                            viewHolder.teamBText.setTypeface(null, Typeface.NORMAL);
                        } else if (matchObject.getScoreA() < matchObject.getScoreB()) {

                            viewHolder.teamAText.setTypeface(null, Typeface.NORMAL);
                            viewHolder.teamBText.setTypeface(null, Typeface.BOLD);
                        }

                        break;
                    // Codes 4 and 5 show the status box with its image and blank the result texts.
                    case 4:
                    case 5:
                        viewHolder.resultBox.setVisibility(View.GONE);
                        viewHolder.statusBox.setVisibility(View.VISIBLE);
                        viewHolder.statusImage.setVisibility(View.VISIBLE);
                        viewHolder.resultAText.setText("");
                        viewHolder.resultBText.setText("");
                        break;
                    // Code 6 shows the status box and leaves both names normal.
                    case 6:
                        viewHolder.resultBox.setVisibility(View.GONE);
                        viewHolder.statusBox.setVisibility(View.VISIBLE);
                        viewHolder.resultAText.setText(matchObject.getScoreA() + "");
                        viewHolder.resultBText.setText(matchObject.getScoreB() + "");
                        break;
                    // Code 7 bolds team B whatever the scores, which are only written to the
                    // hidden result box.
                    case 7:
                        viewHolder.resultBox.setVisibility(View.GONE);
                        viewHolder.statusBox.setVisibility(View.VISIBLE);
                        viewHolder.resultAText.setText(matchObject.getScoreA() + "");
                        viewHolder.resultBText.setText(matchObject.getScoreB() + "");

                        //setta il tipo di font
                        viewHolder.teamAText.setTypeface(null, Typeface.NORMAL);
                        viewHolder.teamBText.setTypeface(null, Typeface.BOLD);
                        break;
                    // Code 8 mirrors code 7 and bolds team A.
                    case 8:
                        viewHolder.resultBox.setVisibility(View.GONE);
                        viewHolder.statusBox.setVisibility(View.VISIBLE);
                        viewHolder.resultAText.setText(matchObject.getScoreA() + "");
                        viewHolder.resultBText.setText(matchObject.getScoreB() + "");

                        //setta il tipo di font
                        viewHolder.teamAText.setTypeface(null, Typeface.BOLD);
                        viewHolder.teamBText.setTypeface(null, Typeface.NORMAL);
                        break;
                    // Any other code shows an empty result box.
                    default:
                        viewHolder.resultBox.setVisibility(View.VISIBLE);
                        viewHolder.statusBox.setVisibility(View.GONE);
                        viewHolder.resultAText.setText("");
                        viewHolder.resultBText.setText("");
                        break;
                }

                // apre la schermata del match
                viewHolder.touchLayer.setOnClickListener(v -> openMatchFragment(matchObject, v));
            } else {

                // se è un day off setta questo come messaggio di stato
                viewHolder.touchLayer.setOnClickListener(null);
                // The click listener was cleared just above, so a recycled holder cannot open the
                // previous row's match. The dayoff string takes team B's slot and its logo is
                // hidden; setAwayTeam makes the logo visible again on a later bind when team B is
                // present.
                viewHolder.teamBText.setText(activity.getString(R.string.dayoff));
                viewHolder.teamBImage.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the space of the center box and field, so the
                // row layout does not shift.
                viewHolder.centerBox.setVisibility(View.INVISIBLE);
                viewHolder.fieldText.setVisibility(View.INVISIBLE);
                viewHolder.resultAText.setText("");
                viewHolder.resultBText.setText("");

                //setta il tipo di font
                viewHolder.teamAText.setTypeface(null, Typeface.NORMAL);
                // Bolds the day-off text shown in team B's slot.
                viewHolder.teamBText.setTypeface(null, Typeface.BOLD);
            }

            //setta la data
            viewHolder.dateText.setText(matchObject.getDate());
            // Date and time are set for both played and day-off rows.
            viewHolder.timeText.setText(matchObject.getTime());
        }
    }

    /**
     * Shows the match's label when it is non-empty. A null or empty label hides the view, so
     * recycled rows lose old labels. The position argument is not read.
     */
    private void setTournamentLabel(ViewHolder viewHolder, int position, Match matchObject) {

        //setta la label
        if (matchObject.getLabel() != null && !matchObject.getLabel().isEmpty()) {

            viewHolder.label.setText(matchObject.getLabel());
            viewHolder.label.setVisibility(View.VISIBLE);
        } else {

            viewHolder.label.setVisibility(View.GONE);
        }
    }

    private void setHomeTeam(ViewHolder viewHolder, Match matchObject) {

        // A null team A skips the whole step, leaving the text and logo from the holder's previous
        // bind.
        if (matchObject.getTeamA() != null) {

            viewHolder.teamAText.setText(matchObject.getTeamA().getName());
            viewHolder.teamAImage.setVisibility(View.VISIBLE);

            // Glide loads only while the fragment is added; when the fragment is not added, no
            // load starts and the view keeps its previous image.
            if (viewHolder.teamAImage != null && fragment.isAdded())  {

                Glide.with(fragment)
                        .load(matchObject.getTeamA().getLogo())
                        .into(viewHolder.teamAImage);
            }
        }
    }

    /**
     * Works like setHomeTeam for team B, and also restores the logo that a day-off bind hid.
     */
    private void setAwayTeam(ViewHolder viewHolder, Match matchObject) {

        if (matchObject.getTeamB() != null) {

            viewHolder.teamBText.setText(matchObject.getTeamB().getName());
            viewHolder.teamBImage.setVisibility(View.VISIBLE);

            if (viewHolder.teamBImage != null && fragment.isAdded()) {

                Glide.with(fragment)
                        .load(matchObject.getTeamB().getLogo())
                        .into(viewHolder.teamBImage);
            }
        }
    }

    /**
     * Hides the separator under a row when the next entry has a non-empty label; the last row
     * always keeps it. For example, labels ["A", "", "B"] give separators visible, gone, visible.
     */
    private void setSeparator(ViewHolder viewHolder, int position, Match matchObject) {

        //ultima posizione il separatore è sempre mostrato
        if (position >= matches.size() - 1) {

            viewHolder.separatorView.setVisibility(View.VISIBLE);

        } else {

            //nasconde il separatore se il prossimo torneo ha una label
            String nextLabel = matches.get(position + 1) != null ? matches.get(position + 1).getLabel() : null;
            // A null next entry counts as having no label, so the separator stays visible.
            if (nextLabel != null && !nextLabel.isEmpty()) {

                viewHolder.separatorView.setVisibility(View.GONE);

            } else {

                viewHolder.separatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Apre il fragment della partita
     *
     * @param match obj partita
     */
    private void openMatchFragment(Match match, View view) {

        // Passes the match id to a new MatchFragment under the key MATCH_ID and asks the activity
        // to show it in fragment_box; the clicked view is not used.
        MatchFragment matchFragment = new MatchFragment();
        Bundle materialContainerBundle = new Bundle();
        materialContainerBundle.putInt("MATCH_ID", match.getId());
        matchFragment.setArguments(materialContainerBundle);
        activity.showFragment(matchFragment, R.id.fragment_box);
    }

    @Override
    public int getItemCount() {

        // Includes loader entries, since they are rows too.
        return matches.size();
    }

    /**
     * Aggiunge al recycler il match fornito
     *
     * @param match match da aggiungere
     */
    public void addMatch(Match match) {

        // Appends at the current size, so a list of 8 matches gets the new one at index 8.
        final int newMatchPosition = matches.size();
        insertMatch(match, newMatchPosition);
    }

    /**
     * Inserisce al recycler il match fornito
     *
     * @param match match da aggiungere
     * @param position posizione dove inserire il match
     */
    public void insertMatch(Match match, int position) {

        // A position outside 0..size makes ArrayList.add throw IndexOutOfBoundsException before
        // any notify call.
        matches.add(position, match);
        notifyItemInserted(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they shift whenever a match is inserted before them.
        return position;
    }
}
