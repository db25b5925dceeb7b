/*
 * Runs the login and registration screen as a thin layer over LoginViewModel. Every text field and
 * checkbox pushes its value into the view model, and observers turn formType into field visibility
 * and formStatus into progress, button morph animations, dialogs and the activity result. Facebook
 * login goes through the SDK's LoginManager. Its result comes back through onActivityResult into
 * callbackManager and then to the callback registered in init, which hands the token to the view
 * model. When documents are pending, DocumentActivity is launched, and on RESULT_OK the view model
 * logs in again with the saved Facebook token. Terms and privacy HTML are shown in two bottom
 * sheets.
 */
package com.norrinor.login

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.annotation.DrawableRes
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dd.morphingbutton.MorphingButton
import com.norrinor.core.network.netErrors.APIErrorType
import com.norrinor.core.network.netErrors.NetErrorUtils
import com.norrinor.core.ui.document.DocumentActivity
import com.norrinor.core.utils.ColorUtils
import com.norrinor.login.R
import com.norrinor.proclub.extensions.addOnTextChanged
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {

    // Assigned in onCreate. The Facebook callbacks in init use it, which works because their
    // results only arrive through onActivityResult, after onCreate.
    private lateinit var viewModel: LoginViewModel
    private lateinit var shakeAnimation: Animation

    // lazy delays findViewById until first use in setupBottomSheets, after setContentView has
    // inflated the layout. Reading it any earlier would find no view.
    private val privacySheetBehaviour: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(findViewById(R.id.privacy_bottom_sheet)) }
    private val termsSheetBehaviour: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(findViewById(R.id.terms_bottom_sheet)) }

    // Receives the raw activity results from onActivityResult and passes them to the callback
    // registered on loginManager.
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private val loginManager: LoginManager = LoginManager.getInstance()

    // Registering in the initializer binds the callback to this activity instance before any login
    // can start.
    init {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d(TAG, "Fb onSuccess ${loginResult.toString()}")
                viewModel.loginWithFacebook(loginResult.accessToken.token)
                // Logging out of the Facebook SDK right after handing over the token means the
                // next tap on the Facebook button starts a new login flow.
                loginManager.logOut()
            }

            override fun onCancel() {
                Log.d(TAG, "Fb cancel")
                // IDLE makes the status observer hide the progress bar and re-enable the form that
                // LOADING disabled when the button was tapped.
                viewModel.formStatus.setValue(LoginViewModel.FormStatus.IDLE())
            }

            override fun onError(e: FacebookException) {
                Log.e(TAG, "Fb onError $e")
                viewModel.formStatus.setValue(LoginViewModel.FormStatus.ERROR(e))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        shakeAnimation = AnimationUtils.loadAnimation(this, com.norrinor.core.R.anim.input_shake)

        // ViewModelProviders keeps the same instance across configuration changes, so Factory runs
        // only when no model exists yet for this activity.
        viewModel = ViewModelProviders.of(this, Factory()).get(LoginViewModel::class.java)

        // Each switch between forms wipes field errors and turns showErrors off, so the new form
        // starts without error messages.
        viewModel.formType.observe(this, Observer {
            clearErrors()
            viewModel.showErrors = false

            when (it) {
                LoginViewModel.FormType.LOGIN_FORM -> showLoginForm()
                LoginViewModel.FormType.REGISTRATION_FORM -> showRegistrationForm()
            }
        })

        viewModel.formStatus.observe(this, Observer {
            when (it) {
                is LoginViewModel.FormStatus.LOADING -> {
                    // The form stays disabled until a later IDLE status re-enables it.
                    setProgressVisible()
                    disableForm()
                }
                is LoginViewModel.FormStatus.SUCCESS -> {
                    setProgressVisible(false)
                    // Shrinks the button into a green circle with a check icon over 500 ms.
                    btnLoginSignUp.morph(MorphingButton.Params.create()
                            .duration(500)
                            .cornerRadius(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .width(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .height(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .color(ContextCompat.getColor(this, R.color.green_md_500))
                            .colorPressed(ContextCompat.getColor(this, R.color.green_700))
                            .icon(R.drawable.ic_done_white_48dp))
                    // The 800 ms delay lets the 500 ms morph finish before the activity closes
                    // with RESULT_OK.
                    Handler().postDelayed({
                        finishWithSuccess()
                    },
                            800)

                }
                is LoginViewModel.FormStatus.ERROR -> {
                    setProgressVisible(false)
                    // The size and text are captured before the morph changes them, so the delayed
                    // morph below can restore the original button.
                    val btnHeight = btnLoginSignUp.height
                    val btnWidth = btnLoginSignUp.width
                    val btnText = btnLoginSignUp.text
                    btnLoginSignUp.morph(MorphingButton.Params.create()
                            .duration(500)
                            .cornerRadius(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .width(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .height(resources.getDimensionPixelOffset(R.dimen.lg_morph_circle_size))
                            .color(ContextCompat.getColor(this, R.color.red_500))
                            .colorPressed(ContextCompat.getColor(this, R.color.red_700))
                            .icon(R.drawable.ic_close_white_48dp))

                    // After the 500 ms morph to a red circle, the button stays red until 800 ms,
                    // then morphs back over 300 ms.
                    Handler().postDelayed({
                        btnLoginSignUp.morph(MorphingButton.Params.create()
                                .duration(300)
                                .cornerRadius(0)
                                .width(btnWidth)
                                .height(btnHeight)
                                .color(ColorUtils.getPrimaryColor(this))
                                .colorPressed(ColorUtils.getPrimaryColor(this))
                                .text(btnText.toString())
                        )
                    }, 800)
                    // Runs at 1100 ms, when the 300 ms restore that started at 800 ms has ended.
                    // Setting IDLE first re-enables the form before the error dialog appears.
                    Handler().postDelayed({
                        viewModel.formStatus.setValue(LoginViewModel.FormStatus.IDLE())

                        // Inside this branch, it is smart-cast to ERROR, so its throwable is
                        // available to turn into a login error message.
                        val errorMessage = NetErrorUtils.createApiError(it.throwable, APIErrorType.LOGIN, this).errorMessage

                        // The dialog is skipped if the activity is already finishing, because it
                        // could no longer be shown.
                        if (!isFinishing)
                            showWarningDialog(errorMessage)

                    }, 1100)

                }
                is LoginViewModel.FormStatus.PENDINGDOCUMENTS -> {
                    setProgressVisible(false)
                    // The result comes back to onActivityResult under DOCUMENT_REQ_CODE.
                    startActivityForResult(DocumentActivity.createIntent(this, it.documents, it.fbToken), DOCUMENT_REQ_CODE)
                }
                is LoginViewModel.FormStatus.IDLE -> {
                    setProgressVisible(false)
                    setFormEnabled()
                }
            }
        })


        // A fresh input is built for each event. Its text is stored in facebookEmail on every
        // change, and loginWithFacebookEmail reads it when OK is pressed.
        viewModel.emailRequiredEvent.observe(this, Observer {
            val emailInput = EditText(this)
            emailInput.imeOptions = EditorInfo.IME_ACTION_DONE

            emailInput.addOnTextChanged {
                viewModel.setFacebookEmail(it)
            }

            val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.lg_fb_confirm_email)
                    .setPositiveButton(android.R.string.ok, { _, _ ->
                        hideKeyboard()
                        // The dialog cannot be cancelled, so OK is the only way to close it.
                        viewModel.loginWithFacebookEmail()
                    })
                    .setCancelable(false)
                    .setIcon(R.drawable.alert_match)
                    .setView(emailInput)

            dialog.show()
        })

        backButton.setOnClickListener {
            // The caller receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        lblGoLogin.setOnClickListener {
            // Setting formType fires the observer above, which clears errors and switches the
            // visible fields.
            viewModel.formType.setValue(LoginViewModel.FormType.LOGIN_FORM)
        }

        btnGoRegistration.setOnClickListener {
            viewModel.formType.setValue(LoginViewModel.FormType.REGISTRATION_FORM)
        }

        btnFbLogin.setOnClickListener {
            // LOADING is set before the SDK flow starts, so the form is disabled while Facebook is
            // shown. The cancel and error callbacks in init take it out of this state.
            viewModel.formStatus.setValue(LoginViewModel.FormStatus.LOADING())
            loginManager.logInWithReadPermissions(this, listOf("public_profile", "email"))
        }

        // Every keystroke mirrors the full text into the view model, so it always holds the
        // current input without reading the views.
        edtEmail.addOnTextChanged {
            viewModel.email.setValue(it)
        }

        edtEmailcheck.addOnTextChanged {
            viewModel.emailConfirm.setValue(it)
        }

        edtPassword.addOnTextChanged {
            viewModel.password.setValue(it)
        }

        edtName.addOnTextChanged {
            viewModel.name.setValue(it)
        }

        edtLastName.addOnTextChanged {
            viewModel.lastName.setValue(it)
        }


        // A click listener runs after the checkbox has toggled, so isChecked already holds the new
        // state.
        checkBoxTerms.setOnClickListener {
            viewModel.acceptedTerms.setValue(checkBoxTerms.isChecked)
        }



        checkBoxPrivacy.setOnClickListener {
            viewModel.acceptedPrivacy.setValue(checkBoxPrivacy.isChecked)
        }

        btnLoginSignUp.setOnClickListener {
            // showErrors is turned on before validating. Errors found on submit also shake the
            // affected fields.
            viewModel.showErrors = true
            applyValidationErrors(viewModel.validateForm())
            Log.d("VALIDATION", viewModel.validateForm().toString())
            viewModel.submit()
        }

        // Validation results published by the view model update the error texts without animation,
        // so fields do not shake on every change. A null value is ignored.
        viewModel.validationErrors.observe(this, Observer {
            it?.run {
                applyValidationErrors(it, false)
            }
        })

        // LoginLibConfig is process-wide, so its values must be assigned before this activity is
        // created.
        @DrawableRes val logoRes = LoginLibConfig.logoRes
        // With no logoRes, the logo keeps the image set in the layout.
        logoRes?.run {
            Glide.with(this@LoginActivity)
                    .load(this)
                    .into(logoImage)
        }

        // INVISIBLE keeps the button's space in the layout, so hiding it does not shift the
        // header.
        backButton.visibility = if (LoginLibConfig.showBackButton) View.VISIBLE else View.INVISIBLE

        setupBottomSheets()

        // The recovery page opens only when the view model fires this event, which
        // openPasswordRecovery below can trigger.
        viewModel.openRecoveryPageEvent.observe(this, Observer {
            openExternalLink()
        })

        btnRecoverPassword.setOnClickListener {
            viewModel.openPasswordRecovery()
        }
    }

    // Both sheets get the same setup: dragging snaps them back to expanded, they start collapsed,
    // their toolbar gets a title and a close action, and the matching link loads the view model's
    // HTML into the sheet's WebView.
    private fun setupBottomSheets() {
        val privacyBottomSheet = findViewById<ViewGroup>(R.id.privacy_bottom_sheet)!!
        privacySheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging snaps the sheet back to fully expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    privacySheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // The peek height is read from the sheet's current measured height, so its value depends
        // on whether layout has already run when onCreate calls this.
        privacySheetBehaviour.setPeekHeight(privacyBottomSheet.height)
        privacySheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        privacyBottomSheet.findViewById<TextView>(R.id.bottom_sheet_toolbar_title)!!.text = getString(R.string.lg_privacy)
        privacyBottomSheet.findViewById<ImageView>(R.id.close_bottom_sheet)!!.setOnClickListener { privacySheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED) }

        // With a WebViewClient set, links tapped in the sheet load inside the WebView instead of
        // being handed to another app.
        privacyBottomSheet.findViewById<WebView>(R.id.web_view)!!.webViewClient = WebViewClient()
        linkPrivacy.setOnClickListener {
            // If privacyHtml is null, nothing is loaded, but the sheet still expands below with
            // whatever the WebView held before.
            viewModel.privacyHtml?.run {
                // A null base URL loads the HTML string as an inline document.
                privacyBottomSheet.findViewById<WebView>(R.id.web_view)!!.loadDataWithBaseURL(null, this, "text/html", "utf-8", null)
            }
            privacySheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        val termsBottomSheet = findViewById<ViewGroup>(R.id.terms_bottom_sheet)!!
        termsSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging snaps the sheet back to fully expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    termsSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        termsSheetBehaviour.setPeekHeight(termsBottomSheet.height)
        termsSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        termsBottomSheet.findViewById<TextView>(R.id.bottom_sheet_toolbar_title)!!.text = getString(R.string.lg_termini)
        termsBottomSheet.findViewById<ImageView>(R.id.close_bottom_sheet)!!.setOnClickListener { termsSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED) }

        termsBottomSheet.findViewById<WebView>(R.id.web_view)!!.webViewClient = WebViewClient()
        linkTerms.setOnClickListener {
            // Here the sheet expands only when termsHtml is present, so a null value leaves the
            // sheet collapsed.
            viewModel.termsHtml?.run {
                termsBottomSheet.findViewById<WebView>(R.id.web_view)!!.loadDataWithBaseURL(null, this, "text/html", "utf-8", null)
                termsSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    // Hides the registration-only fields and shows the logo, the link to registration and password
    // recovery.
    private fun showLoginForm() {
        listOf(edtEmailcheckLayout,
                edtNameLayout,
                edtLastNameLayout,
                checkBoxTerms,
                linkTerms,
                checkBoxPrivacy,
                linkPrivacy
        ).forEach {
            it.visibility = View.GONE
        }

        listOf(logoImage,
                btnGoRegistrationL,
                btnRecoverPassword
        ).forEach {
            it.visibility = View.VISIBLE
        }

        btnFbLogin.text = getString(R.string.lg_fb_login)
        btnLoginSignUp.setText(getString(R.string.lg_en_login))

        lblGoLogin.text = String.format("%s %s?", getString(R.string.lg_new_to_norrinor), getString(R.string.app_name))
        // Disabled while the login form is showing, since tapping it would only select the form
        // that is already visible.
        lblGoLogin.isEnabled = false

        // Password is the last field of the login form, so the keyboard's action key shows Done.
        edtPassword.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    // The inverse of showLoginForm: it shows the extra registration fields and hides the logo, the
    // registration link and password recovery.
    private fun showRegistrationForm() {
        listOf(logoImage,
                btnGoRegistrationL,
                btnRecoverPassword
        ).forEach {
            it.visibility = View.GONE
        }

        listOf(edtEmailcheckLayout,
                edtNameLayout,
                edtLastNameLayout,
                checkBoxTerms,
                linkTerms,
                checkBoxPrivacy,
                linkPrivacy
        ).forEach {
            it.visibility = View.VISIBLE
        }

        btnLoginSignUp.setText(getString(R.string.lg_sign_up))
        btnFbLogin.text = getString(R.string.lg_fb_signup)

        lblGoLogin.text = getString(R.string.lg_already_member)
        lblGoLogin.isEnabled = true
    }

    // Only INVALID_EMAIL, NOT_MATCHING_EMAIL and PASSWORD_LENGTH set an error text; the other
    // errors only shake their views. The message on each of these three layouts is cleared again
    // when its error is missing from the list.
    private fun applyValidationErrors(validationErrors: List<AuthValidator.ValidationErrors>, showAnimation: Boolean = true) {
        validationErrors.forEach {
            when (it) {
                AuthValidator.ValidationErrors.EMAIL_EMPTY -> {
                    if (showAnimation) shakeView(edtEmailLayout)
                }
                AuthValidator.ValidationErrors.EMAIL_CONFIRM_EMPTY -> {
                    if (showAnimation) shakeView(edtEmailcheckLayout)
                }
                AuthValidator.ValidationErrors.NAME_EMPTY -> {
                    if (showAnimation) shakeView(edtNameLayout)
                }
                AuthValidator.ValidationErrors.SURNAME_EMPTY -> {
                    if (showAnimation) shakeView(edtLastNameLayout)
                }
                AuthValidator.ValidationErrors.PASSWORD_EMPTY -> {
                    if (showAnimation) shakeView(edtPasswordLayout)
                }
                AuthValidator.ValidationErrors.INVALID_EMAIL -> {
                    if (showAnimation) shakeView(edtEmailLayout)
                    // The text is assigned only when it differs, so a repeated validation leaves
                    // an error that is already shown untouched.
                    if (edtEmailLayout?.error != getString(R.string.lg_reg_msg_error_email)) edtEmailLayout.error = getString(R.string.lg_reg_msg_error_email)
                }
                AuthValidator.ValidationErrors.NOT_MATCHING_EMAIL -> {
                    if (showAnimation) shakeView(edtEmailcheckLayout)
                    edtEmailcheckLayout.error = getString(R.string.lg_reg_msg_error_email_check)

                }
                AuthValidator.ValidationErrors.PASSWORD_LENGTH -> {
                    if (showAnimation) shakeView(edtPasswordLayout)
                    edtPasswordLayout.error = getString(R.string.lg_reg_msg_err_password_length)
                }
                AuthValidator.ValidationErrors.TERMS_NOT_CHECKED -> {
                    if (showAnimation) shakeView(checkBoxTerms)
                    if (showAnimation) shakeView(linkTerms)
                }
                AuthValidator.ValidationErrors.PRIVACY_NOT_CHECKED -> {
                    if (showAnimation) shakeView(checkBoxPrivacy)
                    if (showAnimation) shakeView(linkPrivacy)
                }
            }
        }

        // Clearing by absence removes a stale message as soon as input becomes valid, for example
        // when the email is corrected.
        if (!validationErrors.contains(AuthValidator.ValidationErrors.INVALID_EMAIL)) {
            clearErrors(findViewById(R.id.edtEmailLayout))
        }
        if (!validationErrors.contains(AuthValidator.ValidationErrors.NOT_MATCHING_EMAIL)) {
            clearErrors(findViewById(R.id.edtEmailcheckLayout))
        }
        if (!validationErrors.contains(AuthValidator.ValidationErrors.PASSWORD_LENGTH)) {
            clearErrors(findViewById(R.id.edtPasswordLayout))
        }


    }

    private fun shakeView(view: View) {
        // Clearing first lets the shake restart when it is triggered again while still running.
        view.clearAnimation()
        view.startAnimation(shakeAnimation)
    }

    // With no argument, it resets all five input layouts. isErrorEnabled set to false also removes
    // the space TextInputLayout keeps for the error line.
    private fun clearErrors(layout: TextInputLayout? = null) {
        if (layout == null) {
            listOf(
                    edtEmailLayout,
                    edtEmailcheckLayout,
                    edtPasswordLayout,
                    edtNameLayout,
                    edtLastNameLayout
            ).forEach { it.error = null;it.isErrorEnabled = false }
        } else {
            layout.error = null
            layout.isErrorEnabled = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the document screen triggers a new login. Every other
        // result, including a cancelled document screen, goes to the Facebook callback manager.
        if (requestCode == DOCUMENT_REQ_CODE && resultCode == RESULT_OK) {
            viewModel.loginWithSavedFbToken()
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    // Disables the same views that setFormEnabled(true) re-enables.
    private fun disableForm() {
        listOf(
                btnFbLogin,
                edtEmail,
                edtEmailcheck,
                edtPassword,
                edtName,
                edtLastName,
                checkBoxTerms,
                btnLoginSignUp,
                btnGoRegistration,
                lblGoLogin,
                checkBoxPrivacy
        ).forEach { it.isEnabled = false }
    }

    private fun setFormEnabled(enabled: Boolean = true) {
        listOf(
                btnFbLogin,
                edtEmail,
                edtEmailcheck,
                edtPassword,
                edtName,
                edtLastName,
                checkBoxTerms,
                btnLoginSignUp,
                btnGoRegistration,
                lblGoLogin,
                checkBoxPrivacy
        ).forEach { it.isEnabled = enabled }
    }

    // GONE rather than INVISIBLE, so the hidden bar takes no space.
    private fun setProgressVisible(visible: Boolean = true) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // RESULT_OK tells the caller that login or registration succeeded.
    private fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    private fun openExternalLink() {
        val uri = viewModel.recoverUri
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Without a matching app, startActivity would throw, so the tap is ignored instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    companion object {
        /**
         * The request code that connects the DocumentActivity launch to its branch in
         * onActivityResult.
         */
        private const val DOCUMENT_REQ_CODE = 724
        private const val TAG = "LoginActivity"
    }
}

/**
 * Shows a non-cancelable alert with the warning title and icon, which the user must close with the
 * positive button.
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
    // currentFocus is null when no view has focus; then there is no keyboard to hide.
    val localView: View = currentFocus ?: return
    inputMethodManager
            .hideSoftInputFromWindow(localView.windowToken, 0)
    if (inputMethodManager.isActive) {
        inputMethodManager
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
}
