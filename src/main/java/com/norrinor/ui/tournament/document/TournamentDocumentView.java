/*
 * Callbacks the presenter uses to fill the document list and toggle the loader.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface TournamentDocumentView extends MvpView {

    void showDocuments(List<ExternalDocumentItem> items);

    void setLoading(boolean active);

}
