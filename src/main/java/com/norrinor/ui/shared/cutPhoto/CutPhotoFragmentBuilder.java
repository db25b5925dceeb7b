/*
 * Packs the arguments of a photo-cutting screen into a Bundle and later unpacks them into the
 * fragment's fields. The constructor stores the three required values, withTmid optionally adds a
 * team id, and build attaches the Bundle to a new CutPhotoFragment. inject must run on that
 * fragment once its arguments exist; it copies each value back and throws IllegalStateException
 * when a required key is absent.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class CutPhotoFragmentBuilder {

    private final Bundle args = new Bundle();

    private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

    /**
     * entityId is unboxed to int for putInt, so a null entityId throws NullPointerException here;
     * the same holds for teamId in withTmid.
     */
    public CutPhotoFragmentBuilder(Integer entityId, CutPhotoFragment.EntityType entityType, String photoPath) {
        args.putInt("entityId", entityId);

        // Flags entityType as written by the custom bundler
        args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.entityType", true);
        argsBundler.put("entityType", entityType, args);

        args.putString("photoPath", photoPath);
    }

    public CutPhotoFragmentBuilder withTmid(Integer teamId) {
        args.putInt("teamId", teamId);

        return this;
    }

    public static final void inject(CutPhotoFragment target) {
        Bundle extras = target.getArguments();

        if (extras == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!extras.containsKey("photoPath")) {
            throw new IllegalStateException("required argument photoPath is not set");
        }

        target.imagePath = extras.getString("photoPath");

        // entityType is checked through the marker flag key rather than its own key, because the
        // value itself is written by argsBundler.
        if (!extras.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.entityType")) {
            throw new IllegalStateException("required argument entityType is not set");
        }

        target.entityType = (CutPhotoFragment.EntityType) argsBundler.get("entityType", extras);

        // teamId is optional: when the key is absent, target.teamId keeps whatever value it
        // already held.
        if (extras != null && extras.containsKey("teamId")) {
            target.teamId = extras.getInt("teamId");
        }

        if (!extras.containsKey("entityId")) {
            throw new IllegalStateException("required argument entityId is not set");
        }

        target.targetId = extras.getInt("entityId");
    }

    public CutPhotoFragment build() {
        CutPhotoFragment fragment = new CutPhotoFragment();

        fragment.setArguments(args);

        return fragment;
    }
}
