/*
 * Robolectric tests drive the photo albums of a tournament: the album list with create, rename and
 * delete, the menus left to a user without the delete right, an album's photos with a reaction and
 * a photo deleted, uploads from the picker and the camera through UploadImageService along with
 * the ways it stops, and the photo pager. The album list is opened from the tournament home's
 * photos button, and an album from the album post of the media stream. The tests read and change
 * the galleries and gallery_permissions of backend.data. The helpers wait for started screens and
 * dialogs, and runUpload takes the upload intent the app queued and runs the service by hand.
 */
package com.norrinor.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.core.services.UploadImageService;
import com.norrinor.gallery.detail.GalleryDetailActivity;
import com.norrinor.gallery.list.GalleryListActivity;
import com.norrinor.gallery.photo.PhotoPagerActivity;
import com.norrinor.tournament.TournamentScreenTest;
import com.norrinor.stream.items.AlbumPostItem;
import com.norrinor.stream.network.StreamType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.IntStream;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends TournamentScreenTest {
    private static final int GRID = com.norrinor.beachsoccerostia.R.id.recyclerView;
    private static final int FAB = com.norrinor.beachsoccerostia.R.id.fab;
    private static final int TOOLBAR = com.norrinor.beachsoccerostia.R.id.toolbar;

    @Test
    public void theTournamentsPhotosListItsAlbumsWhereOneIsCreatedRenamedDeletedAndOpened() throws Exception {
        GalleryListActivity list = albums(home());
        RecyclerView grid = list.findViewById(GRID);
        // The tournament starts with one album.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Summer Cup, opening night", ((TextView) row(grid, 0).findViewById(com.norrinor.beachsoccerostia.R.id.title)).getText().toString());

        // A name takes 3 to 30 characters.
        list.findViewById(FAB).performClick();
        EditText name = input();
        Button create = ShadowDialog.getLatestDialog().findViewById(com.norrinor.beachsoccerostia.R.id.positive_button);
        // Two characters are below the minimum, so Create stays off.
        name.setText("ab");
        assertFalse(create.isEnabled());
        name.setText("A name that is longer than thirty characters");
        // This 44-character text is cut to 30, so the field limits the length rather than turning
        // Create off.
        assertEquals(30, name.length());
        name.setText("Final night");
        assertTrue(create.isEnabled());
        confirm();
        waitUntil("the album created", () -> grid.getAdapter().getItemCount() == 2);
        // The new album is read as galleries item 4.
        JsonObject created = item("galleries", 4);
        assertEquals("Final night", created.get("title").getAsString());
        assertEquals(1, created.get("tournament_id").getAsInt());

        // The grid is laid out again so its new second row exists before the long press.
        layOut(grid);
        row(grid, 1).performLongClick();
        // In the full menu, item 1 renames and item 0 deletes, as the waits below show.
        choose(1);
        input().setText("Final evening");
        confirm();
        // created is the backend's own object, so the wait sees the rename once the app has sent
        // it.
        waitUntil("the album renamed", () -> created.get("title").getAsString().equals("Final evening"));
        row(grid, 1).performLongClick();
        choose(0);
        confirm();
        waitUntil("the album deleted", () -> grid.getAdapter().getItemCount() == 1);
        // Deleting the new album leaves three galleries in the backend.
        assertEquals(3, backend.data.getAsJsonArray("galleries").size());

        row(grid, 0).performClick();
        // Tapping an album starts a deep link that carries its id.
        assertEquals("com.norrinor.beachsoccerostia://gallery?id=1", nextStarted("the album").getDataString());
    }

    @Test
    public void withoutTheDeletePermissionAnAlbumCanOnlyBeRenamedAndAPhotoNotDeleted() throws Exception {
        // Removes the entry at index 2 from user 1's permissions on tournament/1, before the app
        // loads them.
        permissions(1, "tournament/1").remove(2);
        HomeActivity home = home();
        GalleryListActivity list = albums(home);
        row(list.findViewById(GRID), 0).performLongClick();
        waitUntil("the menu", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListAdapter menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, menu.getCount());
        assertEquals("Rename", menu.getItem(0).toString());
        // The menu is dismissed so it is the latest dialog when the photo check below runs.
        ShadowDialog.getLatestDialog().dismiss();

        GalleryDetailActivity album = album(home);
        Dialog before = ShadowDialog.getLatestDialog();
        row(album.findViewById(GRID), 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on a photo opens no dialog at all: after idling, the latest dialog is still
        // the one from before.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAlbumOfTheStreamShowsItsPhotosTakesAReactionAndLosesADeletedPhoto() throws Exception {
        GalleryDetailActivity album = album(home());
        RecyclerView grid = album.findViewById(GRID);
        // The album holds five photos.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Summer Cup, opening night", ((Toolbar) album.findViewById(TOOLBAR)).getTitle().toString());
        tap(album.findViewById(com.norrinor.beachsoccerostia.R.id.reaction_button));
        waitUntil("the reaction on the album", () -> reactionsOn("album/1").has("1"));

        row(grid, 1).performLongClick();
        choose(0);
        confirm();
        // Both the backend and the grid must drop from 5 to 4.
        waitUntil("the photo deleted", () -> photos(1).size() == 4 && grid.getAdapter().getItemCount() == 4);
        // The photo with id 2 is gone from the album's serialized JSON.
        assertFalse(photos(1).toString().contains("\"id\":2,"));
    }

    @Test
    public void picturesPickedOrTakenWithTheCameraAreUploadedIntoTheAlbumAndAnUploadThatFailsEndsItsService() throws Exception {
        GalleryDetailActivity album = album(home());
        // The rights are granted before the button is tapped, so the app can offer the picker and
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        album.findViewById(FAB).performClick();
        Intent picker = nextStarted("the photo picker");
        // The started intent wraps the actual pick intent, which asks for JPEG images.
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", pick.getType());

        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("beach.jpg"))));
        runUpload();
        RecyclerView grid = album.findViewById(GRID);
        // One upload takes the album from 5 to 6 photos in both the backend and the grid.
        waitUntil("the photo uploaded and shown", () -> photos(1).size() == 6 && grid.getAdapter().getItemCount() == 6);

        // The camera, offered beside the picker, writes its picture through the app's FileProvider.
        album.findViewById(FAB).performClick();
        Intent again = nextStarted("the photo picker");
        Intent camera = (Intent) again.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norrinor.beachsoccerostia.fileprovider", output.getAuthority());
        // The test writes the picture itself, as a camera would, into the URI the app handed out.
        try (OutputStream out = album.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(jpeg("shot.jpg").toPath()));
        }
        // The result carries no data, so the upload has to use the output URI the app handed to
        // the camera.
        shadowOf(album).receiveResult(again, Activity.RESULT_OK, new Intent());
        runUpload();
        waitUntil("the picture taken uploaded and shown", () -> photos(1).size() == 7 && grid.getAdapter().getItemCount() == 7);
        Notification done = shadowOf((NotificationManager) album.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1569);
        assertEquals("Upload finished", shadowOf(done).getContentTitle().toString());
        // Notification 1569 reports the finished upload with its count.
        assertEquals("1 pictures uploaded", shadowOf(done).getContentText().toString());

        // A picked file that can't be read, or an upload the server refuses, ends the service too.
        album.findViewById(FAB).performClick();
        // gone.jpg is never written, so it can't be read.
        shadowOf(album).receiveResult(nextStarted("the photo picker"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(album.getExternalFilesDir(null), "gone.jpg"))));
        assertTrue("stopped on an unreadable file", shadowOf(runUpload()).isStoppedBySelf());
        album.findViewById(FAB).performClick();
        shadowOf(album).receiveResult(nextStarted("the photo picker"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("late.jpg"))));
        // Removing gallery 1 from the backend makes the server refuse this upload.
        backend.data.getAsJsonArray("galleries").remove(item("galleries", 1));
        UploadImageService failed = runUpload();
        // The upload error is reported as notification 1568.
        waitUntil("the upload error shown", () -> shadowOf((NotificationManager) album.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1568) != null);
        assertTrue("stopped after the failed upload", shadowOf(failed).isStoppedBySelf());
        // The system restarts a sticky service that it killed with no intent.
        UploadImageService restarted = Robolectric.buildService(UploadImageService.class).create().get();
        // Called with a null intent, the service answers START_NOT_STICKY and stops itself.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue("stopped on a restart with nothing to upload", shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void aPhotoPagerWhoseAlbumFailsToLoadStopsItsSpinnerAndSaysSo() throws Exception {
        GalleryDetailActivity album = album(home());
        // The photo is tapped before its album is removed, so the pager launched next fails to
        // load the album.
        row(album.findViewById(GRID), 2).performClick();
        backend.data.getAsJsonArray("galleries").remove(item("galleries", 1));
        PhotoPagerActivity pager = launch(nextStarted("the photo pager"));
        waitUntil("the error shown", () -> "A network error occurred.".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the pager's progress bar is gone.
        assertEquals(View.GONE, pager.findViewById(com.norrinor.beachsoccerostia.R.id.progress_bar).getVisibility());
    }

    @Test
    public void aTappedPhotoOpensThePagerAtItAndASwipeShowsTheNext() throws Exception {
        GalleryDetailActivity album = album(home());
        row(album.findViewById(GRID), 2).performClick();
        PhotoPagerActivity pager = launch(nextStarted("the photo pager"));
        ViewPager photos = pager.findViewById(com.norrinor.beachsoccerostia.R.id.view_pager);
        waitUntil("the album's photos", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 5);
        // The pager opens at position 2, the photo that was tapped.
        assertEquals(2, photos.getCurrentItem());
        assertEquals("Summer Cup, opening night", ((Toolbar) pager.findViewById(TOOLBAR)).getTitle().toString());
        // The swipe waits until every page on screen has its image drawn.
        waitUntil("the photos drawn", () -> IntStream.range(0, photos.getChildCount()).allMatch(i -> ((ImageView) photos.getChildAt(i)).getDrawable() != null));
        photos.arrowScroll(View.FOCUS_RIGHT);
        // The main looper runs for a second so the scroll can settle before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, photos.getCurrentItem());
    }

    // ---- helpers ----

    /** The albums of the Summer Cup, opened by its tournament home's "Photos" button. */
    private static GalleryListActivity albums(HomeActivity home) {
        tap(tournamentHome(home, 0), "photos");
        return shown("the tournament's albums");
    }

    /** The screen that the app started, once its grid shows items. */
    private static <T extends Activity> T shown(String what) {
        // Launches the activity from the next intent that was started, typed by the caller.
        T screen = launch(nextStarted(what));
        RecyclerView grid = screen.findViewById(GRID);
        // The grid must have items, and is then laid out, so rows can be read or tapped at once.
        waitUntil(what + " shown", () -> grid.getAdapter().getItemCount() > 0);
        layOut(grid);
        return screen;
    }

    /** The input of the app's input dialog showing. */
    private static EditText input() {
        // The dialog must be showing and contain the input view, since other dialogs can be the
        // latest one.
        waitUntil("the input dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.norrinor.beachsoccerostia.R.id.input) != null);
        return ShadowDialog.getLatestDialog().findViewById(com.norrinor.beachsoccerostia.R.id.input);
    }

    /** The album of the media stream's album post, opened by a tap on the post. */
    private static GalleryDetailActivity album(HomeActivity home) {
        RecyclerView media = rows(page(home, StreamType.MEDIA));
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) media.getAdapter();
        int i = 0;
        while (!(adapter.getItem(i) instanceof AlbumPostItem)) i++;
        row(media, i).performClick();
        return shown("the album");
    }

    /** Runs the upload service that the app started. */
    private static UploadImageService runUpload() {
        Intent upload;
        // Takes started services in order, skipping any whose component is missing or isn't
        // UploadImageService.
        do upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload.getComponent() == null || !upload.getComponent().getClassName().equals(UploadImageService.class.getName()));
        // Builds the service with the queued intent and runs onStartCommand with flags 0 and start
        // id 1, returning it so callers can check whether it stopped itself.
        return Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1).get();
    }

    /** Presses the positive button of the app's dialog showing. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(com.norrinor.beachsoccerostia.R.id.positive_button)).performClick();
        // Idles the main looper so the work the button posted has run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonArray photos(int galleryId) {
        // The photos array of the gallery that item finds for that id.
        return item("galleries", galleryId).getAsJsonArray("photos");
    }

    private JsonArray permissions(int userId, String entity) {
        // The permission list is found under the user's id, written as a string, and then under
        // the entity key such as tournament/1.
        return backend.data.getAsJsonObject("gallery_permissions").getAsJsonObject(String.valueOf(userId)).getAsJsonArray(entity);
    }

    private static File jpeg(String name) throws Exception {
        // Writes a fixed set of bytes to a file in the app's external files directory and returns
        // it, for Uri.fromFile.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }
}
