/*
 * Builds and shows alert dialogs from one shared layout with a coloured header, an icon, an
 * optional title and message, and two buttons. showInputDialog also fills, limits and watches a
 * text field, enables the positive button by input length and passes the entered text to the
 * positive callback. showDialog hides that field and only reports which button was pressed. In
 * both, the dialog object is created first so each button listener can dismiss it after running
 * its callback.
 */
package com.norrinor.core.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.norrinor.core.R
import com.norrinor.proclub.extensions.addOnTextChanged
import com.norrinor.proclub.extensions.setTextOrHide

object EnjDialog {
  
    @SuppressLint("InflateParams")
    fun showInputDialog(context: Context, headerColor: Int, headerIconRes: Int, titleRes: Int = 0,
                  messageRes: Int = 0, hintRes: Int = 0, inputPrefillText: String = "", minInputLength: Int = 0,
                  maxInputLength: Int = 0, positiveButtonTextRes: Int, negativeButtonTextRes: Int,
                  positiveCallback: (input: String) -> Unit, negativeCallback: () -> Unit = {}) {

        // Created before the view is wired, so the click listeners below can capture it and close
        // it.
        val dialog = AlertDialog.Builder(context).create()
        
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_input_icon_header, null)
        // headerColor is a colour resource id that ContextCompat resolves, not a packed ARGB
        // value.
        customView.findViewById<FrameLayout>(R.id.header_layout).setBackgroundColor(ContextCompat.getColor(context, headerColor))
        customView.findViewById<ImageView>(R.id.header_icon).setImageResource(headerIconRes)
        customView.findViewById<TextView>(R.id.title).setTextOrHide(titleRes)
        customView.findViewById<TextView>(R.id.message).setTextOrHide(messageRes)
        val inputLayout = customView.findViewById<TextInputLayout>(R.id.input_layout).apply {
            // The character counter is turned on only when a positive maximum is given; with 0 the
            // maximum is still assigned but no counter is enabled.
            setCounterEnabled(maxInputLength > 0)
            counterMaxLength = maxInputLength
        }
        val input = customView.findViewById<EditText>(R.id.input)
        input.append(inputPrefillText)
        // A hint resource of 0 or below clears any hint the layout defines.
        if (hintRes > 0) {
            input.setHint(hintRes)
        } else {
            input.hint = ""
        }
        // The length filter only affects later edits, so the prefill text appended above is not
        // cut to maxInputLength.
        if (maxInputLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
        }
        val positiveButton = customView.findViewById<Button>(R.id.positive_button)
            .apply {
                // With a positive minimum, the button starts enabled only if the prefill already
                // meets it: a minimum of 3 with prefill "ab" starts disabled. Each text change
                // re-checks the length, so typing a third character enables it.
                isEnabled = if (minInputLength > 0) (input.text.length >= minInputLength) else false
                input.addOnTextChanged {
                    isEnabled = it.length >= minInputLength
                }
                setText(positiveButtonTextRes)
                setOnClickListener {
                    // The callback gets the current text before the dialog is dismissed.
                    positiveCallback.invoke(input.text.toString())
                    dialog.dismiss()
                }
            }
    
        val negativeButton = customView.findViewById<Button>(R.id.negative_button)
            .apply {
                setText(negativeButtonTextRes)
                setOnClickListener {
                    negativeCallback.invoke()
                    dialog.dismiss()
                }
            }
        // Asks for the soft keyboard to be shown when the dialog window takes focus, so the user
        // can type at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setView(customView)
        dialog.show()
    }
    
    @SuppressLint("InflateParams")
    fun showDialog(context: Context, headerColor: Int, headerIconRes: Int, titleRes: Int = 0,
                        messageRes: Int = 0, positiveButtonTextRes: Int, negativeButtonTextRes: Int,
                        positiveCallback: () -> Unit, negativeCallback: () -> Unit = {}) {

        val dialog = AlertDialog.Builder(context).create()
        
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_input_icon_header, null)
        customView.findViewById<FrameLayout>(R.id.header_layout).setBackgroundColor(ContextCompat.getColor(context, headerColor))
        customView.findViewById<ImageView>(R.id.header_icon).setImageResource(headerIconRes)
        customView.findViewById<TextView>(R.id.title).setTextOrHide(titleRes)
        customView.findViewById<TextView>(R.id.message).setTextOrHide(messageRes)
        // This reuses the input dialog's layout, so the input field is removed from the layout
        // instead of being left empty.
        customView.findViewById<TextInputLayout>(R.id.input_layout).visibility = GONE
        customView.findViewById<Button>(R.id.positive_button).apply {
                setText(positiveButtonTextRes)
                setOnClickListener {
                    positiveCallback.invoke()
                    dialog.dismiss()
                }
            }
    
        customView.findViewById<Button>(R.id.negative_button).apply {
                setText(negativeButtonTextRes)
                setOnClickListener {
                    negativeCallback.invoke()
                    dialog.dismiss()
                }
            }
    
        dialog.setView(customView)
        dialog.show()
    }
}
