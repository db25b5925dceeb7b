/*
 * Shows a queue of documents one at a time in a WebView and lets the user accept or decline each
 * one. It finishes with RESULT_OK once the view model reports that none remain. createIntent
 * builds the launch intent with the document list and an optional pending token. onCreate seeds
 * the view model from those extras, then wires up the page-load callbacks, the view model's
 * LiveData streams and the two buttons. Back navigation does nothing, so the screen closes either
 * through the finish event or through the error dialog.
 */
package com.norrinor.core.ui.document

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.norrinor.core.R
import com.norrinor.core.models.Document

import kotlinx.android.synthetic.main.activity_document.*

class DocumentActivity : AppCompatActivity() {

    private lateinit var viewModel: DocumentViewModel

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(DocumentViewModel::class.java)
        // While the view model holds no documents, extras are handed to it before layout so its
        // observers see the first document; assigning the list fires the load or, when empty, the
        // finish event.
        if (viewModel.documentList.isEmpty()) {
            // toMutableList copies the extra into a fresh list that the view model can remove
            // entries from. If the extra is missing, no assignment happens and the list stays
            // empty.
            intent.getParcelableArrayListExtra<Document>(DOCUMENT_LIST_EXTRA)?.let { viewModel.documentList = it.toMutableList() }
        }
        // This runs on every creation. When the intent has no token extra, it stores null.
        viewModel.setPendingFbToken(intent.getStringExtra(PENDING_FB_TOKEN_EXTRA))

        setContentView(R.layout.activity_document)

        // The SuppressLint on onCreate covers this setting.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Both buttons stay disabled while a page loads, so a choice cannot be sent for a
            // document that is not yet shown.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
                accept_btn.isEnabled = false
                dont_accept_btn.isEnabled = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
                accept_btn.isEnabled = true
                dont_accept_btn.isEnabled = true
            }
        }

        // A null value is skipped. The HTML is loaded with no base URL and is declared as UTF-8.
        viewModel.documentHtml.observe(this, Observer { html ->
            html?.let { webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
        })

        // The event carries a string resource id. The dialog cannot be cancelled, so only OK
        // dismisses it, and that finishes the activity without setting a result, which leaves the
        // caller with RESULT_CANCELED.
        viewModel.errorEvent.observe(this, Observer {
            it?.let {
                AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(it)
                    .setPositiveButton(R.string.button_ok) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        })

        // The LiveData value is a nullable Boolean, so both null and false are ignored.
        viewModel.finishEvent.observe(this, Observer { shouldFinish ->
            if(shouldFinish != null && shouldFinish) {
                setResult(RESULT_OK)
                finish()
            }
        })

        // The view model sends true for mandatory documents, which removes the decline button from
        // the layout.
        viewModel.dontAcceptHidden.observe(this, Observer {
            it?.let {dontAccept ->
                dont_accept_btn.visibility = if(dontAccept) View.GONE else View.VISIBLE
            }
        })

        accept_btn.setOnClickListener { viewModel.updateAcceptStatus(true) }
        dont_accept_btn.setOnClickListener { viewModel.updateAcceptStatus(false) }
    }

    override fun onBackPressed() {
        //disabled back button for this activity
    }

    companion object {
        /**
         * The token extra is written only when the token is non-null, so getStringExtra in
         * onCreate yields null otherwise.
         */
        fun createIntent(
                fromActivity: Activity,
                documents: ArrayList<Document>,
                pendingFbToken: String? = null
        ): Intent {
            return Intent(fromActivity, DocumentActivity::class.java).apply {
                putParcelableArrayListExtra(DOCUMENT_LIST_EXTRA, documents)
                pendingFbToken?.let {
                    putExtra(PENDING_FB_TOKEN_EXTRA, pendingFbToken)
                }
            }
        }

        private const val DOCUMENT_LIST_EXTRA = "DOCUMENT_LIST_EXTRA"
        private const val PENDING_FB_TOKEN_EXTRA = "PENDING_FB_TOKEN_EXTRA"
    }
}
