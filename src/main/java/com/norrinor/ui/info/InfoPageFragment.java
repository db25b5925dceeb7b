/*
 * Shows the Info tab: a toolbar, the app version, a website link, rate and bug-report buttons, and
 * icons for whichever social links the presenter reports. onViewInitialized builds the component
 * that createPresenter draws from. onViewCreated prepares the toolbar and version text and then
 * asks the presenter to load the links, which come back through the InfoPageView show methods.
 * Each show method reveals an icon and its label and points its click at openUrl, which adds a
 * scheme when one is missing and starts a view intent. While touched, the icons darken through
 * applyTouchFilter.
 */
package com.norrinor.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * The Info tab that displays information about the app and links out to
 * social media pages
 */
public class InfoPageFragment extends BaseMvpFragment
        implements InfoPageView {

    /**
     * The bound fields are filled in by InfoPageFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.infoSiteLabel)
    TextView infoSiteLabel;

    @BindView(R.id.infoSite)
    TextView infoSite;

    @BindView(R.id.infoFacebookIcon)
    ImageView facebookIcon;

    @BindView(R.id.infoFacebookLabel)
    TextView facebookLabel;

    @BindView(R.id.infoGoogleIcon)
    ImageView googleIcon;

    @BindView(R.id.infoGoogleLabel)
    TextView googleLabel;

    @BindView(R.id.infoTwitterIcon)
    ImageView twitterIcon;

    @BindView(R.id.infoTwitterLabel)
    TextView twitterLabel;

    @BindView(R.id.infoYoutubeIcon)
    ImageView youtubeIcon;

    @BindView(R.id.infoYoutubeLabel)
    TextView youtubeLabel;

    @BindView(R.id.socialText)
    TextView socialText;

    @BindView(R.id.appVersionName)
    TextView appVersionName;

    /**
     * Cast from getActivity in onCreate; setupViews, logoClicked and rateClicked all use it.
     */
    private FragmentActivity activity;

    /**
     * Stays null until onViewInitialized runs; createPresenter relies on it already being set.
     */
    InfoComponent component;

    @Override
    public MvpPresenter createPresenter() {
        // Each call builds a new presenter from the component.
        return providePresenter();
    }

    public InfoPagePresenter providePresenter() {
        return component.presenter();
    }

    @Override
    protected void onViewInitialized() {
        // The AppComponent comes from the application object, so the application context must be a
        // NorrinorApp or this cast fails.
        component = DaggerInfoComponent.builder().setAppComponent(
                ((NorrinorApp) getContext().getApplicationContext()).getAppComponent()).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a ClassCastException if the host activity is not a
        // com.norrinor.activity.FragmentActivity.
        activity = (FragmentActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup views after initialization
        setupViews();
        // Load Social media links
        ((InfoPagePresenter) getPresenter()).loadSocialLinks();
        if ("partnerflavor".equals("mainflavor")) {
            view.findViewById(R.id.infoProManager).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // unbind sets toolbar to null, so the title is set only while the binding is in place.
        if (toolbar != null) {
            toolbar.setTitle(com.norrinor.stream.R.string.mc_info);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_info;
    }

    @OnClick(R.id.badgeImg)
    public void logoClicked(View view) {
        Animation shakeAnim =
                AnimationUtils.loadAnimation(activity, com.norrinor.beachsoccerostia.R.anim.shake);
        if (shakeAnim.hasStarted() && !shakeAnim.hasEnded()) {
            return;
        }
        view.startAnimation(shakeAnim);
    }

    @OnClick(R.id.infoVote)
    public void rateClicked() {
        // The market scheme is tried first; if no activity handles it, startActivity throws
        // ActivityNotFoundException and the same package is opened on the store website instead.
        String packageName = activity.getPackageName();
        try {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(appStoreIntent);
        } catch (ActivityNotFoundException e) {
            Intent appPlayIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(appPlayIntent);
        }
    }

    @OnClick(R.id.infoBug)
    public void reportBugClicked() {
        String appNameString = getString(com.norrinor.news.R.string.app_name);
        // For an app name of Demo, the subject reads Demo Bug Report - Android.
        String sbSubject = new StringBuilder().append(appNameString).append(" Bug Report - Android").toString();

        // The nested builders produce three labelled lines and then a blank line: the fixed app
        // version, the OS release with the SDK level in parentheses (for example 7.0 (24)), and
        // the device model.
        String sbText = new StringBuilder().append(
                new StringBuilder().append(
                        new StringBuilder().append("App Version: ")
                                .append("4.1.4")
                                .append("\n").toString())
                        .append("OS Version: ")
                        .append(Build.VERSION.RELEASE)
                        .append(" (")
                        .append(Build.VERSION.SDK_INT)
                        .append(")\n").toString()).append("Phone Model: ")
                .append(Build.MODEL)
                .append("\n\n").toString();

        Intent mailTo = new Intent(Intent.ACTION_SENDTO);
        mailTo.setData(Uri.parse("mailto:bugreport@mail.example")); // only email apps should handle this

        mailTo.putExtra(Intent.EXTRA_SUBJECT, sbSubject);
        mailTo.putExtra(Intent.EXTRA_TEXT, sbText);

        // When no mail app can take the intent, resolveActivity returns null and the click does
        // nothing instead of throwing ActivityNotFoundException.
        if (mailTo.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(mailTo);
        }
    }

    @OnClick(R.id.infoSite)
    public void websiteUrlClicked() {
        // The site address is a string resource, and openUrl adds a scheme if it lacks one.
        openUrl(getString(com.norrinor.beachsoccerostia.R.string.site_www));
    }

    @OnClick(R.id.infoProManager)
    public void proManagerClicked() {
        openUrl(getString(com.norrinor.beachsoccerostia.R.string.pro_manager_link));
    }

    private void setupViews() {
        // Makes the bound toolbar the activity's action bar; whitelabel hosts also hide the
        // website row.
        activity.setSupportActionBar(toolbar);
        appVersionName.setText("4.1.4");
        if (activity.isWhitelabel) {
            infoSiteLabel.setVisibility(View.GONE);
            infoSite.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the urlName and open the url in an Intent
     */
    public void openUrl(String urlName) {
        String url = urlName;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }


    /**
     * Sets touch listener to given ImageView so touching the button darkens it
     */
    public void applyTouchFilter(final ImageView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // The view's bounds in parent coordinates, captured at ACTION_DOWN and used to tell
            // whether a later move has left the view.
            private Rect touchRect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Black at alpha 50 out of 255 darkens the icon by about 20 percent while it
                    // is pressed; alpha 0, on release or on leaving the view, removes the tint.
                    imageView.setColorFilter(Color.argb(50, 0, 0, 0));
                    touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // getX and getY are relative to the view, so adding getLeft and getTop puts
                    // them in the same parent coordinates as touchRect; with left 100, width 48
                    // and x 60 the point is 160, past the right edge at 148, so the tint clears.
                    if (!touchRect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                    }
                }
                // Returning false leaves the event unconsumed, so the view still handles the press
                // and the click listener set by the show methods still fires.
                return false;
            }
        });
    }

    @Override
    public void showFacebook(final String url) {
        applyTouchFilter(facebookIcon);
        facebookIcon.setVisibility(View.VISIBLE);
        facebookLabel.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so if the presenter reports this type
        // twice, the URL passed last is the one opened; the same holds for the other three icons.
        facebookIcon.setOnClickListener(view -> onFacebookClicked(url, view));
    }

    private void onFacebookClicked(String url, View view) {
        openUrl(url);
    }

    @Override
    public void showTwitter(final String url) {
        applyTouchFilter(twitterIcon);
        twitterIcon.setVisibility(View.VISIBLE);
        twitterLabel.setVisibility(View.VISIBLE);
        twitterIcon.setOnClickListener(view -> onTwitterClicked(url, view));
    }

    private void onTwitterClicked(String url, View view) {
        openUrl(url);
    }

    @Override
    public void showGoogle(final String url) {
        applyTouchFilter(googleIcon);
        googleIcon.setVisibility(View.VISIBLE);
        googleLabel.setVisibility(View.VISIBLE);
        googleIcon.setOnClickListener(view -> onGoogleClicked(url, view));
    }

    private void onGoogleClicked(String url, View view) {
        openUrl(url);
    }

    @Override
    public void showYoutube(final String url) {
        applyTouchFilter(youtubeIcon);
        youtubeIcon.setVisibility(View.VISIBLE);
        youtubeLabel.setVisibility(View.VISIBLE);
        youtubeIcon.setOnClickListener(view -> onYoutubeClicked(url, view));
    }

    private void onYoutubeClicked(String url, View view) {
        openUrl(url);
    }

    @Override
    public void showSocialText() {
        // The presenter calls this once at least one link has arrived.
        socialText.setVisibility(View.VISIBLE);
    }
}
