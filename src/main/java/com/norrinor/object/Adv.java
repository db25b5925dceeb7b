/*
 * Parses an ad record from JSON and turns it into a banner for a fragment. For an admob or fb ad,
 * setPlacementId must run before the first getAdView, because the placement id is read only when
 * the view is built, and an empty id would stay in the cached view. attachTo then moves that view
 * into a target layout. Network banners start loading when they are created. The house banner
 * loads photoUrl through Glide and, when tapped, opens webUrl and logs a click event.
 */
package com.norrinor.object;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad slot whose view depends on source: "admob", "fb" or "norrinor". Views are created lazily
 * and cached per instance.
 */
public class Adv {

    private int id;
    private String photoUrl;
    private String buttonText;
    private String webUrl;
    private String description;
    private String source;
    private String type;
    private String category;
    private String placementId;
    private com.facebook.ads.AdView facebookAdView;
    private AdView adView;
    private ImageView imageView;
    private String title;


    private NativeAd nativeAd = null;

    public Adv(JSONObject obj) throws JSONException {
        this.id = JsonTool.optInt(obj,"id");
        this.photoUrl = JsonTool.optString(obj, "photourl");
        this.buttonText = JsonTool.optString(obj, "buttonText");
        this.webUrl = JsonTool.optString(obj, "weburl");
        this.description = JsonTool.optString(obj, "description");
        this.source = JsonTool.optString(obj, "source");
        this.type = JsonTool.optString(obj, "type");
        this.category = JsonTool.optString(obj, "category");
        this.title = JsonTool.optString(obj,"title");
        this.placementId = "";
    }

    @Override
    public String toString() {
        return photoUrl + " - " +
                buttonText + " - " +
                webUrl + " - " +
                description + " - " +
                source + " - " +
                id + " - " +
                type + " - " +
                category+" - "+
                title;
    }

    /**
     * Callers pass both network ids and the ad keeps the one for its own source. Source "admob"
     * takes the second argument and "fb" takes the first. Any other source keeps the empty
     * placementId set by the constructor.
     */
    public void setPlacementId(String placementIdFb, String placementIdAdmob) {
        if(this.source.equals("admob")) {
            this.placementId = placementIdAdmob;
        } else {
            if(this.source.equals("fb")) {
                this.placementId = placementIdFb;
            }
        }
    }


    /**
     * Each source has its own cache field, so a view is built once per Adv and then reused. The
     * switch compares strings exactly, so "AdMob" matches no case.
     */
    public View getAdView(Fragment f) {
        switch (this.source) {
            case "admob": {
                if (this.adView == null) {
                    this.adView = createAdMobView(f.getActivity(), this.placementId);
                }
                return this.adView;
            }
            case "fb": {
                if (this.facebookAdView == null) {
                    this.facebookAdView = createFacebookView(f.getActivity(), this.placementId);
                }
                return this.facebookAdView;
            }
            case "norrinor": {
                if (this.imageView == null) {
                    this.imageView = createNorrinorView(f);
                }
                return this.imageView;
            }
        }
        // An unknown source gets a fresh empty View on every call and it is never cached, so the
        // slot shows nothing.
        return new View(f.getActivity());
    }

    /**
     * A null layout means nothing is attached, but getAdView still runs and may start an ad load.
     */
    public void attachTo(Fragment f, LinearLayout adLayout) {
        View adView = getAdView(f);

        if (adLayout != null) {
            adLayout.removeAllViews();
            if (adView != null) {
                // A cached view may still sit in the layout it was added to before. A view can
                // have only one parent, so addView would throw IllegalStateException unless the
                // view is detached first. This call clears every child of that old parent, not
                // just this view.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null)
                    parent.removeAllViews();
                adLayout.addView(adView);
            }
        }
    }

    public AdView createAdMobView(Context c, String id) {
        final AdView adView = new AdView(c);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(id);
        // The banner stays hidden until onAdLoaded, so an empty banner takes no space. A failure
        // or a close hides it again.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        // Loading starts before the view is attached to any layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Unlike the AdMob banner, this one is not hidden before loading. It keeps its 50dp height
     * until onError hides it.
     */
    public static com.facebook.ads.AdView createFacebookView(Context c, String id) {
        final com.facebook.ads.AdView adView =
                new com.facebook.ads.AdView(c, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Set the listeners
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            // Not part of the served Audience Network listener (4.14.1), so it overrides nothing.
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
        return adView;
    }

    public ImageView createNorrinorView(Fragment f) {
        // The cast requires the fragment's host to be this app's FragmentActivity, whose
        // trackEvent and getAuthHeaders the click handler uses.
        final FragmentActivity act = ((FragmentActivity) f.getActivity());

        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        // 50dp banner height converted to pixels
        int h = (int)(MaterialActivity.dpToPx(50.0F, act));
        ImageView img = new ImageView(act);
        img.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        // Glide.with(fragment) needs an attached fragment. If the fragment is not added, the
        // ImageView is still returned, but with no image.
        if (f.isAdded())
            Glide.with(f).load(this.photoUrl).fitCenter().into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Adv.this.webUrl;
                // An empty webUrl skips opening the browser, but the click is still tracked below.
                if (!url.isEmpty()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    act.startActivity(browserIntent);
                }
                HashMap params = new HashMap<>();
                // The id is sent as text, so id 42 becomes "42".
                params.put("id", "" + Adv.this.id);
                act.trackEvent(act.getString(R.string.ep_adv_click), act.getAuthHeaders(), params);
            }
        });
        return img;
    }

}
