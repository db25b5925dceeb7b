/*
 * Abstract Mosby view-state fragment over view V and presenter P, with the shared base-fragment
 * plumbing. onCreate injects arguments through FragmentArgs. Icepick restores annotated fields
 * when the view is inflated and saves them on save. getLayoutResId provides the layout. In
 * onViewCreated the analytics helper is fetched and the subclass hook runs before the superclass.
 * Views are bound only after that, then the screen is logged. onDestroyView calls the superclass
 * and then releases the binding.
 */
package com.norrinor.core.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;

import icepick.Icepick;

/**
 * Base ViewState Fragment for NorrinorLibrary
 */
public abstract class BaseViewStateFragment<V extends MvpView,
        P extends MvpPresenter<V>>
        extends MvpViewStateFragment<V, P> {

    private Unbinder unbinder;
    protected FirebaseAnalyticsHelper analyticsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument injection is called directly here, independent of any annotation on this class.
        FragmentArgs.inject(this);
    }

    /**
     * Use getLayoutResId instead in order to provide extended functionality
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores Icepick fields on each view rebuild; the presenter's view state is kept
        // separately by the superclass.
        Icepick.restoreInstanceState(this, savedInstanceState);
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract @LayoutRes
    int getLayoutResId();

    /**
     * Called before the view is bound; subclasses may override.
     */
    protected void onViewInitialized() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initAnalytics();
        // Called before binding and presenter attachment, so views bound by ButterKnife cannot be
        // used yet.
        onViewInitialized();
        // The view-state superclass attaches the presenter here; the view state is applied later,
        // in onActivityCreated, once the views are bound.
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        if (analyticsHelper != null) {
            // Logs by the concrete subclass name, so each screen reports its own class.
            analyticsHelper.logScreen(this.getClass());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes unbinder was set by onViewCreated for the current view.
        unbinder.unbind();
    }

    private void initAnalytics() {
        analyticsHelper = CommonInjector.getComponent().getFirebaseAnalyticsHelper();
    }
}
