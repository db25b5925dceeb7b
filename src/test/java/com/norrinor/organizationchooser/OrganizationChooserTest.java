/*
 * Exercises the organization chooser: each test signs in, opens OrganizationSearchActivity through
 * Navigator, and drives its search box, rows, star buttons and dialogs. The backend JSON data
 * serves and records the followed organizations. openChooser fills the three shared fields that
 * the list and search helpers read, so it must run before them. Waits poll the view model's state
 * together with the rendered row names, since search answers arrive asynchronously. Outcomes are
 * checked in the backend's follow lists, under the selected_org_id key in Hawk, and through the
 * splash deep link started after a choice.
 */
package com.norrinor.organizationchooser;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.like.LikeButton;
import com.norrinor.AppTest;
import com.norrinor.R;
import com.norrinor.core.di.Navigator;
import com.norrinor.organizationchooser.detail.OrganizationDetailActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel.State;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganizationChooserTest extends AppTest {

    /**
     * Set by openChooser for the current test and read by the list and search helpers.
     */
    private OrganizationSearchActivity chooser;
    private OrganizationSearchViewModel viewModel;
    private RecyclerView list;

    private void openChooser() {
        // Starts the chooser through Navigator with a null argument, then launches the intent that
        // call started.
        new Navigator(RuntimeEnvironment.getApplication()).navigateToOrganizationChooser(null);
        chooser = launch(nextStarted("the chooser"));
        // Looked up through the activity's ViewModelProviders scope, so it is the instance stored
        // for this activity.
        viewModel = ViewModelProviders.of(chooser).get(OrganizationSearchViewModel.class);
        list = chooser.findViewById(R.id.recyclerView);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list is measured and laid out here so its rows get view holders. A list that has no
        // size yet is given 720 by 1000 pixels.
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        int height = list.getHeight() > 0 ? list.getHeight() : 1000;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    private void waitForList(String what, State state, String... names) {
        waitUntil(what, () -> {
            // Succeeds only when the state matches, the adapter holds exactly as many items as
            // names, and row i shows names[i]. A row that is not bound yet gives a null holder,
            // and the poll just returns false to retry. For example, State.MANAGE with "Beach
            // Soccer Ostia" needs state MANAGE, one item, and that text in row 0.
            if (viewModel.getState().getValue() != state || laidOut(list).getAdapter().getItemCount() != names.length) return false;
            for (int i = 0; i < names.length; i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null || !names[i].equals(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString())) return false;
            }
            return true;
        });
    }

    private void search(String text) {
        ((EditText) chooser.findViewById(R.id.search_input)).setText(text);
    }

    private View row(int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the row's own view, for a tap on the whole row.
        return id == 0 ? row : row.findViewById(id);
    }

    private JsonArray followedBy(int user) {
        // user is 1-based, so followedBy(2) reads users[1]. Gson returns the backend's own array,
        // so changes made through it, including add(2) in a test, show up in later reads.
        return backend.data.getAsJsonArray("users").get(user - 1).getAsJsonObject().getAsJsonArray("organizations");
    }

    private static AlertDialog latestDialog(String what) {
        // Requires the latest dialog to be an AlertDialog that is still showing, so a dialog
        // dismissed earlier is not taken.
        waitUntil(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper after the click lets the button's handler and whatever it posts
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFoundOrganizationIsFollowedAndThenOpened() {
        signIn("marco@example.org", "seashell88");
        openChooser();
        waitUntil("the setup state", () -> viewModel.getState().getValue() == State.SETUP);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.fab).getVisibility());
        search("napoli");
        waitForList("the search result", State.SEARCH, "Beach Soccer Napoli");
        // Starring the result must follow organization 2 in the backend before the dialog is
        // answered. The positive button then stores 2 as selected_org_id and starts the splash.
        row(0, R.id.starBtn).performClick();
        AlertDialog open = latestDialog("the open dialog");
        assertTrue(followedBy(2).contains(new JsonPrimitive(2)));
        press(open, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) Hawk.get("selected_org_id", -1));
        assertEquals("com.norrinor.beachsoccerostia://splash", nextStarted("the splash").getDataString());
    }

    @Test
    public void continuingHomeNeedsAFavourite() {
        signIn("marco@example.org", "seashell88");
        openChooser();
        waitUntil("the setup state", () -> viewModel.getState().getValue() == State.SETUP);
        // Before any favourite is added, the fab starts nothing and leaves the chooser open.
        chooser.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(chooser.isFinishing());
        search("napoli");
        waitForList("the search result", State.SEARCH, "Beach Soccer Napoli");
        row(0, R.id.starBtn).performClick();
        // The neutral button closes the dialog without opening the organization. The follow has to
        // reach the view model's app state before the fab continues to the splash.
        press(latestDialog("the open dialog"), DialogInterface.BUTTON_NEUTRAL);
        waitUntil("the favourite kept", () -> !viewModel.getAppState().getOrganizations().isEmpty());
        chooser.findViewById(R.id.fab).performClick();
        assertEquals("com.norrinor.beachsoccerostia://splash", nextStarted("the splash").getDataString());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void anOrganizationNotFollowedOpensItsDetailWithItsTournamentsAndIsFollowedThere() {
        signIn("marco@example.org", "seashell88");
        openChooser();
        search("napoli");
        waitForList("the search result", State.SEARCH, "Beach Soccer Napoli");
        // A tap on the whole row, not on its star, opens the detail screen. There one tournament
        // must be listed, and the favourite button shows the same dialog with the same outcomes as
        // the list.
        row(0, 0).performClick();
        Intent intent = nextStarted("the detail");
        OrganizationDetailActivity detail = launch(intent);
        RecyclerView tournaments = detail.findViewById(R.id.recyclerView);
        waitUntil("the tournaments", () -> tournaments.getAdapter() != null && laidOut(tournaments).getAdapter().getItemCount() == 1);
        assertEquals("Beach Soccer Napoli", ((TextView) detail.findViewById(R.id.orgName)).getText().toString());
        detail.findViewById(R.id.favouriteBtn).performClick();
        AlertDialog open = latestDialog("the open dialog");
        assertTrue(followedBy(2).contains(new JsonPrimitive(2)));
        press(open, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) Hawk.get("selected_org_id", -1));
        assertEquals("com.norrinor.beachsoccerostia://splash", nextStarted("the splash").getDataString());
    }

    @Test
    public void onlyThreeCharactersOrMoreSearchAndLessShowsTheFavouritesAgain() {
        signIn("anna@example.org", "sandcastle8");
        openChooser();
        waitForList("the favourites", State.MANAGE, "Beach Soccer Ostia");
        // Three characters start a search across all organizations, giving three results. Dropping
        // to two characters returns to MANAGE and the followed list.
        search("Bea");
        waitForList("the search result", State.SEARCH, "Beach Soccer Ostia", "Beach Soccer Napoli", "Beach Volley Rimini");
        search("Be");
        waitForList("the favourites again", State.MANAGE, "Beach Soccer Ostia");
    }

    @Test
    public void aFailedSearchStopsTheSpinnerAndShowsTheEmptyState() {
        signIn("anna@example.org", "sandcastle8");
        openChooser();
        waitForList("the favourites", State.MANAGE, "Beach Soccer Ostia");
        backend.data.add("organizations", new JsonPrimitive("unreadable")); // the search answers 500
        search("Bea");
        SwipeRefreshLayout spinner = chooser.findViewById(R.id.swipeRefreshLayout);
        // Both conditions are polled together, so the wait fails if the refresh spinner keeps
        // turning or the empty message stays hidden.
        waitUntil("the spinner stopped and the empty state", () -> !spinner.isRefreshing()
                && chooser.findViewById(R.id.empty_state_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theLastFavouriteIsKept() {
        signIn("anna@example.org", "sandcastle8");
        openChooser();
        waitForList("the favourites", State.MANAGE, "Beach Soccer Ostia");
        // Unstarring the only favourite shows a refusal carrying the last-favourite message. After
        // it is dismissed, the star stays liked and the backend still lists one organization.
        row(0, R.id.starBtn).performClick();
        AlertDialog refused = latestDialog("the refusal");
        assertEquals(chooser.getString(com.norrinor.organizationchooser.R.string.remove_organization_error_last_favourite),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        press(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(((LikeButton) row(0, R.id.starBtn)).isLiked());
        assertEquals(1, followedBy(1).size());
    }

    @Test
    public void aFavouriteThatIsNotTheLastIsRemovedOnConfirm() {
        // Giving the first user organization 2 before signing in leaves two favourites, so
        // removing the second is allowed.
        followedBy(1).add(2);
        signIn("anna@example.org", "sandcastle8");
        openChooser();
        waitForList("the favourites", State.MANAGE, "Beach Soccer Ostia", "Beach Soccer Napoli");
        row(1, R.id.starBtn).performClick();
        AlertDialog confirm = latestDialog("the confirmation");
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The removal reaches the backend after the confirmation, so the size is polled before
        // checking which id is gone.
        waitUntil("the removal", () -> followedBy(1).size() == 1);
        assertFalse(followedBy(1).contains(new JsonPrimitive(2)));
    }
}
