/*
 * Base for fragments that post their own class on the host `FragmentActivity` event bus: once when
 * the view is created, and again each time they become visible. A post happens only while the
 * user-visible hint is set.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrinor.activity.FragmentActivity;

import it.telvitec.mclibmodule.fragment.RestFragment;

public abstract class LegacyRestFragment extends RestFragment {

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        deriveTitle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            deriveTitle();
        }
    }

    private void deriveTitle() {
        if(getActivity() instanceof FragmentActivity) {
            if (getUserVisibleHint()) {
                ((FragmentActivity) getActivity()).eventBus.post(getClass());
            }
        }
    }
}
