package com.norrinor.core.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = this.currentFocus
    // With no focused view there is no window token, and nothing is hidden.
    if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * Called before an activity finishes on Up: the keyboard of its search field is put away first.
 */
fun Activity.prepareToFinish() {
    hideKeyboard()
}
