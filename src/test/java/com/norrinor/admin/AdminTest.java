package com.norrinor.admin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.dkharrat.nexusdialog.FormController;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.stream.SignedInTest;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment;
import com.norrinor.ui.admin.team.list.AdminTeamsListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import it.telvitec.mclibmodule.activity.CustomGalleryActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signed in as Paolo, whom the organization grants the admin permissions; opens the drawer's admin entries. */
public abstract class AdminTest extends SignedInTest {
    /**
     * Every admin screen shows its current fragment in this container.
     */
    protected static final int BOX = com.norrinor.R.id.fragment_box;

    /** The admin's home; the device has given the app the storage and camera permissions. */
    protected HomeActivity adminHome() {
        // The permissions are granted before launch so the photo flows do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signIn("paolo@example.org", "whistle77");
        launch(launcher());
        // The launcher's screen starts home; the second launch is that started home screen.
        return launch(nextStarted("the home screen"));
    }

    /** Taps the drawer entry once the organization's info has added it; the screen it opens. */
    protected static FragmentActivity openFromDrawer(HomeActivity home, long identifier) {
        Drawer drawer = drawer(home);
        // The entry exists only once the organization's info has loaded; until then getDrawerItem
        // gives null.
        waitUntil("the drawer entry " + identifier, () -> drawer.getDrawerItem(identifier) != null);
        IDrawerItem item = drawer.getDrawerItem(identifier);
        // The click listener is called directly with no view, at the position the drawer gives for
        // the item.
        drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(item), item);
        return launch(nextStarted("the admin screen"));
    }

    protected static Drawer drawer(HomeActivity home) {
        return field(home, "drawer");
    }

    /** The fragment the screen shows, once it is of the class given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        // A new fragment can sit in the container before it is resumed; its view and menu are used
        // only after resume.
        waitUntilLater(type.getSimpleName(), () -> type.isInstance(screen.getSupportFragmentManager().findFragmentById(BOX))
                && screen.getSupportFragmentManager().findFragmentById(BOX).isResumed());
        return (T) screen.getSupportFragmentManager().findFragmentById(BOX);
    }

    /** The team's detail, opened from the drawer's team list by a tap on its row. */
    protected AdminTeamDetailFragment teamDetail(FragmentActivity screen, int position) {
        AdminTeamsListFragment list = shown(screen, AdminTeamsListFragment.class);
        RecyclerView teams = list.getView().findViewById(com.norrinor.R.id.contentView);
        // Waits for any rows, not a count, so it works whatever the number of teams.
        waitUntil("the teams", () -> teams.getAdapter().getItemCount() > 0);
        row(teams, position).performClick();
        return shown(screen, AdminTeamDetailFragment.class);
    }

    /** The rows of a list once it holds the count given, laid out. */
    protected static RecyclerView rows(View list, int count) {
        RecyclerView rows = (RecyclerView) list;
        // The adapter can still be null when the fragment first shows; the exact count also waits
        // out a filter that is still applying.
        waitUntil(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        // Rows are read as child views, which exist only after layout.
        layOut(rows);
        return rows;
    }

    /** The form of a form screen (nexusdialog), once built. */
    protected static FormController form(Fragment screen, String field) {
        // The controller is created before its elements; waiting for the named element means the
        // form is built.
        waitUntil("the form", () -> field(screen, "formController") != null
                && ((FormController) field(screen, "formController")).getElement(field) != null);
        return field(screen, "formController");
    }

    /** Picks a photo as a user does: the sheet's gallery choice, the gallery's pick, back on the screen. */
    protected static void pickPhoto(FragmentActivity screen, String uri) {
        // The sheet is taken as the latest dialog, so the tap that opened it must come right
        // before.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.norrinor.R.id.choose_existing_photo).performClick();
        pickInGallery(screen, uri);
    }

    /** The gallery, once the screen has opened it, gives the picture back to the screen. */
    protected static void pickInGallery(FragmentActivity screen, String uri) {
        Intent gallery = nextStarted("the gallery");
        assertEquals(CustomGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, pickInGallery(gallery, uri));
    }

    /** The gallery's answer once the device's picker gives the picture. */
    private static Intent pickInGallery(Intent gallery, String uri) {
        // The test builds the gallery itself from the intent the screen started; the gallery then
        // starts the device's picker.
        Activity activity = Robolectric.buildActivity(CustomGalleryActivity.class, gallery).setup().get();
        Intent picker = nextStarted("the device's picker");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picture = Uri.parse(uri);
        byte[] png = png();
        // Each read of the URI gets a new stream over the same PNG bytes, so the picture can be
        // opened more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        // The gallery's own result is what the screen receives.
        return shadowOf(activity).getResultIntent();
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 800 by 600 RGB image, enough for the crop screen to lay out.
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        // getDeclaredField sees one class only, so the search climbs the superclasses; a field
        // declared in the subclass wins over one of the same name above.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked: a wrong T fails only where the caller uses the value.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
