/*
 * Shows a tournament's menu buttons in a RecyclerView and sends each tap to the screen that
 * matches the button's type string. onBindViewHolder sets the title and icon, then attaches a
 * listener chosen by type. Buttons that cover several groups or rounds first open a choice dialog
 * through showChoiceDialog, and the tapped index is mapped back into that button's id list before
 * opening. Most screens are pushed through the host fragment's addFragment; web pages go through
 * the activity. setTournament must be called before binding any stat-like button, or any teamtable
 * button with group ids, because those bind paths read this.tournament.
 */
package com.norrinor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.models.GalleryEntityType;
import com.norrinor.core.models.PostType;
import com.norrinor.fragment.CalendarFragment;
import com.norrinor.fragment.TeamTableFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.object.Tournament;
import com.norrinor.object.TournamentBtn;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragmentBuilder;
import com.norrinor.ui.tournament.teamList.TeamListFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragmentBuilder;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.ui.GridViewItem;
import com.norrinor.core.utils.SquareLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TournamentBtnAdapter extends RecyclerView.Adapter<TournamentBtnAdapter.ViewHolder> {

    /**
     * Host fragment. It supplies strings, the activity and addFragment for every screen this
     * adapter opens.
     */
    private TournamentHomeFragment homeFragment;
    /**
     * Passed into bundles, builders and endpoint templates so that opened screens load this
     * tournament.
     */
    private int tournamentId;
    /**
     * The constructor keeps the caller's list rather than copying it, so the insert and clear
     * methods below change that same list.
     */
    public ArrayList<TournamentBtn> buttons;
    /**
     * Null until setTournament is called; round names, isSingleRound and the team-list title all
     * come from it.
     */
    private Tournament tournament;
    private Tournament getTournament(){
        return this.tournament;
    }

    public void setTournament(Tournament tournament){
        this.tournament = tournament;
    }

    public TournamentBtnAdapter(final TournamentHomeFragment _homeFragment, final ArrayList<TournamentBtn> _buttons, int _tournamentId) {
        this.buttons = _buttons;
        this.homeFragment = _homeFragment;
        this.tournamentId = _tournamentId;
    }

    @Override
    public TournamentBtnAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v;
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        v = inflater.inflate(R.layout.item_btn_tournament, parent, false);
        return new TournamentBtnAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TournamentBtnAdapter.ViewHolder holder, int position) {
        final TournamentBtn current = this.buttons.get(position);

        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (current == null) return;

        // The type string must be non-null: equals here and the string switch below both throw on
        // null.
        boolean isFake = current.getType().equals("fake");
        if (isFake) {
            // INVISIBLE rather than GONE, so the placeholder keeps its cell in the grid but shows
            // no touch area.
            holder.touchLayer.setVisibility(View.INVISIBLE);
        }
        else holder.touchLayer.setVisibility(View.VISIBLE);

        holder.titleView.setText(current.getTitle());
        // Holders are recycled, so the indicator is reset here and turned on again only by the
        // cases that lead to a dialog.
        holder.multiChoiceImage.setVisibility(View.GONE);
        setIconForType(holder, current.getType());

        switch (current.getType()) {
            case "photos":
                holder.touchLayer.setOnClickListener(this::onPhotosClick);
                break;

            case "news":
                holder.touchLayer.setOnClickListener(this::onNewsClick);
                break;

            case "page":
                holder.touchLayer.setOnClickListener(v -> onPageClick(current, v));
                break;

            case "rules":
                holder.touchLayer.setOnClickListener(this::onRulesClick);
                break;

            case "teamtable":
                // Names are computed at bind time and captured by the listener, so later changes
                // to the tournament are not seen until the item is rebound.
                final String[] rounds = current.getGroupIdArray() == null ? null : this.tournament.getGroupNamesByIds(current.getGroupIdArray(), homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

                holder.touchLayer.setOnClickListener(v -> onGeneralClick(current, rounds, v));
                // The indicator appears only when more than one group exists, matching the case
                // where onGeneralClick opens a dialog instead of going straight to the table.
                if (current.getGroupIds() != null && current.getGroupIds().size() > 1)
                {
                    holder.multiChoiceImage.setVisibility(View.VISIBLE);
                }

                break;

            case "calendar":
                holder.touchLayer.setOnClickListener(v -> onCalendarClick(current, v));

                if (current.getGroupIds() != null && current.getGroupIds().size() > 1)
                {
                    holder.multiChoiceImage.setVisibility(View.VISIBLE);
                }

                break;

            case "score":
            case "discipline":
            case "topplayer":
            case "toprole":
            case "topgoalkeeper":
            case "votes":
            case "stat":

                int[] array;
                String[] rndTitleList;

                // Multi-round tournaments get a -1 entry in front. For example, ids [7] become
                // [-1, 7], so the length is 2 and a dialog appears; a single-round tournament
                // keeps [7] and opens directly.
                if(!this.tournament.isSingleRound())
                    array = prependRoundPlaceholder(current.getGroupIdArray());
                else
                    array = current.getGroupIdArray();

                // Titles are built from the same array the listener indexes, so dialog row i
                // matches array[i].
                rndTitleList = array == null ? null : this.tournament.getGroupNamesByIds(array,
                        homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

                // The array and its titles are fixed when the item is bound, not when it is
                // tapped.
                holder.touchLayer.setOnClickListener(v -> onRoundsClick(array, rndTitleList, current, v));
                if (array != null && array.length > 1)
                {
                    holder.multiChoiceImage.setVisibility(View.VISIBLE);
                }

                break;

            case "teams":
            case "players":
                holder.touchLayer.setOnClickListener(v -> onTeamListClick(current, v));
                break;
            case "statement":
                holder.touchLayer.setOnClickListener(v -> onStatementClick(current, v));
                break;
            case "form":
                holder.touchLayer.setOnClickListener(v -> onFormClick(current, v));
                break;
            default:
                // A no-op listener replaces any listener a recycled holder kept from an earlier
                // type.
                holder.touchLayer.setOnClickListener(TournamentBtnAdapter::ignoreView);
                break;
        }
    }

    /**
     * Returns null for null input; otherwise it builds a new array one longer than the input and
     * leaves the input unchanged, for example [4, 5] becomes [-1, 4, 5].
     */
    private int[] prependRoundPlaceholder(int[] oldArray)
    {
        int[] newArray = null;

        if(oldArray != null)
        {
            newArray = new int[oldArray.length + 1];
            // -1 stands for the "all rounds" entry
            newArray[0] = -1;

            // Each source index i-1 is shifted to i, leaving slot 0 for the placeholder.
            for(int i = 1; i <= oldArray.length; i++)
                newArray[i] = oldArray[i - 1];
        }

        return newArray;
    }

    private void onFormClick(TournamentBtn current, View v) {
        openDocument(current.getTitle(), TournamentDocumentFragment.DocumentType.FORM);
    }

    private void onStatementClick(TournamentBtn current, View v) {
        openDocument(current.getTitle(), TournamentDocumentFragment.DocumentType.STATEMENT);
    }

    private void onPhotosClick(View v) {
        this.openGallery();
    }

    private void onNewsClick(View v) {
        this.openNews();
    }

    private void onPageClick(TournamentBtn current, View v) {
        // Only the first group id is used, as the page id; a null or empty list makes the tap do
        // nothing.
        if (current.getGroupIds() != null && current.getGroupIds().size() > 0)
            this.openWebPage(current.getTitle(), current.getGroupIds().get(0));
    }

    private void onRulesClick(View v) {
        this.openRules();
    }

    private void onGeneralClick(TournamentBtn tour, String[] rounds, View v) {
        // A null or empty group list ignores the tap. More than one group opens a dialog whose row
        // index is used directly on getGroupIds, so the names array must list groups in that same
        // order.
        if (tour.getGroupIds() != null && tour.getGroupIds().size() > 0) {
            if (tour.getGroupIds().size() > 1 ) {
                showChoiceDialog(rounds, (dialog, which) -> onTeamTableChoice(tour, dialog, which));
            } else {
                // Round general without dialog
                this.openTeamTable(tour.getGroupIds().get(0), tour);
            }
        }
    }

    private void onTeamTableChoice(TournamentBtn tournamentBtn, DialogInterface dialog, int which) {
        // which is the dialog row, used as an index into the button's group id list.
        this.openTeamTable(tournamentBtn.getGroupIds().get(which), tournamentBtn);
    }

    private void onCalendarClick(TournamentBtn tournamentBtn, View v) {
        // Unlike the teamtable path, the round names are computed at tap time, so they reflect the
        // tournament as it is now.
        if (tournamentBtn.getGroupIds() != null && tournamentBtn.getGroupIds().size() > 0) {
            final String[] rounds = this.tournament.getGroupNamesByIds(tournamentBtn.getGroupIdArray(), homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

            if (tournamentBtn.getGroupIds().size() > 1) {
                showChoiceDialog(rounds, (dialog, which) -> onCalendarChoice(tournamentBtn, dialog, which));
            } else {
                this.openCalendar(tournamentBtn.getGroupIds().get(0), tournamentBtn);
            }
        }
    }

    private void onCalendarChoice(TournamentBtn tournamentBtn, DialogInterface dialog, int which) {
        this.openCalendar(tournamentBtn.getGroupIds().get(which), tournamentBtn);
    }

    private void onTeamListClick(TournamentBtn tournamentBtn, View v) {
        this.openTeamList(tournamentBtn);
    }

    /**
     * The array may carry the -1 placeholder at index 0, in which case the first dialog row opens
     * the table with round -1.
     */
    private void onRoundsClick(int[] array, String[] rndTitleList, TournamentBtn current, View v) {
        if (array == null || array.length <= 0)
            return;

        if (array.length > 1)
            showChoiceDialog(rndTitleList, (dialog, which) -> onRoundChoice(array, current, dialog, which));
        else
            this.openTeamTableForButton(array[0], current);
    }

    private void onRoundChoice(final int[] array, final TournamentBtn current, DialogInterface dialog, int which) {
        // which indexes the same array the dialog titles were built from, so the row and the round
        // id agree.
        this.openTeamTableForButton(array[which], current);
    }

    public void openDocument(final String title, TournamentDocumentFragment.DocumentType type) {
        // The document type and tournament id go to the builder; the button title becomes the
        // fragment's title.
        this.homeFragment.addFragment(new TournamentDocumentFragmentBuilder(type, tournamentId).build(), title);
    }

    public void openTeamTable(int roundId, TournamentBtn tournamentBtn) {
        // Uses the button's own ids with no placeholder, as the plain teamtable flow expects, and
        // recomputes the names for the fragment's round list.
        String[] rounds = this.tournament.getGroupNamesByIds(tournamentBtn.getGroupIdArray(), homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

        final TeamTableFragment teamTable = new TeamTableFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("ROUND_ID", roundId);
        bundle.putInt("TOURNAMENT_ID", this.tournamentId);
        bundle.putIntArray("ROUND_ARRAY_ID", tournamentBtn.getGroupIdArray());
        bundle.putStringArray("ROUND_ARRAY_TITLE", rounds);
        bundle.putString("TITLE", tournamentBtn.getTitle());

        teamTable.setArguments(bundle);
        this.homeFragment.addFragment(teamTable, tournamentBtn.getTitle());
    }

    /**
     * The placeholder logic is rebuilt here so that the fragment's round list matches the one in
     * the dialog. The chosen roundId may be -1.
     */
    public void openTeamTableForButton(int roundId, TournamentBtn tournamentBtn)
    {
        String[] rounds;
        int[] ids;

        // TYPE and BUTTON_ID below tell the fragment which statistic to show, which the plain
        // openTeamTable bundle does not carry.
        if(!this.tournament.isSingleRound())
            ids = prependRoundPlaceholder(tournamentBtn.getGroupIdArray());
        else
            ids = tournamentBtn.getGroupIdArray();

        rounds = this.tournament.getGroupNamesByIds(ids, homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

        TeamTableFragment teamTable = new TeamTableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ROUND_ID", roundId);
        bundle.putInt("TOURNAMENT_ID", this.tournamentId);
        bundle.putIntArray("ROUND_ARRAY_ID", ids);
        bundle.putStringArray("ROUND_ARRAY_TITLE", rounds);

        bundle.putString("TYPE", tournamentBtn.getType());
        // getId is boxed, so BUTTON_ID is only put when it is non-null; otherwise the key is
        // simply absent.
        if(tournamentBtn.getId() != null)
            bundle.putInt("BUTTON_ID", tournamentBtn.getId());

        bundle.putString("TITLE", tournamentBtn.getTitle());

        teamTable.setArguments(bundle);
        this.homeFragment.addFragment(teamTable, tournamentBtn.getTitle());
    }

    public void openCalendar(final int roundId, final TournamentBtn tournamentBtn) {
        // A dayId of 0 means no DAY_ID key is written, because only positive values are stored.
        this.openCalendarOnDay(roundId, tournamentBtn, 0);
    }

    /**
     * Builds the calendar bundle from the round, the button's full group list and its names, so
     * the calendar can switch rounds without coming back here.
     */
    public void openCalendarOnDay(final int roundId, final TournamentBtn tournamentBtn, final int dayId) {
        String[] rounds = this.tournament.getGroupNamesByIds(tournamentBtn.getGroupIdArray(), homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));

        final CalendarFragment calendarFragment = new CalendarFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("ROUND_ID", roundId);
        bundle.putIntArray("ROUND_ARRAY_ID", tournamentBtn.getGroupIdArray());
        bundle.putStringArray("ROUND_ARRAY_TITLE", rounds);

        if (dayId > 0) {
            bundle.putInt("DAY_ID", dayId);
        }

        bundle.putString("TITLE", tournamentBtn.getTitle());
        calendarFragment.setArguments(bundle);
        this.homeFragment.addFragment(calendarFragment, tournamentBtn.getTitle());
    }

    private void openTeamList(final TournamentBtn tournamentBtn) {
        List<Integer> roundIds = new ArrayList<Integer>();
        // getGroupIdArray must be non-null here, since a for-each over a null array throws; each
        // int is boxed into the list the builder expects.
        for(Integer i : tournamentBtn.getGroupIdArray()) {
            roundIds.add(i);
        }

        List<String> rounds = new ArrayList<String>();
        // The names array is also iterated directly, so it must be non-null as well.
        String[] roundsTitles = this.tournament.getGroupNamesByIds(tournamentBtn.getGroupIdArray(), homeFragment.getString(com.norrinor.core.R.string.tournament_group_general));
        for(String s : roundsTitles) {
            rounds.add(s);
        }

        // The tournament's own id and title are read through getTournament, so setTournament must
        // have run before this.
        TeamListFragment fragment = new TeamListFragmentBuilder(roundIds, rounds, tournamentBtn.getTitle(), this.getTournament().getTournamentId(), this.getTournament().getTitle()).build();

        this.homeFragment.addFragment(fragment, tournamentBtn.getTitle());
    }

    public void openGallery() {
        final FragmentActivity activity = this.homeFragment.getActivity();

        // getActivity is null while the host fragment is detached; in that case the tap does
        // nothing.
        if (activity != null) {
            new Navigator(activity).navigateToGalleryList(activity, GalleryEntityType.TOURNAMENT, this.tournamentId);
        }
    }

    public void openNews() {
        // The news stream is built through the fragment's companion factory, scoped to this
        // tournament's news posts.
        final StreamPageFragment fragment = StreamPageFragment.Companion.newInstance(StreamType.TOURNAMENT_NEWS, PostType.NEWS, this.tournamentId);

        // The screen title is the shared news string, not the button's title.
        this.homeFragment.addFragment(fragment, this.homeFragment.getString(com.norrinor.core.R.string.drawer_news));
    }

    public void openWebPage(String title, int pageId) {
        final WebFragment fragment = new WebFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("HTML_TITLE", title);
        bundle.putString("HTML_TYPE", "FROM_ENDPOINT");
        // The page id replaces the ":pid" token in the endpoint template; concatenating with ""
        // turns the int into a string.
        bundle.putString("HTML_ENDPOINT", RestClient.replaceParam(this.homeFragment.getString(R.string.ep_tournament_page), ":pid", "" + pageId));
        bundle.putString("HTML_TAG", "page_html");

        // Unlike the other screens, this one is shown through the activity's showFragment into
        // fragment_box, which requires the host activity to be a MaterialActivity.
        fragment.setArguments(bundle);

        ((MaterialActivity)this.homeFragment.getActivity()).showFragment(fragment, com.norrinor.R.id.fragment_box);
    }

    public void openRules() {
        final String title = this.homeFragment.getString(com.norrinor.core.R.string.to_rules);
        final WebFragment fragment = new WebFragment();
        final Bundle bundle = new Bundle();

        bundle.putBoolean("TOOLBAR_ENABLE", false);
        bundle.putString("HTML_TYPE", "FROM_ENDPOINT");
        // The tournament id fills the ":tid" token. The toolbar is disabled and a share tag is
        // set, and the title is taken from the rules string rather than from a button.
        bundle.putString("HTML_ENDPOINT", RestClient.replaceParam(this.homeFragment.getString(R.string.ep_tournament_rules), ":tid", "" + this.tournamentId));
        bundle.putString("HTML_TAG", "rules");
        bundle.putString("HTML_SHARE", "rules");
        bundle.putString("TITLE", title);
        fragment.setArguments(bundle);
        this.homeFragment.addFragment(fragment, title);
    }

    private void setIconForType(final ViewHolder holder, final String imageType) {
        // Types without a case, including "fake", fall through to the default page icon.
        switch (imageType) {
            case "teamtable":
                holder.iconView.setImageResource(R.drawable.ic_teamtable_off);
                break;

            case "calendar":
                holder.iconView.setImageResource(R.drawable.ic_calendar_off);
                break;

            case "score":
                holder.iconView.setImageResource(R.drawable.ic_score_off);
                break;

            case "discipline":
                holder.iconView.setImageResource(R.drawable.ic_discipline_off);
                break;

            case "topplayer":
            case "topgoalkeeper":
            case "toprole":
                holder.iconView.setImageResource(R.drawable.ic_topplayer_off);
                break;

            case "votes":
                holder.iconView.setImageResource(R.drawable.ic_votes_off);
                break;

            case "stat":
                holder.iconView.setImageResource(R.drawable.ic_stats_off);
                break;

            case "teams":
                holder.iconView.setImageResource(R.drawable.ic_teams_off);
                break;

            case "players":
                holder.iconView.setImageResource(R.drawable.ic_player_off);
                break;

            case "photos":
                holder.iconView.setImageResource(R.drawable.ic_photos_off);
                break;

            case "rules":
                holder.iconView.setImageResource(R.drawable.ic_rules_off);
                break;

            case "news":
                holder.iconView.setImageResource(R.drawable.ic_news_off);
                break;

            case "page":
                holder.iconView.setImageResource(R.drawable.ic_trnpage_off);
                break;

            case "statement":
                holder.iconView.setImageResource(R.drawable.ic_trncomun_w_128dp);
                break;
            case "form":
                holder.iconView.setImageResource(R.drawable.ic_trnmodules_w_128dp);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.ic_trnpage_off);
                break;

        }
    }

    private void showChoiceDialog(final String[] rounds,
                                  final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog;

        // Built on the host activity, so the host fragment must be attached when a button is
        // tapped.
        dialog = new AlertDialog.Builder(this.homeFragment.getActivity());
        dialog.setTitle(this.homeFragment.getString(com.norrinor.core.R.string.cp_tournamente_dialog_title));
        // The listener receives the tapped row index, which the callers use to index their id
        // lists; the names array must be as long as those lists.
        dialog.setItems(rounds, listener);

        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever a button is inserted before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.buttons.size();
    }

    public void addButton(TournamentBtn _btn) {
        // Appends by inserting at the current size, so the insert notification is still sent.
        this.insertButton(_btn, this.buttons.size());
    }

    public void padFakeButton() {
        // Only when there are more than one buttons and the count leaves a remainder of 1 when
        // divided by 3. For example, with 4 buttons a fake one goes in at index 3, the fourth
        // button moves to index 4, and the count becomes 5.
        if (this.buttons.size() > 1 && this.buttons.size() % 3 == 1)
            this.insertButton(new TournamentBtn("fake", ""), this.buttons.size() - 1);
    }

    public void insertButton(TournamentBtn _btn, int pos) {
        // The list is changed before the notification so that RecyclerView sees the new item
        // count.
        this.buttons.add(pos, _btn);
        notifyItemInserted(pos);
    }

    public void onItemRemoved(int pos) {
    }

    public void clearButtons() {
        int size;

        // The size is read before clear(), because afterwards it would be 0 and the removal
        // notification would cover nothing.
        size = this.buttons.size();
        this.buttons.clear();
        notifyItemRangeRemoved(0, size);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view that receives clicks; onBindViewHolder hides it for fake buttons.
         */
        public SquareLinearLayout touchLayer;
        public GridViewItem iconView;
        public TextView titleView;
        public ImageView multiChoiceImage;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public ViewHolder(View _v) {
            super(_v);

            this.touchLayer = _v.findViewById(com.norrinor.R.id.touchLayer);
            this.iconView = _v.findViewById(com.norrinor.R.id.iconBtn);
            this.titleView = _v.findViewById(com.norrinor.R.id.titleBtn);
            this.multiChoiceImage = _v.findViewById(com.norrinor.R.id.multiChoiceImg);
        }

    }

    /**
     * The no-op click target used by the default case of onBindViewHolder.
     */
    private static void ignoreView(final View v) {
    }
}
