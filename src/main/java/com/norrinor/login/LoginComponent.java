/*
 * Exposes one method that supplies a LoginViewModel, and DaggerLoginComponent implements it.
 */
package com.norrinor.login;

public interface LoginComponent {
    LoginViewModel viewModel();
}
