/*
 * Kotlin extensions for views and fragments: a text-change callback for EditText, hiding the soft
 * keyboard, showing a string resource or hiding a TextView, mapping a Boolean to a visibility
 * constant, and requiring a fragment's view.
 */
package com.norrinor.proclub.extensions

import android.content.Context
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * Only onTextChanged is forwarded, with the text converted to a String. A null CharSequence
 * becomes the text "null" through Kotlin's nullable toString.
 */
fun EditText.addOnTextChanged(onTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s.toString())
        }

    })
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A flags value of 0 requests no special hide options. The keyboard is hidden for whichever
    // window this view is attached to.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun TextView.setTextOrHide(resId: Int) {
    // Resource id 0 means "no text" and sets the view to GONE. A nonzero id only sets the text and
    // leaves visibility as it was.
    if (resId == 0) {
        visibility = View.GONE
    } else {
        setText(resId)
    }
}

/**
 * false maps to GONE rather than INVISIBLE, so the hidden view takes no layout space.
 */
fun Boolean.toVisibility() : Int = if (this) View.VISIBLE else View.GONE

/**
 * The fragment's root view; the support library served here (28) has no Fragment.requireView, so
 * it is given here. Throws when called before onCreateView or after onDestroyView.
 */
fun Fragment.requireView(): View = view
        ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
