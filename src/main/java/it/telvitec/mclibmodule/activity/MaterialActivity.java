package it.telvitec.mclibmodule.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base activity of the library: fragment navigation inside a container, toolbar set-up, a
 * full-screen loader, sharing, keyboard and location helpers.
 */
public class MaterialActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSION_REQUEST = 4100;

    private View loaderView;

    /**
     * For example, 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scales by densityDpi over 160: 16 dp at 320 dpi gives 32 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Call before setContentView; views that already exist keep their theme.
     */
    public void applyTheme(int styleRes) {
        setTheme(styleRes);
    }

    // Fragments

    /**
     * Puts the fragment in the container on top of what it holds, without a back-stack entry.
     */
    public void addFragment(Fragment fragment, int containerId) {
        // commit runs later and throws once the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .commit();
    }

    /**
     * Replaces what the container holds, without a back-stack entry: the screen's first fragment.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * Replaces what the container holds under the tag; back returns to the previous fragment.
     */
    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        showFragmentWithTag(fragment, containerId, tag);
    }

    /**
     * Shows the fragment in the container; back returns to the previous fragment.
     */
    public void showFragment(Fragment fragment, int containerId) {
        showFragmentWithTag(fragment, containerId, null);
    }

    /**
     * The tag also names the back-stack entry, so popBackStack can return to it by name; a null
     * tag gives an unnamed entry.
     */
    public void showFragmentWithTag(Fragment fragment, int containerId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Same as showFragment.
     */
    public void openFragment(Fragment fragment, int containerId) {
        showFragmentWithTag(fragment, containerId, null);
    }

    public void openFragment(Fragment fragment, int containerId, String tag) {
        showFragmentWithTag(fragment, containerId, tag);
    }

    public void pushFragment(Fragment fragment, int containerId) {
        showFragmentWithTag(fragment, containerId, null);
    }

    /**
     * A fragment came back on screen: its options menu is built again.
     */
    public void onFragmentResumed() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Closes the page: the activity ends.
     */
    public void finishPage() {
        finish();
    }

    // Toolbar

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        // Null until a toolbar is set or the theme provides an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            // Also makes the home button clickable, so onSupportNavigateUp gets called.
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * The toolbar becomes the action bar, with the up arrow that goes back.
     */
    public void setupToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
        setupToolbar();
    }

    /**
     * Shows the up arrow on the current action bar.
     */
    public void setupToolbar() {
        setHomeAsUpEnabled(true);
    }

    public void setupToolbarWithBack(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    public void setupBackToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    public void setSupportToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    public MenuItem findMenuItem(Menu menu, int itemId) {
        return menu == null ? null : menu.findItem(itemId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back: the fragment back stack pops first, and the activity ends only when it
        // is empty.
        onBackPressed();
        return true;
    }

    // Loader

    /**
     * Covers the screen with a progress wheel that also blocks touches.
     */
    public void showLoader() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Without a content view there is nothing to cover.
        if (content == null) {
            return;
        }
        // Built once and reused; later calls only attach it or show it again.
        if (loaderView == null) {
            FrameLayout overlay = new FrameLayout(this);
            // Clickable so that touches stop here instead of reaching the views below.
            overlay.setClickable(true);
            // ARGB black at alpha 0x33 of 0xFF, about 20 percent.
            overlay.setBackgroundColor(0x33000000);
            ProgressBar progressBar = new ProgressBar(this);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loaderView = overlay;
        }
        // Attached only when it has no parent, because addView throws for a view that is already
        // attached.
        if (loaderView.getParent() == null) {
            content.addView(loaderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loaderView.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        if (loaderView != null) {
            // Stays attached but hidden, so it stops blocking touches and the next showLoader
            // reuses it.
            loaderView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        showLoader();
    }

    public void hideLoading() {
        hideLoader();
    }

    public void hideProgress() {
        hideLoader();
    }

    public void finishLoading() {
        hideLoader();
    }

    // Helpers

    /**
     * Opens the system share sheet with the title as subject and the text as body.
     */
    public void share(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The title also heads the chooser.
        startActivity(Intent.createChooser(intent, title));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's token is used so the keyboard can still be
            // hidden.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the location permission when it is not granted yet.
     */
    public void enableLocation() {
        if (!hasLocationPermission()) {
            // The answer arrives in onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
        }
    }

    /**
     * The most recent known location of any provider, or null without permission or fix.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLastLocation() {
        if (!hasLocationPermission()) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked; the newest fix by time wins, whatever its accuracy.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private boolean hasLocationPermission() {
        // Either permission counts as granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
