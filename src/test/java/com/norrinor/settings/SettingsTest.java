/*
 * Tests the settings screen and its editors, which open from the home drawer into a
 * FragmentActivity kept in the activity field. settings launches that screen and returns the
 * filled list. tap finds a row by its title and taps it, shown and current read the fragment in
 * fragment_box, and confirm presses an editor's confirm button and returns to the list. Each test
 * edits through the screen and then checks both the list's values and the backend's JSON. The
 * player form tests find inputs by their labels through form and field. DeviceGeocoder takes the
 * platform Geocoder's place for the location test.
 */
package com.norrinor.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.utils.TooltipManager.TooltipType;
import com.norrinor.fragment.SettingFragment;
import com.norrinor.fragment.SettingsFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.home.HomeTest;
import com.norrinor.stream.SignedInTest;
import com.norrinor.stream.StreamTest;
import com.norrinor.stream.items.SuggestionPostItem;
import com.norrinor.stream.network.StreamType;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends SignedInTest {
    /**
     * Set by settings, or by a test that launches its own screen. current and every helper built
     * on it need it set first.
     */
    private FragmentActivity activity;

    @Test
    public void theSettingsShowTheUsersValuesAndOpenTheirPages() throws Exception {
        RecyclerView list = settings();
        assertEquals("Profile", text(row(list, "Name"), com.norrinor.R.id.categoryLbl));
        assertEquals("Anna Rossi", value(list, "Name"));
        // GregorianCalendar months count from 0, so (1994, 2, 7) is 7 March 1994, shown in the
        // device's medium date style.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new GregorianCalendar(1994, 2, 7).getTime()), value(list, "Birthday"));
        assertEquals("Woman", value(list, "Gender"));
        assertEquals("Ostia", value(list, "City"));

        // Disabling a hint stores its key in Hawk, and the row below clears the stored hints, so
        // the key is gone.
        TooltipType.CHANGE_ORGANIZATION.disableShow();
        tap(list, "Show hints again");
        assertFalse(Hawk.contains(TooltipType.CHANGE_ORGANIZATION.toString()));

        tap(list, "Terms of use");
        WebView page = shown(WebFragment.class).getView().findViewById(com.norrinor.R.id.webview);
        // The terms arrive as HTML loaded with a base URL, so getLastLoadDataWithBaseURL turns
        // non-null once they show.
        waitUntil("the terms", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Play fair"));
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        settings();
        // Storage permission is granted first so that the photo source can be chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // An 800x600 PNG is compressed to bytes and served for the picked content URI through the
        // shadow resolver.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

        activity.findViewById(com.norrinor.R.id.changePhotoBtn).performClick();
        ListView sources = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 0 of the source dialog is the gallery.
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("it.telvitec.mclibmodule.activity.CustomGalleryActivity", gallery.intent.getComponent().getClassName());
        // The result is fed back as if the gallery had returned the picked URI in its single_path
        // extra.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("single_path", picked.toString()));

        shown(CutPhotoFragment.class);
        // Cutting needs a measured photo view, and a width of 0 means layout has not yet happened.
        settle("the photo laid out", () -> activity.findViewById(com.norrinor.R.id.photoView).getWidth() > 0);
        activity.findViewById(com.norrinor.R.id.fab_cut).performClick();
        JsonObject anna = item("users", 1);
        // The user's photo field starts empty and turns into the uploaded image's URL.
        waitUntil("the upload", () -> !anna.get("photo").getAsString().isEmpty());
        assertEquals("http://127.0.0.1:8765/media/user-1-1.jpg", anna.get("photo").getAsString());
        waitUntil("the settings again", () -> current() instanceof SettingsFragment);
        // The app state's user picks up the same URL, so the app shows the new avatar.
        assertEquals(anna.get("photo").getAsString(), CommonInjector.getComponent().getAppState().getUser().getPhoto());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void eachEditorSavesItsSettingAndTheListReadsItBack() throws Exception {
        RecyclerView list = settings();
        tap(list, "Name");
        // The name editor opens with the stored first name already filled in.
        EditText first = shown(SettingFragment.class).getView().findViewById(com.norrinor.R.id.set_firstname);
        assertEquals("Anna", first.getText().toString());
        first.setText("Annalisa");
        list = confirm();
        assertEquals("Annalisa Rossi", value(list, "Name"));
        assertEquals("Annalisa Rossi", item("users", 1).get("name").getAsString());

        // The date picker is then set to month 0, so the new birthday is 2 January 1995.
        tap(list, "Birthday");
        ((DatePicker) shown(SettingFragment.class).getView().findViewById(com.norrinor.R.id.datePicker)).updateDate(1995, 0, 2);
        list = confirm();
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new GregorianCalendar(1995, 0, 2).getTime()), value(list, "Birthday"));

        tap(list, "Gender");
        View gender = shown(SettingFragment.class).getView();
        // Tapping manImg selects Man, which the list reads back after confirm.
        gender.findViewById(com.norrinor.R.id.manImg).performClick();
        // The gender chosen looks different from the other.
        assertNotEquals(((GradientDrawable) ((ImageView) gender.findViewById(com.norrinor.R.id.manImg)).getDrawable().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) ((ImageView) gender.findViewById(com.norrinor.R.id.womanImg)).getDrawable().getCurrent()).getColor().getDefaultColor());
        list = confirm();
        assertEquals("Man", value(list, "Gender"));

        // The city where the device is, as the Geocoder names it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix near Rome, stamped with the current time, becomes the last known location that
        // findLocation reads.
        Location rome = new Location(LocationManager.GPS_PROVIDER);
        rome.setLatitude(41.89);
        rome.setLongitude(12.49);
        rome.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, rome);
        tap(list, "City");
        View city = shown(SettingFragment.class).getView();
        // The city editor opens on the stored city.
        assertEquals("Ostia", ((TextView) city.findViewById(com.norrinor.R.id.cityAutoCompleteText)).getText().toString());
        city.findViewById(com.norrinor.R.id.findLocation).performClick();
        // findLocation asks DeviceGeocoder for the location's address, and the field shows
        // locality and country joined by ", ".
        assertEquals("Roma, Italia", ((TextView) city.findViewById(com.norrinor.R.id.cityAutoCompleteText)).getText().toString());
        // The settings list keeps only the locality.
        assertEquals("Roma", value(confirm(), "City"));
    }

    @Test
    public void aBirthdayIsSetWhereNoneWasStored() throws Exception {
        // Removing day, month and year from profile 1 leaves the user with no stored birthday.
        JsonObject profile = backend.data.getAsJsonObject("profiles").getAsJsonObject("1");
        Arrays.asList("day", "month", "year").forEach(profile::remove);
        RecyclerView list = settings();
        tap(list, "Birthday");
        ((DatePicker) shown(SettingFragment.class).getView().findViewById(com.norrinor.R.id.datePicker)).updateDate(1995, 0, 2);
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new GregorianCalendar(1995, 0, 2).getTime()), value(confirm(), "Birthday"));
    }

    @Test
    public void aNewPasswordBringsANewTokenThatSignsTheNextRequests() throws Exception {
        RecyclerView list = settings();
        String before = CommonInjector.getComponent().getAppState().getToken();
        tap(list, "Password");
        View form = shown(SettingFragment.class).getView();
        ((EditText) form.findViewById(com.norrinor.R.id.set_password_old)).setText("sandcastle8");
        ((EditText) form.findViewById(com.norrinor.R.id.set_password_new)).setText("dunes2027");
        // Confirming sends the old and new passwords, and the app stores the token the backend
        // answers with.
        confirm();
        String after = CommonInjector.getComponent().getAppState().getToken();
        assertNotEquals(before, after);
        assertEquals("dunes2027", item("users", 1).get("password").getAsString());
        // A direct request signed with the new token checks that the backend accepts it for the
        // user.
        Request user = new Request.Builder().url("http://127.0.0.1:" + Backend.PORT + "/v3.5/user").header("Authorization", after).build();
        try (Response response = new OkHttpClient().newCall(user).execute()) {
            assertTrue(response.body().string().contains("anna@example.org"));
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithItsMessage() throws Exception {
        tap(settings(), "Password");
        String before = CommonInjector.getComponent().getAppState().getToken();
        View form = shown(SettingFragment.class).getView();
        ((EditText) form.findViewById(com.norrinor.R.id.set_password_old)).setText("sandcastle9");
        ((EditText) form.findViewById(com.norrinor.R.id.set_password_new)).setText("dunes2027");
        // The button is pressed directly, because confirm would wait for a list that never returns
        // after a refusal.
        form.findViewById(com.norrinor.R.id.confirmBtn).performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The old password is wrong", shadowOf(refusal).getMessage().toString());
        // The editor stays open, and both the stored password and the token are unchanged.
        assertTrue(current() instanceof SettingFragment);
        assertEquals("sandcastle8", item("users", 1).get("password").getAsString());
        assertEquals(before, CommonInjector.getComponent().getAppState().getToken());
    }

    @Test
    public void theProfileSuggestionOpensThePlayerFormWhoseSaveTheSettingsReadBack() throws Exception {
        // Taking player 1 off the user lets the stream offer the profile suggestion.
        item("users", 1).getAsJsonObject("players").remove("1");
        HomeActivity home = home();
        // StreamTest.open taps the suggestion row, and the player form intent it starts is then
        // launched.
        activity = launch(StreamTest.open(rows(page(home, StreamType.NEWS)), SuggestionPostItem.class, "the player form"));
        ViewGroup form = form();
        ((EditText) field(form, "First name")).setText("Anna");
        ((EditText) field(form, "Last name")).setText("Rossi");
        ((Spinner) field(form, "Gender")).setSelection(2);
        // Spinner position 2 is stored as gender_id 2 and reads back below as Woman. The date
        // field opens a DatePickerDialog.
        field(form, "Date of birth").performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, so the saved birth_date is 1994-03-07.
        date.updateDate(1994, 2, 7);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        field(form, "City").performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) cities.findViewById(com.norrinor.R.id.search_field)).setText("ost");
        // Typing ost into the dialog's search field narrows the list to one city.
        ListView found = cities.findViewById(com.norrinor.R.id.selection_list);
        waitUntil("the cities found", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        activity.findViewById(com.norrinor.R.id.fab_save).performClick();

        waitUntil("the saved player", () -> item("users", 1).getAsJsonObject("players").has("1"));
        // The user's players map now holds the new player's id, which is the key for the player
        // record.
        JsonObject player = item("players", item("users", 1).getAsJsonObject("players").get("1").getAsInt());
        assertEquals("Anna Rossi 1994-03-07 2 1", player.get("name").getAsString() + " " + player.get("surname").getAsString() + " "
                + player.get("birth_date").getAsString() + " " + player.get("gender_id").getAsString() + " " + player.get("city_id").getAsString());
        // Saving finishes the form activity that the suggestion opened.
        waitUntil("the form closed", () -> activity.isFinishing());

        HomeTest.clickDrawerItem(home, -10700L);
        activity = launch(nextStarted("the settings"));
        tap(list(), "Player profile");
        form = form();
        assertEquals("Rossi", ((EditText) field(form, "Last name")).getText().toString());
        assertEquals("Woman", ((Spinner) field(form, "Gender")).getSelectedItem());
        // The form shows the date as day, short month and year joined by slashes.
        assertEquals("07/Mar/1994", ((EditText) field(form, "Date of birth")).getText().toString());
        // The stored city shows as the field's hint, not as its text.
        assertEquals("Ostia", ((EditText) field(form, "City")).getHint().toString());
        ((EditText) field(form, "Last name")).setText("Rossi Bianchi");
        activity.findViewById(com.norrinor.R.id.fab_save).performClick();
        waitUntil("the settings again", () -> current() instanceof SettingsFragment);
        // The player record now holds the new surname and the unchanged city id 1.
        assertEquals("Rossi Bianchi 1", player.get("surname").getAsString() + " " + player.get("city_id").getAsString());
    }

    @Test
    public void aRequiredFieldLeftEmptyKeepsTheFormFromBeingSent() throws Exception {
        tap(settings(), "Player profile");
        ViewGroup form = form();
        ((EditText) field(form, "First name")).setText("Anna");
        ((EditText) field(form, "Last name")).setText("");
        // The backend data is kept as text so that the comparison below shows nothing was sent.
        String before = backend.data.toString();
        activity.findViewById(com.norrinor.R.id.fab_save).performClick();
        // Child 2 of the field's parent is the error text under the input.
        TextView error = (TextView) ((ViewGroup) field(form, "Last name").getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Last name is required", error.getText().toString());
        // Idling runs any posted work, so a request sent late would still change the data before
        // the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.data.toString());
        assertTrue(current() instanceof PlayerFormFragment);
    }

    /** Settings opened from the drawer of the home screen, their rows shown. */
    private RecyclerView settings() throws Exception {
        // The drawer tap records the settings intent, which is launched here, and the field keeps
        // the activity for the helpers.
        HomeTest.clickDrawerItem(home(), -10700L);
        activity = launch(nextStarted("the settings"));
        return list();
    }

    /** The settings list shown (again), once filled. */
    private RecyclerView list() {
        // A one-cell array lets the lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("the settings", () -> current() instanceof SettingsFragment && current().getView() != null
                && (list[0] = current().getView().findViewById(com.norrinor.R.id.recyclerView)).getAdapter().getItemCount() > 0);
        // Laying the list out binds its rows, so row(list, i) can read them.
        layOut(list[0]);
        return list[0];
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(com.norrinor.R.id.fragment_box);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> kind) {
        // The wait holds until the fragment in the box has the given class and a view, and the
        // cast is unchecked on that basis.
        waitUntil(kind.getSimpleName(), () -> kind.isInstance(current()) && current().getView() != null);
        return (T) current();
    }

    /** Confirms the open editor and returns the settings list it goes back to. */
    private RecyclerView confirm() {
        // list then waits until the editor has closed and the settings are filled again.
        current().getView().findViewById(com.norrinor.R.id.confirmBtn).performClick();
        return list();
    }

    private static View row(RecyclerView list, String title) {
        // Rows are bound one by one through row(list, i) and matched by their title text, and the
        // first match wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(text(row, com.norrinor.R.id.titleText))) return row;
        }
        throw new AssertionError("no setting " + title);
    }

    private static String value(RecyclerView list, String title) {
        return text(row(list, title), com.norrinor.R.id.valueText);
    }

    private static void tap(RecyclerView list, String title) {
        row(list, title).findViewById(com.norrinor.R.id.touchLayer).performClick();
        // Idling runs the fragment change that the tap posted, so the editor is in place when the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The player form once its fields have come. */
    private ViewGroup form() {
        waitUntil("the player form", () -> current() instanceof PlayerFormFragment && current().getView() != null
                && ((ViewGroup) current().getView().findViewById(com.norrinor.R.id.form_view_group)).getChildCount() > 0);
        return current().getView().findViewById(com.norrinor.R.id.form_view_group);
    }

    /** The input of the form field with the given label. */
    private static View field(ViewGroup form, String label) {
        // Only the form's first section is searched. In each element, child 0 is the label and
        // child 1 is the input.
        ViewGroup section = (ViewGroup) form.getChildAt(0);
        for (int i = 0; i < section.getChildCount(); i++) {
            ViewGroup element = (ViewGroup) section.getChildAt(i);
            if (label.equals(((TextView) element.getChildAt(0)).getText().toString())) return element.getChildAt(1);
        }
        throw new AssertionError("no field " + label);
    }

    /** The device's geocoder, which names the places around Rome. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * As a Robolectric shadow of Geocoder, this ignores the coordinates and the count and
         * always returns one Italian address with locality Roma and country Italia.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ITALY);
            address.setLocality("Roma");
            address.setCountryName("Italia");
            return Arrays.asList(address);
        }
    }
}
