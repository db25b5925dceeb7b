/*
 * Robolectric tests drive a team admin's team screens: the team list and its search filter, the
 * drawer entries hidden from a user without team rights, the create form with its name check and a
 * refused save, editing from the detail menu, and the team photo crop and upload. Like the player
 * tests, they tap real widgets and check both the screens and backend.data, changing that JSON
 * mid-test to stand for the server's side. The static helpers type and choose, and the Later
 * condition, are shared with AdminPlayersTest.
 */
package com.norrinor.admin;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.core.models.IdTitle;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragment;
import com.norrinor.ui.admin.team.list.AdminTeamsListFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminTeamsTest extends AdminTest {
    private static final int NAME = com.norrinor.R.id.itemName;

    @Test
    public void theTeamEntryListsTheOrganizationsTeamsFiltersThemAndATapOpensOne() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        AdminTeamsListFragment list = shown(screen, AdminTeamsListFragment.class);
        // The organization shows three teams.
        RecyclerView teams = rows(list.getView().findViewById(com.norrinor.R.id.contentView), 3);
        assertEquals("Ostia Sharks", ((TextView) row(teams, 0).findViewById(NAME)).getText().toString());
        // Ostia Sharks is the first team, whose player list starts with the two players that
        // AdminPlayersTest checks.
        assertEquals("2 Players", ((TextView) row(teams, 0).findViewById(com.norrinor.R.id.itemText)).getText().toString());
        assertEquals(View.VISIBLE, list.getView().findViewById(com.norrinor.R.id.fab_add).getVisibility());

        // The test waits until the fragment's searchView field is set before using it.
        waitUntil("the search menu", () -> field(list, "searchView") != null);
        SearchView search = field(list, "searchView");
        // The query is set without submitting it; "WAV" must still match "Castel Fusano Waves", so
        // the filter ignores case.
        search.setQuery("WAV", false);
        rows(teams, 1);
        assertEquals("Castel Fusano Waves", ((TextView) row(teams, 0).findViewById(NAME)).getText().toString());

        row(teams, 0).performClick();
        AdminTeamDetailFragment detail = shown(screen, AdminTeamDetailFragment.class);
        assertEquals("Franco Neri", text(detail, com.norrinor.R.id.team_detail_president));
        assertEquals("Yellow", text(detail, com.norrinor.R.id.team_detail_first_jeresy_color));
        // A team with no phone shows "Not set".
        assertEquals("Not set", text(detail, com.norrinor.R.id.team_detail_phone));
    }

    @Test
    public void aUserWithoutTeamPermissionsHasNoAdminEntries() throws Exception {
        // The user here comes from home() rather than adminHome(), and gets none of the admin
        // entries.
        HomeActivity home = home();
        Drawer drawer = drawer(home);
        // The check waits until the organization's pages are in the drawer, so a missing admin
        // entry can't just mean the drawer hasn't loaded yet.
        waitUntil("the organization's pages in the drawer", () -> {
            for (IDrawerItem item : drawer.getDrawerItems()) if (item.getTag() instanceof IdTitle) return true;
            return false;
        });
        List<Long> ids = new ArrayList<>();
        for (IDrawerItem item : drawer.getDrawerItems()) ids.add(item.getIdentifier());
        // -1200L, -10500L and -10600L must all be missing; -10500L is the entry that the other
        // admin tests open.
        assertFalse(ids.contains(-1200L));
        assertFalse(ids.contains(-10500L));
        assertFalse(ids.contains(-10600L));
    }

    @Test
    public void theAddButtonCreatesATeamButNotWithoutANameNorWhenTheServerRefuses() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        AdminTeamsListFragment list = shown(screen, AdminTeamsListFragment.class);
        rows(list.getView().findViewById(com.norrinor.R.id.contentView), 3);
        list.getView().findViewById(com.norrinor.R.id.fab_add).performClick();
        AdminTeamEditFragment edit = shown(screen, AdminTeamEditFragment.class);
        FormController form = form(edit, "team_name");
        View save = edit.getView().findViewById(com.norrinor.R.id.fab_save);
        // The team count before saving is also the index the new team will have, which is read
        // below.
        int teams = backend.data.getAsJsonArray("teams").size();

        // Without a name the save button is off: a user's tap doesn't reach it.
        assertFalse(save.isEnabled());

        // Position 0 is the prompt, so this picks the second real committee, which is saved as
        // committee id 2.
        choose(form, "committee", 2);
        choose(form, "sport", 1);
        type(form, "team_name", "Ostia Tritons");
        type(form, "president", "Marta Fabbri");
        type(form, "telephone", "06 5550199");
        // With the name typed, the save button turns on.
        assertTrue(save.isEnabled());
        // While the organization withholds Paolo's right to create teams, the server refuses the save: the form stays.
        JsonArray granted = backend.data.getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonObject("org_permissions").getAsJsonArray("1");
        granted.remove(new JsonPrimitive("CREATE_TEAM"));
        save.performClick();
        waitUntil("the error message", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the edit form in BOX, with what was typed still there.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(BOX) instanceof AdminTeamEditFragment);
        // With the right back, the same form saves on a second tap.
        granted.add("CREATE_TEAM");
        save.performClick();
        shown(screen, AdminTeamsListFragment.class);
        // The new team is read at the old size, the index the new team is expected to take.
        JsonObject team = backend.data.getAsJsonArray("teams").get(teams).getAsJsonObject();
        assertEquals("Ostia Tritons", team.get("name").getAsString());
        JsonObject record = adminRecord(team.get("id").getAsInt());
        assertEquals(1, record.get("organization_id").getAsInt());
        assertEquals(2, record.get("committee_id").getAsInt());
        // Position 1 of the sport list is saved as sport id 1.
        assertEquals(1, record.get("sport_id").getAsInt());
        assertEquals("Marta Fabbri", record.get("president").getAsString());
        assertEquals("06 5550199", record.get("telephone").getAsString());
    }

    @Test
    public void theTeamDetailsEditMenuSavesTheTeam() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        teamDetail(screen, 0);
        shadowOf(screen).clickMenuItem(com.norrinor.R.id.menu_edit_item);
        AdminTeamEditFragment edit = shown(screen, AdminTeamEditFragment.class);
        FormController form = form(edit, "team_name");
        assertEquals("Ostia Sharks", ((EditTextController) form.getElement("team_name")).getEditText().getText().toString());
        // The committee can't be changed once the team exists.
        assertFalse(((SelectionController) form.getElement("committee")).getSpinner().isEnabled());
        type(form, "president", "Roberta Sala");
        type(form, "website", "http://127.0.0.1:8765/sharks");
        edit.getView().findViewById(com.norrinor.R.id.fab_save).performClick();
        shown(screen, AdminTeamDetailFragment.class);
        JsonObject record = adminRecord(1);
        assertEquals("Roberta Sala", record.get("president").getAsString());
        assertEquals("http://127.0.0.1:8765/sharks", record.get("website").getAsString());
        // The fields the test didn't touch keep their values on save.
        assertEquals("Blue", record.get("uniform_colors_a").getAsString());
        assertEquals(1, record.get("committee_id").getAsInt());
    }

    @Test
    public void theTeamPhotoIsPickedCroppedAndUploaded() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        AdminTeamDetailFragment detail = teamDetail(screen, 0);
        detail.getView().findViewById(com.norrinor.R.id.team_photo_fab).performClick();
        pickPhoto(screen, "content://media/external/images/media/7");
        CutPhotoFragment cut = shown(screen, CutPhotoFragment.class);
        View photo = cut.getView().findViewById(com.norrinor.R.id.photoView);
        waitUntilLater("the photo laid out", () -> photo.getWidth() > 0);
        cut.getView().findViewById(com.norrinor.R.id.fab_cut).performClick();
        shown(screen, AdminTeamDetailFragment.class);
        assertEquals("http://127.0.0.1:8765/media/team-1-1.jpg", adminRecord(1).get("teamphoto").getAsString());
        // Both the admin record and the detail's team model hold the uploaded URL, so the open
        // detail shows the new photo.
        assertEquals("http://127.0.0.1:8765/media/team-1-1.jpg", ((com.norrinor.core.models.Team) field(detail, "team")).getTeamPhoto());
    }

    private JsonObject adminRecord(int teamId) {
        for (JsonElement e : backend.data.getAsJsonArray("admin_teams"))
            if (e.getAsJsonObject().get("team_id").getAsInt() == teamId) return e.getAsJsonObject();
        throw new AssertionError("no admin record of team " + teamId);
    }

    /**
     * Reads the text of a view of the team detail by its id.
     */
    private static String text(AdminTeamDetailFragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    /** Types into a text field of the form. */
    static void type(FormController form, String field, String text) {
        EditText input = ((EditTextController) form.getElement(field)).getEditText();
        // setText fills the field directly, with no key events typed.
        input.setText(text);
    }

    /** Picks the item at the position (the first is the prompt) of a selection of the form. */
    static void choose(FormController form, String field, int position) {
        android.widget.Spinner spinner = ((SelectionController) form.getElement(field)).getSpinner();
        // The listener is then called directly, with a null view and the position as the row id,
        // so the form records the choice at once.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** A condition that holds once the time given has passed. */
    static class Later implements java.util.function.BooleanSupplier {
        private final long end;

        Later(long millis) {
            // For example, Later(1000) made at time t is false until t + 1000 ms and true from the
            // first millisecond after that.
            end = System.currentTimeMillis() + millis;
        }

        @Override
        public boolean getAsBoolean() {
            return System.currentTimeMillis() > end;
        }
    }
}
