/*
 * Robolectric tests drive a team admin's player screens: the player list, the add form, the import
 * search, the player detail with its certificate and memberships, the edit form with a new photo,
 * and the certificate upload. Each test opens the drawer entry -10500L, goes through the first
 * team's detail to its player list, taps widgets, and then checks both what the screens show and
 * what the fake backend's JSON in backend.data holds. Some tests change that JSON between steps,
 * so the app meets data or rights that changed on the server side. playerDetail builds on players,
 * and adminRecord finds a team's entry in admin_teams by team_id.
 */
package com.norrinor.admin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment;
import com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment;
import com.norrinor.ui.admin.team.player.importing.PlayerImportFragment;
import com.norrinor.ui.admin.team.player.list.PlayerListFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norrinor.admin.AdminTeamsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminPlayersTest extends AdminTest {
    private static final int NAME = com.norrinor.R.id.itemName;

    @Test
    public void theTeamsPlayersRefreshAndTheAddButtonSavesANewPlayer() {
        // -10500L is the drawer identifier that AdminTeamsTest expects to be missing for a user
        // without team rights.
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        PlayerListFragment list = players(screen);
        // The first team starts with two players, and rows is given the count the list must reach.
        RecyclerView players = rows(list.getView().findViewById(com.norrinor.R.id.contentView), 2);
        assertEquals("Luca", ((TextView) row(players, 0).findViewById(NAME)).getText().toString());
        // The backend holds this birth date as 1998-04-12 (checked in the edit test), and the row
        // shows it day first.
        assertEquals("12/04/1998", ((TextView) row(players, 0).findViewById(com.norrinor.R.id.itemText)).getText().toString());

        // Another admin adds a player: a pull to refresh shows it.
        adminRecord(1).getAsJsonArray("players").add(105);
        // onRefresh is called directly rather than through a swipe; the row count goes from 2 to 3
        // because id 105 now sits in team 1's players array.
        list.onRefresh();
        rows(players, 3);

        list.getView().findViewById(com.norrinor.R.id.addPlayerFab).performClick();
        PlayerFormFragment form = shown(screen, PlayerFormFragment.class);
        // The second argument names a field of the form, here jerseyNumber.
        FormController fields = form(form, "jerseyNumber");
        type(fields, "name", "Elena");
        type(fields, "surname", "Costa");
        type(fields, "jerseyNumber", "7");
        ((com.github.dkharrat.nexusdialog.controllers.LabeledFieldController) fields.getElement("birth_date")).getFieldView().performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2003, 4, 20) is 20 May, and the backend later
        // holds 2003-05-20.
        date.updateDate(2003, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Save is pressed only after the picker no longer shows.
        waitUntilLater("the date picker closed", () -> !date.isShowing());
        form.getView().findViewById(com.norrinor.R.id.fab_save).performClick();

        shown(screen, PlayerListFragment.class);
        // Four rows: the two first players, the refreshed 105, and Elena.
        rows(shown(screen, PlayerListFragment.class).getView().findViewById(com.norrinor.R.id.contentView), 4);
        // The test expects the new player at index 6 of admin_players.
        JsonObject elena = backend.data.getAsJsonArray("admin_players").get(6).getAsJsonObject();
        assertEquals("Costa", elena.get("surname").getAsString());
        assertEquals("2003-05-20", elena.get("birth_date").getAsString());
        // The test never touches a gender field, yet expects gender_id 1 on the saved player.
        assertEquals("1", elena.get("gender_id").getAsString());
        // The new player's id must join team 1's players array, which is what links it to the
        // team.
        assertTrue(adminRecord(1).getAsJsonArray("players").contains(elena.get("id")));
    }

    @Test
    public void aPlayerIsImportedOnceAndAnImportOfOneAlreadyInTheTeamIsRefused() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        PlayerListFragment list = players(screen);
        rows(list.getView().findViewById(com.norrinor.R.id.contentView), 2);
        list.getView().findViewById(com.norrinor.R.id.importPlayerFab).performClick();
        PlayerImportFragment importing = shown(screen, PlayerImportFragment.class);
        // The query "riz" must match exactly one player, Matteo.
        RecyclerView found = search(importing, "riz", 1);
        assertEquals("Matteo", ((TextView) row(found, 0).findViewById(NAME)).getText().toString());
        row(found, 0).performClick();
        // confirm presses the positive button of the confirmation AlertDialog.
        confirm();
        shown(screen, PlayerListFragment.class);
        assertEquals("Player imported", ShadowToast.getTextOfLatestToast());
        // Matteo's id 105 is now in team 1's admin record.
        assertTrue(adminRecord(1).getAsJsonArray("players").contains(new JsonPrimitive(105)));

        list = shown(screen, PlayerListFragment.class);
        rows(list.getView().findViewById(com.norrinor.R.id.contentView), 3);
        list.getView().findViewById(com.norrinor.R.id.importPlayerFab).performClick();
        importing = shown(screen, PlayerImportFragment.class);
        found = search(importing, "rinaldi", 1);
        // Meanwhile another admin has put Andrea in the team: importing him again is refused.
        backend.data.getAsJsonArray("admin_teams").get(0).getAsJsonObject().getAsJsonArray("players").add(104);
        row(found, 0).performClick();
        confirm();
        // Later(1000) lets about a second pass, so a late toast or screen change would show before
        // the checks below.
        waitUntilLater("a while", new AdminTeamsTest.Later(1000));
        // Toasts are counted over the whole test, so the count stays at the one "Player imported"
        // toast and the refused import adds none.
        assertEquals(1, ShadowToast.shownToastCount());
        // The import screen stays in the container BOX instead of going back to the list.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(BOX) instanceof PlayerImportFragment);
        int times = 0;
        // The refused import must leave exactly one 104: the one added above.
        for (JsonElement id : adminRecord(1).getAsJsonArray("players")) if (id.getAsInt() == 104) times++;
        assertEquals(1, times);
    }

    @Test
    public void thePlayerDetailShowsTheCertificateAndRequestsAMembership() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        PlayerDetailFragment detail = playerDetail(screen);
        TextView status = detail.getView().findViewById(com.norrinor.R.id.certificate_status_text);
        // The status starts out different and turns to Valid once the certificate has loaded.
        waitUntil("the certificate", () -> "Valid".equals(status.getText().toString()));
        RecyclerView memberships = rows(detail.getView().findViewById(com.norrinor.R.id.recyclerview), 2);
        // Row 0 is season 2026, which has no membership yet, and row 1 is a valid one.
        assertEquals("2026", ((TextView) row(memberships, 0).findViewById(com.norrinor.R.id.title)).getText().toString());
        assertEquals("Missing ", ((TextView) row(memberships, 0).findViewById(com.norrinor.R.id.status_text)).getText().toString());
        assertEquals("Valid 10/02/2025", ((TextView) row(memberships, 1).findViewById(com.norrinor.R.id.status_text)).getText().toString());

        // Tapping the missing membership opens the dialog held in the fragment's photoSheet field,
        // which lists the membership types.
        row(memberships, 0).performClick();
        Dialog sheet = field(detail, "photoSheet");
        waitUntil("the membership types", () -> sheet.isShowing());
        RecyclerView types = rows(sheet.findViewById(com.norrinor.R.id.recyclerview), 2);
        assertEquals("Junior card", ((TextView) row(types, 1).findViewById(com.norrinor.R.id.name)).getText().toString());
        row(types, 1).performClick();
        // The first player's memberships grow from 1 to 2 once the app has sent the request.
        waitUntil("the membership request", () -> backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject()
                .getAsJsonArray("memberships").size() == 2);
        JsonObject requested = backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject()
                .getAsJsonArray("memberships").get(1).getAsJsonObject();
        assertEquals(2026, requested.get("season_id").getAsInt());
        // The test expects type_id 3 for the Junior card row picked above, and status 3 on the new
        // request.
        assertEquals(3, requested.get("type_id").getAsInt());
        assertEquals(3, requested.get("status").getAsInt());
        // text lays the list out before reading, and only the first word is compared, since a
        // status can be followed by a date as in "Valid 10/02/2025".
        waitUntil("the pending membership", () -> "Pending".equals(text(memberships, 0).split(" ")[0]));
    }

    @Test
    public void thePlayerDetailStopsLoadingWhenTheCertificateCannotBeLoaded() {
        // Paolo may manage certificates but not memberships, so the certificate is the detail's only request.
        JsonArray granted = backend.data.getAsJsonArray("users").get(2).getAsJsonObject()
                .getAsJsonObject("org_permissions").getAsJsonArray("1");
        granted.remove(new JsonPrimitive("CAN_MANAGE_MEMBERSHIP"));
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        // Meanwhile the organization withdraws that right too: the server refuses the certificate.
        granted.remove(new JsonPrimitive("CAN_MANAGE_CERTIFICATE"));
        View loading = playerDetail(screen).getView().findViewById(com.norrinor.R.id.loadingView);
        // With the certificate refused and no membership request, the wait times out unless the
        // failure path hides the loading view.
        waitUntil("the loading hidden", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void thePlayerIsEditedAndGetsANewPhoto() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        PlayerDetailFragment detail = playerDetail(screen);
        shadowOf(screen).clickMenuItem(com.norrinor.R.id.menu_edit_item);
        PlayerFormFragment form = shown(screen, PlayerFormFragment.class);
        // The form is looked up by its role field, which the test then changes.
        FormController fields = form(form, "role");
        // The edit form opens filled with the player's data.
        assertEquals("Marini", ((EditTextController) fields.getElement("surname")).getEditText().getText().toString());
        type(fields, "role", "Keeper");
        form.getView().findViewById(com.norrinor.R.id.fab_save).performClick();
        detail = shown(screen, PlayerDetailFragment.class);
        assertEquals("Keeper", backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject().get("role").getAsString());
        // Changing only the role keeps the birth date in the backend's year-first form, not the
        // day-first form the list shows.
        assertEquals("1998-04-12", backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject().get("birth_date").getAsString());

        detail.getView().findViewById(com.norrinor.R.id.player_photo).performClick();
        pickPhoto(screen, "content://media/external/images/media/9");
        CutPhotoFragment cut = shown(screen, CutPhotoFragment.class);
        View photo = cut.getView().findViewById(com.norrinor.R.id.photoView);
        // The cut is pressed only once the photo view has a width.
        waitUntilLater("the photo laid out", () -> photo.getWidth() > 0);
        cut.getView().findViewById(com.norrinor.R.id.fab_cut).performClick();
        detail = shown(screen, PlayerDetailFragment.class);
        assertEquals("http://127.0.0.1:8765/media/player-101-1.jpg",
                backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject().get("photourl").getAsString());
        // Both the backend record and the detail's player model hold the uploaded URL, so the open
        // detail shows the new photo.
        assertEquals("http://127.0.0.1:8765/media/player-101-1.jpg", ((com.norrinor.core.models.Player) field(detail, "player")).getPhotoUrl());
    }

    @Test
    public void theCertificateScreenUploadsANewCertificateWithItsExpiryDate() {
        FragmentActivity screen = openFromDrawer(adminHome(), -10500L);
        PlayerDetailFragment detail = playerDetail(screen);
        TextView status = detail.getView().findViewById(com.norrinor.R.id.certificate_status_text);
        waitUntil("the certificate", () -> "Valid".equals(status.getText().toString()));
        detail.getView().findViewById(com.norrinor.R.id.certificate_button).performClick();
        PlayerCertificateFragment certificate = shown(screen, PlayerCertificateFragment.class);
        TextView expiry = certificate.getView().findViewById(com.norrinor.R.id.certificate_expiry_text);
        // The certificate screen shows the held expiry before any upload.
        assertEquals("2027-03-31", expiry.getText().toString());
        ((EditText) certificate.getView().findViewById(com.norrinor.R.id.editPlayerCertificateExpiry)).setText("2028-06-30");
        certificate.getView().findViewById(com.norrinor.R.id.uploadNewPlayerCertificate).performClick();
        pickInGallery(screen, "content://media/external/images/media/11");
        // The label turns to the new date once the upload has been answered.
        waitUntil("the new certificate", () -> "2028-06-30".equals(expiry.getText().toString()));
        JsonObject held = backend.data.getAsJsonArray("admin_players").get(0).getAsJsonObject().getAsJsonObject("certificate");
        assertEquals("2028-06-30", held.get("expire_date").getAsString());
        assertEquals("http://127.0.0.1:8765/media/certificate-101-1.jpg", held.get("file_url").getAsString());
    }

    /** The players of the first team, from its detail's players button. */
    private PlayerListFragment players(FragmentActivity screen) {
        teamDetail(screen, 0).getView().findViewById(com.norrinor.R.id.playerListButton).performClick();
        return shown(screen, PlayerListFragment.class);
    }

    /** The first player's detail, from the team's player list. */
    private PlayerDetailFragment playerDetail(FragmentActivity screen) {
        PlayerListFragment list = players(screen);
        // The list must reach its two rows before its first row can be tapped.
        RecyclerView players = rows(list.getView().findViewById(com.norrinor.R.id.contentView), 2);
        row(players, 0).performClick();
        return shown(screen, PlayerDetailFragment.class);
    }

    /**
     * Types the query, presses search and returns the result list once it reaches count rows.
     */
    private static RecyclerView search(PlayerImportFragment importing, String text, int count) {
        ((EditText) importing.getView().findViewById(com.norrinor.R.id.search_input)).setText(text);
        importing.getView().findViewById(com.norrinor.R.id.search_button).performClick();
        return rows(importing.getView().findViewById(com.norrinor.R.id.contentView), count);
    }

    private static void confirm() {
        // The latest dialog must be a support AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(RecyclerView list, int position) {
        // Lays the list out first, so the row at the position is bound to the current data.
        layOut(list);
        return ((TextView) row(list, position).findViewById(com.norrinor.R.id.status_text)).getText().toString();
    }

    private JsonObject adminRecord(int teamId) {
        // A linear search by team_id; a team with no admin entry fails the test with an
        // AssertionError.
        for (JsonElement e : backend.data.getAsJsonArray("admin_teams"))
            if (e.getAsJsonObject().get("team_id").getAsInt() == teamId) return e.getAsJsonObject();
        throw new AssertionError("no admin record of team " + teamId);
    }
}
