/*
 * Backs a login and registration screen: input fields are LiveData, and validationErrors
 * recomputes from them once showErrors is set. submit validates the current form type and calls
 * login or registration. The returned token is stored in appState, and the logged user is then
 * fetched before formStatus becomes SUCCESS. Facebook login follows the same path. When the server
 * answers empty_email or documents_required, the Facebook token is kept in fbToken so
 * loginWithFacebookEmail or loginWithSavedFbToken can retry. Construction also starts loading the
 * terms text, the privacy text and the password recovery address.
 */
package com.norrinor.login

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.net.Uri

import com.norrinor.core.exceptions.InvalidInputException
import com.norrinor.core.extensions.catchNetworkError
import com.norrinor.core.models.Document
import com.norrinor.core.models.DocumentType
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent

import java.util.ArrayList
import java.util.Collections

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * norrinorAPI issues every request made here, and appState receives the token and the logged user.
 */
class LoginViewModel(
        val norrinorAPI: NorrinorAPI,
        val appState: AppState
) : ViewModel() {

    /**
     * The form type decides which validator validateForm uses and which request submit sends.
     */
    enum class FormType {
        LOGIN_FORM,
        REGISTRATION_FORM
    }

    /**
     * Each state is a class rather than an object, so every status set is a new instance. ERROR
     * carries the cause, and PENDINGDOCUMENTS carries the documents and the Facebook token to
     * retry with.
     */
    sealed class FormStatus {
        class IDLE : FormStatus()
        class LOADING : FormStatus()
        class SUCCESS : FormStatus()
        class ERROR(val throwable: Throwable) : FormStatus()
        class PENDINGDOCUMENTS(val documents: ArrayList<Document>,
                               val fbToken: String)
            : FormStatus()
    }

    val formType = MutableLiveData<FormType>()
    val formStatus = MutableLiveData<FormStatus>()
    /**
     * Raised by loginWithFacebook when the server answers with the empty_email error code.
     */
    val emailRequiredEvent = SingleLiveEvent<Any>()

    var termsHtml: String? = null
    var privacyHtml: String? = null
    /**
     * Null until a Facebook attempt fails with empty_email or documents_required; after that it
     * holds that attempt's token.
     */
    private var fbToken : String? = null
    private var recoverPath: String = "recover.php"

    val openRecoveryPageEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    /**
     * Stays null until the site request succeeds and also when it fails; for a site url "a" it
     * becomes "a/recover.php".
     */
    var recoverUri: Uri? = null

    /*
     * Form input fields
     */
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val emailConfirm = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val acceptedTerms = MutableLiveData<Boolean>()
    val acceptedPrivacy = MutableLiveData<Boolean>()

    fun setFacebookEmail(facebookEmail: String) {
        this.facebookEmail = facebookEmail
    }

    /**
     * Written by setFacebookEmail and read only by loginWithFacebookEmail.
     */
    private var facebookEmail: String = ""

    /*
     * Form validation
     */
    var showErrors: Boolean = false

    /**
     * Recomputed only while showErrors is true; otherwise it keeps its last value, which may be
     * none.
     */
    val validationErrors: MediatorLiveData<List<AuthValidator.ValidationErrors>> = MediatorLiveData()

    init {
        formType.setValue(FormType.LOGIN_FORM)
        formStatus.setValue(FormStatus.IDLE())

        // Both document texts load on the io scheduler and are stored on the main thread; a
        // failure leaves the field null, so readers must handle null.
        norrinorAPI.getDocumentContent(DocumentType.TERMS.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody -> termsHtml = responseBody.string() }) { throwable ->
                    throwable.printStackTrace()
                    termsHtml = null
                }

        norrinorAPI.getDocumentContent(DocumentType.PRIVACY_POLICY.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    privacyHtml = responseBody.string()
                }) { throwable ->
                    throwable.printStackTrace()
                    privacyHtml = null
                }

        // Errors are swallowed here, so recoverUri simply stays null.
        norrinorAPI.site
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({site -> recoverUri = Uri.parse(site.url + "/" + recoverPath) },
                        { })

        // Any change to an input field, including the email, triggers a fresh validation.
        validationErrors.addSource(email, { _ ->
            if (showErrors) validationErrors.setValue(validateForm())
        })

        // An already stored token moves the screen straight to SUCCESS, though the requests above
        // have still been started.
        if (appState.hasToken()) {
            formStatus.setValue(FormStatus.SUCCESS())
        }

        listOf(password, emailConfirm, name, lastName, acceptedTerms, acceptedPrivacy)
                .forEach { validationErrors.addSource(it, { _ ->
                    if (showErrors) validationErrors.setValue(validateForm())
                }) }
    }

    /**
     * A null formType yields an empty list, which submit treats as valid. For LOGIN_FORM with
     * email never set, the validator receives "" for it.
     */
    fun validateForm(): List<AuthValidator.ValidationErrors> {
        return formType.value?.let { formType ->
            when (formType) {
                FormType.LOGIN_FORM -> AuthValidator.validateCredentials(
                        email.value ?: "",
                        password.value ?: "")
                FormType.REGISTRATION_FORM -> AuthValidator.validateRegistration(
                        email.value ?: "",
                        password.value ?: "",
                        emailConfirm.value ?: "",
                        name.value ?: "",
                        lastName.value ?: "",
                        acceptedTerms.value ?: false,
                        acceptedPrivacy.value ?: false)
            }
        } ?: Collections.emptyList()
    }

    /*
     * State management
     */

    fun submit() {

        // With any validation error nothing happens and the status is unchanged; showing the
        // errors relies on showErrors being set.
        if (validateForm().isEmpty()) {
            formStatus.setValue(FormStatus.LOADING())
            // With a null formType there is no request, so authRequest stays null and the chain
            // below is skipped, leaving the status at LOADING.
            val authRequest = formType.value?.let {
                when (it) {
                    FormType.LOGIN_FORM -> norrinorAPI.login(email.value, password.value)
                    FormType.REGISTRATION_FORM -> norrinorAPI.registration(
                            email.value,
                            name.value,
                            lastName.value,
                            password.value)
                }
            }
            // onNext stores the token, and only completion then fetches the user, so SUCCESS waits
            // for the user. An error sets ERROR, and completion is not called after it.
            authRequest?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ token -> appState.setToken(token.token) },
                            { error -> formStatus.setValue(FormStatus.ERROR(error)) },
                            { fetchLoggedUser() }
                    )
        }
    }

    fun loginWithFacebook(token: String, email: String? = null) {
        // The email key is sent only when an email is given, as loginWithFacebookEmail does when
        // retrying.
        val params = mapOf("token" to token).toMutableMap()
        if (email != null) {
            params["email"] = email
        }
        norrinorAPI.fbLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .catchNetworkError()
                .subscribe( { resp ->
                    appState.setToken(resp.token)
                    // Same finishing step as submit: the user is loaded before SUCCESS is set.
                    fetchLoggedUser()
                }, { error ->
                    if (error is EnjNetworkException) {
                        when (error.errorCode) {
                            ("empty_email") -> {
                                fbToken = token
                                emailRequiredEvent.clearValue()
                                // Returning here skips the generic ERROR status below, so the
                                // screen only reacts to the email-required event.
                                return@subscribe
                            }
                            ("documents_required") -> {
                                // The token is kept so that loginWithFacebookEmail and
                                // loginWithSavedFbToken can retry the Facebook login after the
                                // user supplies an email or accepts the documents.
                                fbToken = token
                                // The document list is requested with the same Facebook token, and
                                // the screen receives both in PENDINGDOCUMENTS.
                                norrinorAPI.getPendingDocumentList(token)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ documents ->
                                            formStatus.setValue(FormStatus
                                                    .PENDINGDOCUMENTS(
                                                            ArrayList(documents.data),
                                                            token))
                                        }, { e ->
                                            formStatus.setValue(FormStatus.ERROR(error))
                                        })
                                return@subscribe
                            }
                        }
                    }
                    // Any other error code and any error that is not an EnjNetworkException ends
                    // here as ERROR.
                    formStatus.setValue(FormStatus.ERROR(error))
                } )
    }

    fun loginWithFacebookEmail() {
        val fbToken = this.fbToken
        // The Facebook login is retried with the typed email only when that email passes
        // validation and a Facebook token was kept from an earlier attempt.
        if (AuthValidator.validateEmail(this.facebookEmail).isEmpty() &&
                fbToken != null) {
            formStatus.setValue(FormStatus.LOADING())
            loginWithFacebook(fbToken, facebookEmail)
        } else {
            formStatus.setValue(FormStatus.ERROR(InvalidInputException(R.string.lg_reg_msg_error_email)))
        }
    }

    /**
     * Shared last step of every login path: it stores the user in appState before reporting
     * SUCCESS, or reports ERROR if loading fails.
     */
    private fun  fetchLoggedUser()
    {
        norrinorAPI.loggedUser
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { user ->
                    appState.user = user
                    formStatus.setValue(FormStatus.SUCCESS())
                }, { error ->
                    formStatus.setValue(FormStatus.ERROR(error))
                } )
    }

    /**
     * Retries without an email, for example after pending documents were accepted; it does nothing
     * while no token is kept.
     */
    fun loginWithSavedFbToken() {
        fbToken?.let { loginWithFacebook(it) }
    }

    /**
     * The screen reacts to this event and reads recoverUri, which can still be null.
     */
    fun openPasswordRecovery() = openRecoveryPageEvent.clearValue()
}
