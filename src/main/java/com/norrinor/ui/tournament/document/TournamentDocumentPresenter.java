/*
 * Fetches a tournament's documents from ProManagerAPI on an IO thread, wraps each in an
 * ExternalDocumentItem, and hands the list to the view on the main thread. The loader is shown
 * when a request starts. It is hidden on success or error. Every view call checks isViewAttached,
 * because the view may detach while the request runs.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.ExternalDocument;
import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TournamentDocumentPresenter extends MvpBasePresenter<TournamentDocumentView> {

    private ProManagerAPI api;

    public TournamentDocumentPresenter(ProManagerAPI api) {
        this.api = api;
    }

    /**
     * documentType must not be null, since switching on a null enum throws NullPointerException.
     */
    public void loadDocuments(int tournamentId, TournamentDocumentFragment.DocumentType documentType) {
        if (isViewAttached())
            getView().setLoading(true);

        Single<List<ExternalDocument>> documentsSingle = null;

        switch (documentType) {
            case STATEMENT:
                documentsSingle = api.getTournamentStatement(tournamentId);
                break;
            case FORM:
                documentsSingle = api.getTournamentFormList(tournamentId);
                break;
        }

        // A DocumentType with no case above leaves documentsSingle null. Then nothing is requested
        // and setLoading(false) is never called.
        if (documentsSingle != null) {
            // The request runs on the IO scheduler, and results come back on the main thread,
            // where view methods may touch widgets.
            documentsSingle.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDocumentsLoaded, throwable -> {
                        // An error only hides the loader; no message reaches the view.
                        if (isViewAttached())
                            getView().setLoading(false);
                    });
        }
    }

    private void onDocumentsLoaded(List<ExternalDocument> documentList) {
        // A result that arrives after the view detached is dropped.
        if (isViewAttached()) {
            List<ExternalDocumentItem> items = new ArrayList<>();

            for (ExternalDocument document : documentList) {
                items.add(new ExternalDocumentItem(document));
            }

            getView().showDocuments(items);
            // The loader is hidden only after the items are in place.
            getView().setLoading(false);
        }
    }
}
