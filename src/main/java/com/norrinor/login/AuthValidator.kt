/*
 * Checks login and registration input and reports every problem found as a list of
 * ValidationErrors, with an empty list meaning the input passed. Each field check builds its own
 * list, and the public functions concatenate them in a fixed order. Email and email confirmation
 * each yield at most one error, because a when picks only its first matching branch. The functions
 * are stateless companion members, so no instance is needed.
 */
package com.norrinor.login

import android.util.Patterns

class AuthValidator {

    enum class ValidationErrors {
        EMAIL_EMPTY,
        EMAIL_CONFIRM_EMPTY,
        PASSWORD_EMPTY,
        NAME_EMPTY,
        SURNAME_EMPTY,
        INVALID_EMAIL,
        NOT_MATCHING_EMAIL,
        PASSWORD_LENGTH,
        TERMS_NOT_CHECKED,
        PRIVACY_NOT_CHECKED
    }

    companion object {
        /**
         * Email errors come first, then password errors. For example, an empty email with the
         * password "abc" gives [EMAIL_EMPTY, PASSWORD_LENGTH].
         */
        fun validateCredentials(email:String, password:String): List<ValidationErrors> {
            val validationErrors = mutableListOf<ValidationErrors>()
            validationErrors
                    .addAll(validateEmail(email))
            validationErrors
                    .addAll(validatePassword(password))
            return validationErrors
        }

        /**
         * Starts with the credential errors, then adds the name, surname, terms and privacy
         * checks, then the confirmation check.
         */
        fun validateRegistration(email:String, password: String,
                                 emailConfirm: String, name: String,
                                 surname:String,
                                 termsChecked: Boolean,
                                 privacyChecked: Boolean
        ): List<ValidationErrors> {
            val validationErrors = mutableListOf<ValidationErrors>()
            validationErrors
                    .addAll(
                            validateCredentials(email, password)
                    )
            // isEmpty only catches zero length, so a name made of spaces passes.
            if(name.isEmpty()){
                validationErrors.add(ValidationErrors.NAME_EMPTY)
            }
            if(surname.isEmpty()){
                validationErrors.add(ValidationErrors.SURNAME_EMPTY)
            }
            if(!termsChecked) {
                validationErrors.add(ValidationErrors.TERMS_NOT_CHECKED)
            }
            if(!privacyChecked){
                validationErrors.add(ValidationErrors.PRIVACY_NOT_CHECKED)
            }
            validationErrors
                    .addAll(validateEmailConfirmation(emailConfirm, email))
            validationErrors
                    .addAll(validatePassword(password))
            return validationErrors
        }

        /**
         * An empty email reports only EMAIL_EMPTY, because the when stops at the first branch that
         * matches and never runs the pattern check. Any other text is checked against Android's
         * EMAIL_ADDRESS pattern.
         */
        fun validateEmail(email: String): List<ValidationErrors>{
            val validationErrors = mutableListOf<ValidationErrors>()
            when {
                email.isEmpty() -> validationErrors.add(ValidationErrors.EMAIL_EMPTY)
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> validationErrors.add(ValidationErrors.INVALID_EMAIL)
            }
            return validationErrors
        }



        private fun validateEmailConfirmation(emailConfirm: String, email: String): List<ValidationErrors>{
            val validationErrors = mutableListOf<ValidationErrors>()
            when {
                emailConfirm.isEmpty() -> validationErrors.add(ValidationErrors.EMAIL_CONFIRM_EMPTY)
                !emailConfirm.equals(email, true) -> validationErrors.add(ValidationErrors.NOT_MATCHING_EMAIL)
            }
            return validationErrors
        }

        /**
         * The empty and too-short errors exclude each other. "" gives only PASSWORD_EMPTY, "abc"
         * gives PASSWORD_LENGTH, and any password of 8 or more characters gives nothing.
         */
        private fun validatePassword(password: String): List<ValidationErrors>{
            val validationErrors = mutableListOf<ValidationErrors>()
            if(password.isEmpty()){
                validationErrors.add(ValidationErrors.PASSWORD_EMPTY)
            }
            if(!validationErrors.contains(ValidationErrors.PASSWORD_EMPTY) && password.length < 8){
                validationErrors.add(ValidationErrors.PASSWORD_LENGTH)
            }
            return validationErrors
        }


    }


}
