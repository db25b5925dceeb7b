/*
 * Gson maps an "ADV" JSON object into Adv, which describes one ad and turns it into a view from
 * one of three sources: an AdMob banner, a Facebook ads banner, or a NORRINOR image linked to a
 * web page. getView builds the view on first use and caches it in a per-source field, and showIn
 * moves that cached view into a wrapper layout. For the two ad networks, setUnitId must run before
 * the first getView so the builder gets an id. A click on the NORRINOR image opens webUrl and
 * reports the click through the hosting activity.
 */
package com.norrinor.network.resultModels;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.util.HashMap;

public class AdvKeyPath {
    @Expose
    @SerializedName(value = "ADV")
    private Adv adv;

    public Adv getAdv() {
        return adv;
    }

    public static class Adv {
        @Expose
        @SerializedName(value = "id")
        private Integer id;

        @Expose
        @SerializedName(value = "source")
        private AdvSource source;

        /**
         * Has no JSON annotation; setUnitId fills it from source, and getView passes it to the
         * AdMob and Facebook builders.
         */
        private String unitId;

        @Expose
        @SerializedName(value = "photourl")
        private String photoUrl;

        @Expose
        @SerializedName(value = "weburl")
        private String webUrl;

        /**
         * One cached view per source, built by getView on first use with that fragment's activity
         * and reused by every later call.
         */
        private AdView adMobView;
        private ImageView norrinorView;
        private com.facebook.ads.AdView facebookView;

        /**
         * A null source makes this switch throw NullPointerException. A unitId set after the first
         * call has no effect, because the cached view keeps the id it was built with.
         */
        public View getView(@NonNull Fragment fragment) {
            switch (source) {
                case ADMOB:
                    if (adMobView == null)
                        adMobView = createAdMobView(fragment.getActivity(), unitId);

                    return adMobView;
                case FACEBOOK:
                    if (facebookView == null)
                        facebookView = createFacebookView(fragment.getActivity(), unitId);

                    return facebookView;
                case NORRINOR:
                    if (norrinorView == null)
                        norrinorView = createNorrinorView(fragment);

                    return norrinorView;
            }
            return new View(fragment.getActivity());
        }

        /**
         * Clears the wrapper first so it holds only this ad. A view can have only one parent, so
         * when the cached view still sits in another layout, that whole layout is emptied before
         * adding. With a null wrapper the view is still built and, for the ad networks, its load
         * still starts.
         */
        public void showIn(@NonNull Fragment fragment, @Nullable LinearLayout wrapLayout) {
            View adv = getView(fragment);

            if (wrapLayout != null) {
                wrapLayout.removeAllViews();
                if (adv != null) {
                    ViewGroup parent = (ViewGroup) adv.getParent();
                    if (parent != null)
                        parent.removeAllViews();
                    wrapLayout.addView(adv);
                }
            }
        }

        /**
         * The banner stays GONE until a load succeeds and goes GONE again on a load failure or
         * when the opened ad closes, so an empty slot takes no space. The load starts before the
         * view is attached anywhere.
         */
        public AdView createAdMobView(@NonNull Context context, String adUnitId) {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            return adView;
        }

        /**
         * Unlike the AdMob view, this one starts with its default visibility, then turns GONE on
         * an error and VISIBLE once loaded; its size is a banner 50 high.
         */
        public com.facebook.ads.AdView createFacebookView(@NonNull Context context, String adUnitId) {
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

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

        public ImageView createNorrinorView(@NonNull Fragment fragment) {
            // Throws ClassCastException unless the host is com.norrinor.activity.FragmentActivity,
            // whose postRequest and getAuthHeaders onAdClick needs.
            FragmentActivity activity = (FragmentActivity) fragment.getActivity();

            ImageView advImageView = new ImageView(activity);
            // Full width and 50 dp high, converted to pixels for this activity.
            advImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MaterialActivity.convertDpToPixel(50.0F, activity)));

            // A fragment that is not added gets the view with no image, and the load is not tried
            // again later.
            if (fragment.isAdded()) {
                Glide.with(fragment)
                        .load(this.photoUrl)
                        .fitCenter()
                        .into(advImageView);
            }

            advImageView.setOnClickListener((view) -> onAdClick(activity, view));

            return advImageView;
        }

        /**
         * The click report always sends the id as a string: an id of 7 posts "7", and a null id
         * posts "null".
         */
        private void onAdClick(FragmentActivity activity, View v) {
            String webUrl = this.webUrl;

            // A null or empty webUrl skips the browser, but the click is still reported.
            if (webUrl != null && !webUrl.isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                activity.startActivity(browserIntent);
            }

            HashMap<String, String> postData = new HashMap<>();
            postData.put("id", "" + this.id);

            activity.postRequest(activity.getString(R.string.ep_adv_click), activity.getAuthHeaders(), postData);
        }

        public void setUnitId(String facebookUnitId, String admobUnitId) {
            // A null source throws here. NORRINOR keeps whatever unitId it had, because its view
            // does not use one.
            if (source.equals(AdvSource.ADMOB))
                unitId = admobUnitId;
            else if (source.equals(AdvSource.FACEBOOK))
                unitId = facebookUnitId;
        }

        /**
         * Gson reads a source through these names; a string that matches none gives a null source,
         * which both getView and setUnitId throw on.
         */
        enum AdvSource {
            @SerializedName(value = "admob")
            ADMOB,

            @SerializedName(value = "fb")
            FACEBOOK,

            @SerializedName(value = "norrinor")
            NORRINOR;

            @Override
            public String toString() {
                // Returns the same strings as the JSON names: "admob", "fb", "norrinor".
                if (this == FACEBOOK)
                    return "fb";
                else return super.toString().toLowerCase();
            }
        }
    }
}
