package com.norrinor.login

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The dialog cannot be cancelled by back or outside touch; only the positive button closes it.
 */
fun Activity.showWarningDialog(string: String) {
    AlertDialog.Builder(this)
            .setTitle(R.string.warning)
            .setMessage(string)
            .setPositiveButton(android.R.string.yes) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .setIcon(R.drawable.alert_match).show()
}

/**
 * Hides the soft keyboard for the currently focused view.
 */
fun Activity.hideKeyboard(){
    val inputMethodManager = this
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // currentFocus is null when no view has focus, and assigning it to a non-null View then
    // throws.
    val localView: View = currentFocus
    inputMethodManager
            .hideSoftInputFromWindow(localView.windowToken, 0)
    // If the manager is still active after hiding, the input is toggled as well.
    if (inputMethodManager.isActive) {
        inputMethodManager
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
}
