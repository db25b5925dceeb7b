/*
 * Shows a dialog that the user cannot cancel, which loads one organization's committees into a
 * spinner and saves the user's choice. newInstance puts the organization id in the arguments.
 * onCreate injects proManagerAPI and appState and reads that id, and both must be done before
 * onCreateView starts the load. Loading and saving run on the io scheduler and report back on the
 * main thread, sharing the loading overlay and one CompositeSubscription that onDestroyView
 * clears. The dialog closes itself when a save succeeds, when the load fails, or when no committee
 * comes back.
 */
package com.norrinor.ui.committee;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Committee;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommitteeChoiceDialog extends DialogFragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ORGANIZATION_ID = "ORGANIZATION_ID";

    /**
     * This field and appState are filled in by the injector in onCreate and stay null before it
     * runs.
     */
    ProManagerAPI proManagerAPI;

    AppState appState;

    /**
     * Assigned only in onCreateView; showLoading and hideLoading check it for null.
     */
    private FrameLayout loadingView;

    private ArrayAdapter<Committee> committeeAdapter;

    /**
     * The load and save requests of the current view; they end with it, and a new view loads again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Defaults to 1 when the arguments hold no id.
     */
    private int organizationId = 1;

    /**
     * Builds a new instance of CommitteeChoiceDialog
     */
    public static CommitteeChoiceDialog newInstance(int organizationId) {
        // The platform restores arguments when it recreates the fragment, so passing the id this
        // way keeps it across recreation, where a plain field would lose it.
        Bundle args = new Bundle();
        args.putInt(ORGANIZATION_ID, organizationId);
        CommitteeChoiceDialog committeeChoiceDialog = new CommitteeChoiceDialog();
        committeeChoiceDialog.setArguments(args);
        return committeeChoiceDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize component with the magic of dagger
        ((NorrinorApp) getContext().getApplicationContext()).getAppComponent().inject(this);

        // Read the organization id that newInstance put into the arguments
        if (getArguments() != null) {
            this.organizationId = getArguments().getInt(ORGANIZATION_ID, 1);
        }
        // Not cancelable; the dialog closes itself through dismiss once loading or saving ends.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_committee_choice_dialog, container, false);
        final Spinner spinner = (Spinner) view.findViewById(com.norrinor.R.id.spinner);
        Button cancelBtn = (Button) view.findViewById(com.norrinor.R.id.btnCancel);
        Button confirmBtn = (Button) view.findViewById(com.norrinor.R.id.btnConfirm);
        loadingView = (FrameLayout) view.findViewById(com.norrinor.R.id.loadingView);

        confirmBtn.setOnClickListener(v -> confirmSelection(spinner, v));

        cancelBtn.setOnClickListener(this::cancelSelection);

        // Loading data, show loading view
        showLoading();
        // The result callback runs on the main thread because it touches the spinner and the
        // loading view; an error goes to onLoadError, which closes the dialog.
        subscriptions.add(proManagerAPI.getCommittees(organizationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(committees -> populateCommittees(spinner, committees), this::onLoadError));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes pending load or save calls so their callbacks no longer reach the old
        // view, but keeps the composite open for the next view; unsubscribe would instead make
        // every later add end at once.
        subscriptions.clear();
    }

    private void confirmSelection(Spinner spinner, View view) {
        // The overlay is shown before the check; if the check fails, showErrorMessage hides it
        // again.
        showLoading();
        // instanceof is also false for a null selection, such as an empty or unset adapter, so
        // that case takes the error path rather than throwing.
        if (spinner.getSelectedItem() instanceof Committee) {
            saveCommittee(((Committee) spinner.getSelectedItem()).getId());
        } else {
            showErrorMessage("An error has occurred while retrieving the selected committee");
        }
    }

    private void cancelSelection(View view) {
        // Cancel also sends a save, with id 0 in place of a selected committee, so the dialog
        // closes only if that request succeeds; if it fails, the dialog stays open with an error
        // toast.
        showLoading();
        saveCommittee(0);
    }

    private void populateCommittees(Spinner spinner, List committees) {
        // A null or empty list closes the dialog because there is nothing to choose; otherwise
        // ArrayAdapter shows each item through its toString.
        if (committees != null && !committees.isEmpty()) {
            committeeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, committees);
            committeeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(committeeAdapter);

            hideLoading();
        } else {
            showErrorMessage("No committees available.");
            // dismiss runs right after the toast, so the message outlives the dialog because a
            // toast is not tied to its window.
            dismiss();
        }
    }

    /**
     * A failed load ends the dialog; nothing here retries it.
     */
    private void onLoadError(Throwable throwable) {
        showErrorMessage("An error has occurred while retrieving the committee list");
        dismiss();
    }

    private void showErrorMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        // Hiding the overlay after any error lets the user press a button again, for instance to
        // retry a failed save.
        hideLoading();
    }

    private void saveCommittee(int committeeId) {
        // appState.getUser() must return a user by the time a button is pressed; success dismisses
        // the dialog and failure goes to onSaveError.
        subscriptions.add(proManagerAPI.setChoosenCommittee(appState.getUser().getId(), committeeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dismiss, this::onSaveError));
    }

    /**
     * A failed save leaves the dialog open with the spinner and its selection intact.
     */
    private void onSaveError(Throwable throwable) {
        showErrorMessage("An error has occurred while saving the selected committee");
    }

    private void showLoading() {
        // loadingView is null until onCreateView assigns it, and the guard makes the call do
        // nothing then.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
