/*
 * Shows a match's statistics in a RecyclerView, with team A rows laid out on the left and team B
 * rows on the right, and lets the user cast or remove a vote for a player. Rows without votes show
 * a title and a value. Vote rows show the average and the user's own vote, and open a picker
 * dialog when tapped. The dialog sends an add or delete request through the activity's REST
 * client. The reply writes the new average and vote back into the Stat that was bound when the
 * request left, then rebinds the list. The stats list is exposed as a public field and is changed
 * by addStat, insertStat and clearStats, each of which sends the matching notification.
 */
package com.norrinor.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.norrinor.object.Stat;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.ui.MaterialNumberPicker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for every row; changes made through addStat, insertStat and clearStats are
     * announced to the RecyclerView, while direct edits to this field are not.
     */
    public ArrayList<Stat> stats;
    private FragmentActivity activity;
    /**
     * Match id sent with each vote request: as the "mid" parameter for adds and inside the path
     * for deletes.
     */
    private int matchId;
    /**
     * Team handed to the player screen: teamA for stats whose team is "A", teamB for any other
     * value.
     */
    private Team teamA, teamB;
    private int tournamentId;


    public StatAdapter(FragmentActivity activity,
                              ArrayList<Stat> stats,
                              int matchId,
                              Team teamA,
                              Team teamB,
                              int tournamentId) {
        this.stats = stats;
        this.activity = activity;
        this.matchId = matchId;
        this.teamA = teamA;
        this.teamB = teamB;
        this.tournamentId = tournamentId;
    }

    /**
     * Caches the row views by id; both row layouts must carry all five ids, since the holder looks
     * them up the same way for either.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout touchLayout;
        public ImageView playerImage;
        public TextView playerName, valueText, titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            touchLayout = (LinearLayout) itemView.findViewById(com.norrinor.R.id.touchLayer);
            playerImage = (ImageView) itemView.findViewById(com.norrinor.R.id.playerImg);
            playerName = (TextView) itemView.findViewById(com.norrinor.R.id.playerText);
            valueText = (TextView) itemView.findViewById(com.norrinor.R.id.valueStat);
            titleText = (TextView) itemView.findViewById(com.norrinor.R.id.titleStat);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStat((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }

    /**
     * Chooses the layout from the view type: 0 gives the left-hand row and 1 the right-hand one.
     * getItemViewType only returns these two values, so v is set on every path it produces.
     */
    public ViewHolder inflateRow(ViewGroup parent, int viewType){
        View v = null;
        if(viewType == 0){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stat_left, parent, false);
        }else if(viewType == 1){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stat_rigth, parent, false);
        }
        return new ViewHolder(v);
    }

    /**
     * Fills a row from the stat at position; a null stat leaves the recycled holder showing
     * whatever it held before.
     */
    public void bindStat(final ViewHolder viewHolder, int position) {


        final Stat stat = stats.get(position);

        if(stat != null){

            // The player photo and the player name both open the player screen for this stat.
            if(stat.getPlayer() != null){
                viewHolder.playerImage.setOnClickListener(view -> openPlayerFragment(stat,view));
                if(viewHolder.playerImage != null)
                    Glide.with(activity).load(stat.getPlayer().getPhotoUrl()).into(viewHolder.playerImage);
                viewHolder.playerName.setText(stat.getPlayer().getName());
                viewHolder.playerName.setOnClickListener(view -> openPlayerFragment(stat,view));
            }

            // Stats without votes put title and value together in titleText and hide the value
            // circle.
            if(!stat.isWithVotes()){
                String value = stat.getTitle() + " " + stat.getValue();
                // Reached for every stat without votes; rows without a player get no prefix.
                if(stat.getPlayer() != null && stat.getPlayer().isCaptain()){
                    // These four bytes are decoded as UTF-8, and the resulting text is prepended
                    // to the title on captains' rows.
                    byte[] ba = new byte[]{(byte)(0xF0), (byte)(0x9F), (byte)(0x8F), (byte)(0x86)};
                    String str = null;
                    try {
                        str = new String(ba, "UTF-8"); // for UTF-8 encoding
                        value = str + " " + value;

                        viewHolder.titleText.setTypeface(Typeface.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.titleText.setText(value);
                // Both branches set visibility and clickability, because a recycled holder may
                // last have shown a row of the other kind.
                viewHolder.valueText.setVisibility(View.GONE);
                viewHolder.touchLayout.setClickable(false);
            }else{
                Resources r = activity.getResources();
                // A positive my-vote means the user has voted: the title shows that vote in gray
                // and the average sits in a filled circle. Otherwise the title invites a vote and
                // the average sits in an outlined circle.
                if(stat.getMyVote() > 0){
                    viewHolder.titleText.setText(activity.getString(com.norrinor.core.R.string.ma_vote_yours) + " " +
                            Norrinor.decimalFormat.format(stat.getMyVote()));
                    viewHolder.titleText.setTextColor(r.getColor(com.norrinor.news.R.color.gray_500));
                    viewHolder.valueText.setText(Norrinor.decimalFormat.format(stat.getAvg()));
                    viewHolder.valueText.setBackgroundResource(R.drawable.circle_apptheme);
                    viewHolder.valueText.setTextColor(r.getColor(R.color.WHITE));
                }else{
                    viewHolder.titleText.setText(activity.getString(com.norrinor.core.R.string.ma_add_vote));
                    viewHolder.titleText.setTextColor(r.getColor(R.color.apptheme));
                    viewHolder.valueText.setText(Norrinor.decimalFormat.format(stat.getAvg()));
                    viewHolder.valueText.setBackgroundResource(R.drawable.circle_apptheme_empty);
                    viewHolder.valueText.setTextColor(r.getColor(R.color.apptheme));
                }
                viewHolder.valueText.setVisibility(View.VISIBLE);
                viewHolder.touchLayout.setClickable(true);
                // getMyVote is read when the row is tapped, not when it is bound, so the dialog
                // opens on the latest value stored in the stat.
                viewHolder.touchLayout.setOnClickListener(view -> onVoteRowClick(viewHolder, stat, view));
            }
        }
    }

    private void openPlayerFragment(Stat item, View view){
        // Any team value other than "A" selects teamB.
        Team t =  item.getTeam().equals("A")? teamA : teamB;
        TPlayerFragment fragment = new TPlayerFragmentBuilder(t, tournamentId)
                .playerId(item.getPlayer().getPlayerId()).build();
        activity.showFragment(fragment, com.norrinor.R.id.fragment_box);
    }

    private void onVoteRowClick(ViewHolder vh, Stat stat, View view) {
        // Passes the user's current vote so the picker can start on it.
        showVoteDialog(vh, stat.getPlayer().getPlayerId(), stat.getPlayer().getName(), stat.getMyVote());
    }

    /**
     * Picker index of the chosen vote, shared by the dialog's listeners. Each call to
     * showVoteDialog resets it, and the add button reads it.
     */
    private int selectedVote;
    /**
     * Opens a picker of votes from 0.5 to 10. currentVote is the user's current vote, with 0 meaning
     * none. Confirming sends the selected vote, and the delete button removes the vote for playerId.
     */
    public void showVoteDialog(ViewHolder viewHolder, int playerId, final String name, double currentVote){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vote);

        TextView nameView = (TextView) dialog.findViewById(com.norrinor.R.id.playerName);
        MaterialNumberPicker picker = (MaterialNumberPicker) dialog.findViewById(com.norrinor.R.id.integerPicker);
        TextView cancelVote = (TextView) dialog.findViewById(com.norrinor.R.id.cancelVote);
        TextView addVote = (TextView) dialog.findViewById(com.norrinor.R.id.addVote);
        TextView deleteVote = (TextView) dialog.findViewById(com.norrinor.R.id.deleteVote);

        picker.setDividerColor(activity.getResources().getColor(R.color.apptheme));
        picker.setMinValue(0);
        picker.setMaxValue(19);
        // votes from 0.5 to 10 in steps of 0.5; picker index i is vote (i + 1) / 2
        final List<String> options = new ArrayList<>();
        // Builds 20 labels: i = 1 gives "0.5", i = 2 gives "1", i = 15 gives "7.5" and i = 20
        // gives "10".
        for(int i = 1; i <= 20; i++){
            String value = (i/2) + "";
            if(i%2 == 1)
                value += ".5";
            options.add(value);
        }
        picker.setDisplayedValues(options.toArray(new String[options.size()]));
        picker.setWrapSelectorWheel(false);
        if(nameView != null)
            nameView.setText(name);

        // With no vote, the picker starts at index 11, the label "6". A current vote of 7.5 maps
        // to 2 * 7.5 - 1 = 14, the label "7.5".
        if(currentVote == 0){ //default vote
            selectedVote = 11;
        }else{
           // The int cast truncates, so a vote off the half steps, such as 7.3, gives 14 - 1 = 13,
           // the label "7".
           selectedVote = ((int)(2 * currentVote)) - 1;
        }
        picker.setValue(selectedVote);

        // Keeps selectedVote in step with the wheel, so the add button sends the value shown.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { //this listener will automatically called when the value changes
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                selectedVote = newVal;
            }
        });

        cancelVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        addVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The label itself is sent as the vote string, for example "7.5".
                String vote = options.get(selectedVote);
                if(vote != null && !vote.isEmpty()){
                    if(Double.parseDouble(vote) > 0)
                        sendVote(playerId, vote, viewHolder);
                }
            }
        });
        deleteVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Deleting ignores the picker and uses only the player and the match.
                deleteVote(playerId, viewHolder);
            }
        });
        dialog.show();
    }

    /**
     * Posts mid, pid and vote to the add-vote endpoint with the activity's auth headers. The row
     * position is read before the request goes out; it is -1 when the holder is not bound, and in
     * that case the reply changes nothing.
     */
    private void sendVote(int pid, String vote, final ViewHolder vh){
        String path = activity.getString(R.string.ep_match_addvote);
        final int pos = vh.getAdapterPosition();
        final Stat target = pos >= 0 ? stats.get(pos) : null;

        HashMap<String, String> params = new HashMap<>();
        params.put("mid", matchId + "");
        params.put("pid", pid + "");
        params.put("vote", vote);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response){
                // The stat was taken when the vote was sent, so the reply updates that row even if
                // the holder has been recycled while the request was in flight.
                if(target != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A missing "avg" or "vote" field falls back to 0, and a vote of 0 makes
                        // the row render in its not-yet-voted style.
                        double avg = JsonTool.optDouble(jsonObject,"avg", 0);
                        double vote = JsonTool.optDouble(jsonObject,"vote", 0);

                        // The update goes to the stat the vote was sent for.
                        target.setAvg(avg);
                        target.setMyVote(vote);

                        // Rebinds every row, not only the one that was voted on.
                        notifyDataSetChanged();

                        Toast.makeText(activity,activity.getString(com.norrinor.core.R.string.ma_vote_confirm) ,Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows a message; the stat keeps its previous average and vote.
                Toast.makeText(activity,activity.getString(com.norrinor.stream.R.string.mc_something_wrong) ,Toast.LENGTH_SHORT).show();
            }
        };

        activity.getRestClient().postAsync(path, activity.getAuthHeaders(), params, responseListener, errorListener);

    }

    /**
     * Deletes through a path whose :pid and :mid placeholders are filled in here; the params map
     * stays empty.
     */
    private void deleteVote(int pid, final ViewHolder vh){
        String path = activity.getString(R.string.ep_match_delvote);
        final int pos = vh.getAdapterPosition();
        final Stat target = pos >= 0 ? stats.get(pos) : null;
        HashMap<String, String> params = new HashMap<>();
        String deletePath = RestClient.replaceParam(path, ":pid", pid + "");
        deletePath = RestClient.replaceParam(deletePath, ":mid", matchId + "");

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response){
                // Same guard as in sendVote: the stat was taken when the delete was sent.
                if(target == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    double avg = JsonTool.optDouble(jsonObject,"avg", 0);
                    // The vote is read as an int here, where sendVote reads a double. A 0 after a
                    // delete puts the row back in its not-yet-voted style.
                    int vote = JsonTool.optInt(jsonObject,"vote", 0);

                    target.setAvg(avg);
                    target.setMyVote(vote);

                    notifyDataSetChanged();

                    Toast.makeText(activity,activity.getString(com.norrinor.core.R.string.ma_vote_deleted) ,Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity,activity.getString(com.norrinor.stream.R.string.mc_something_wrong) ,Toast.LENGTH_SHORT).show();
            }
        };

        activity.getRestClient().delete(deletePath, activity.getAuthHeaders(), params, responseListener, errorListener);
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Team "A" maps to the left layout (0) and "B" to the right (1); any other value falls
        // back to the left.
        if(stats.get(position).getTeam().equals("A")) return 0;
        if(stats.get(position).getTeam().equals("B")) return 1;

        return 0;
    }

    public void addStat(Stat s){
        // Appends after the current last row.
        insertStat(s, stats.size());
    }

    /**
     * pos must lie between 0 and the current size, inclusive; otherwise ArrayList.add throws
     * IndexOutOfBoundsException and no notification is sent.
     */
    public void insertStat(Stat s, int pos){
        stats.add(pos,s);
        notifyItemInserted(pos);
    }

    public void clearStats(){
        // The size is taken before clearing, so the removal notification covers every former row.
        int oldstatsSize = stats.size();
        stats.clear();
        notifyItemRangeRemoved(0,oldstatsSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so a row's id changes whenever rows are inserted before it.
        return position;
    }
}
