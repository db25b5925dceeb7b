/*
 * Drives the document-acceptance flow. Assigning documentList either shows its first document by
 * fetching that document's HTML through norrinorAPI, or raises finishEvent when the list is empty.
 * Accepting or declining sends the choice and any pending token for the selected document, then
 * reassigns the list so that the next document loads. All results reach the activity through the
 * LiveData fields, which are set on the main thread.
 */
package com.norrinor.core.ui.document

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.norrinor.core.R
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.Document
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.livedata.SingleLiveEvent

import javax.inject.Inject

import kotlin.properties.Delegates

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DocumentViewModel: ViewModel() {

    @Inject
    lateinit var norrinorAPI: NorrinorAPI

    /**
     * The handler runs on every assignment but not on in-place changes or on the initial empty
     * value. For example, assigning [A, B] selects A and fetches A's content.
     */
    var documentList: MutableList<Document> by Delegates.observable(mutableListOf()) {_, _, newValue ->
        run {
            if(newValue.isEmpty()) finishEvent.value = true
            else {
                selectedDocument = newValue.first()
                // A null mandatory value counts as mandatory and hides the decline button.
                dontAcceptHidden.value = selectedDocument?.mandatory ?: true
                norrinorAPI.getDocumentContent(newValue.first().name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The response body is read as text and posted for the WebView.
                            documentHtml.value = it.string()
                        }, {
                            it.printStackTrace()
                            errorEvent.value = R.string.network_error_occurred
                        })
            }
        }
    }
    val documentHtml: MutableLiveData<String> = MutableLiveData()
    val errorEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val finishEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val dontAcceptHidden: MutableLiveData<Boolean> = MutableLiveData()
    private var pendingFbToken: String? = null
    private var selectedDocument: Document? = null

    init {
        // Injection happens at construction, before the activity can assign documentList, which
        // needs norrinorAPI.
        CommonInjector.getComponent().injectDocumentViewModel(this)
    }

    fun setPendingFbToken(pendingToken: String?) {
        pendingFbToken = pendingToken
    }

    fun updateAcceptStatus(accepted: Boolean) {

        // The selection is captured so that the success callback removes the document that was
        // actually sent.
        val oldSelected = selectedDocument

        if (oldSelected != null) {
            norrinorAPI
                    .setDocumentAcceptStatus(oldSelected.name, accepted, pendingFbToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Removing in place does not fire the delegate. For example, after
                        // accepting A from [A, B], the list becomes [B] and B is fetched; after
                        // accepting A from [A], the list is empty and finishEvent fires.
                        documentList.remove(oldSelected)
                        // reassigning triggers the observable delegate, which shows the next document
                        documentList = if(documentList.isEmpty()) arrayListOf() else mutableListOf(*documentList.toTypedArray())
                    }, {
                        it.printStackTrace()
                        errorEvent.value = R.string.network_error_occurred
                    })
        }
    }
}
