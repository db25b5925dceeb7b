/*
 * Drives the login screen through the splash screen: sign-in with e-mail and password, field
 * checks, registration, sign-in through Facebook and the password recovery link. openLogin builds
 * the splash screen, keeps its controller in the splash field and launches the login screen it
 * starts. assertHomeOpensAfter resumes that same controller, so it needs openLogin earlier in the
 * same test. Facebook's answer is faked by reaching into the screen's callback manager with
 * reflection and calling the registered callback. Outcomes are read from the app state (token and
 * user) and from the backend's JSON data (stored users).
 */
package com.norrinor.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrinor.AppTest;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.ui.document.DocumentActivity;
import com.norrinor.core.utils.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Each call fetches the app state from the injector's component; the tests read it for the
     * token and the signed-in user.
     */
    private static AppState appState() {
        return CommonInjector.getComponent().getAppState();
    }

    /**
     * Set by openLogin and used again by assertHomeOpensAfter to bring the splash screen back.
     */
    private ActivityController<SplashActivity> splash;

    /** The login screen, as the start opens it without a token. */
    private LoginActivity openLogin() {
        // setup() runs the splash screen through create, start and resume; with no token it starts
        // the login screen, which nextStarted then returns.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        return launch(nextStarted("the login screen"));
    }

    /** The start, shown again once the login screen has closed, goes on to home. */
    private void assertHomeOpensAfter(LoginActivity login) {
        // Pausing and resuming the splash screen stands for returning to it after the login screen
        // closes; with a token now stored it starts home.
        splash.pause().resume();
        Intent next = nextStarted("home");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = launch(next);
        // Home must stay open, not finish right away.
        assertFalse(home.isFinishing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertSignedInAs(LoginActivity login, String name) {
        // The screen closes only after the server has answered, so this waits before checking its
        // result code, the token and the user's name.
        waitUntilLater("the login screen closes", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(appState().hasToken());
        assertEquals(name, appState().getUser().getName());
    }

    private static Dialog shownDialog() {
        // The dialog must also be showing, so that a dialog that has already been dismissed does
        // not count.
        waitUntilLater("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the TextView in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Scans the backend's users array in order and returns the first one whose e-mail matches
     * exactly.
     */
    private JsonObject userByEmail(String email) {
        for (JsonElement user : backend.data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("email").getAsString().equals(email)) return user.getAsJsonObject();
        // Null means no such user, which the registration test uses to show that no account was
        // created.
        return null;
    }

    /** Hands the callback that the screen registered with Facebook's LoginManager a successful sign-in. */
    @SuppressWarnings("unchecked")
    private static void facebookSignsIn(LoginActivity login, String token) throws Exception {
        // The screen's private callbackManager holds a callbacks map keyed by request code; both
        // are read by reflection.
        Map<Integer, Object> callbacks = (Map<Integer, Object>) field(field(login, "callbackManager"), "callbacks");
        // The entry under the Login request code is the one the login manager registered for the
        // screen.
        Object registered = callbacks.get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        // That entry keeps the screen's own callback in its val$callback field, which is read by
        // reflection too.
        FacebookCallback<LoginResult> callback = (FacebookCallback<LoginResult>) field(registered, "val$callback");
        // The same set, public_profile and email, is passed both as the token's permissions and as
        // the granted ones; nothing is declined.
        Set<String> permissions = new HashSet<>(Arrays.asList("public_profile", "email"));
        // The token string doubles as the user id seed: "fb-anna" gives the user id
        // "fb-user-fb-anna"; the application id comes from the initialized SDK.
        callback.onSuccess(new LoginResult(new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user-" + token,
                permissions, null, null, null, null, null), permissions, Collections.emptySet()));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static EditText editTextIn(View view) {
        // Depth-first search: the view itself first, then each child in order, returning the first
        // EditText found.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        // Null when the tree holds no EditText.
        return null;
    }

    /** Accepts every document the screen shows, one after the other, until it closes. */
    private static void acceptAll(DocumentActivity documents) {
        // Each pass handles one document, until the screen finishes after the last one is
        // accepted.
        while (!documents.isFinishing()) {
            android.webkit.WebView web = documents.findViewById(com.norrinor.R.id.webView);
            // A one-element array lets the lambda below store the load it saw, since a lambda
            // can't assign a local variable.
            ShadowWebView.LoadDataWithBaseURL[] shown = new ShadowWebView.LoadDataWithBaseURL[1];
            // Waits until the web view has been given a document and remembers that load call.
            waitUntil("a document", () -> (shown[0] = shadowOf(web).getLastLoadDataWithBaseURL()) != null);
            // Firing the page-load callbacks makes the screen treat the document as loaded before
            // accept is tapped.
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            tap(documents, com.norrinor.R.id.accept_btn);
            // The loop goes on when the screen has finished or a new load call has replaced the
            // remembered one, compared by reference, that is the next document.
            waitUntil("the answer", () -> documents.isFinishing() || shadowOf(web).getLastLoadDataWithBaseURL() != shown[0]);
        }
    }

    @Test
    public void loginWithEmailAndPassword() {
        // Right e-mail and password sign in directly; the expected name comes from the matching
        // user in the backend data.
        LoginActivity login = openLogin();
        type(login, com.norrinor.R.id.edtEmail, "anna@example.org");
        type(login, com.norrinor.R.id.edtPassword, "sandcastle8");
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertSignedInAs(login, "Anna Rossi");
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        type(login, com.norrinor.R.id.edtEmail, "anna@example.org");
        type(login, com.norrinor.R.id.edtPassword, "sandcastle9");
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        // The dialog shows the server's message word for word, the screen stays open, no token is
        // stored and the fields can be edited again.
        assertEquals("Wrong e-mail or password", message(shownDialog()));
        assertFalse(login.isFinishing());
        assertFalse(appState().hasToken());
        assertTrue(login.findViewById(com.norrinor.R.id.edtEmail).isEnabled());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        TextInputLayout email = login.findViewById(com.norrinor.R.id.edtEmailLayout);
        TextInputLayout password = login.findViewById(com.norrinor.R.id.edtPasswordLayout);
        View progress = login.findViewById(com.norrinor.R.id.progressBar);

        // With both fields empty, the tap shows no progress bar, so no request has started.
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertEquals(View.GONE, progress.getVisibility());

        // An e-mail without a dot in the domain and a four-letter password each get their own
        // error on their own input layout.
        type(login, com.norrinor.R.id.edtEmail, "anna@example");
        type(login, com.norrinor.R.id.edtPassword, "sand");
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertEquals(login.getString(R.string.lg_reg_msg_error_email), String.valueOf(email.getError()));
        assertEquals(login.getString(R.string.lg_reg_msg_err_password_length), String.valueOf(password.getError()));
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(login.findViewById(com.norrinor.R.id.edtEmail).isEnabled());

        // A valid address clears the e-mail error as soon as it is typed, without another tap.
        type(login, com.norrinor.R.id.edtEmail, "anna@example.org");
        assertNull(email.getError());
    }

    @Test
    public void registrationOnTheLoginScreen() {
        LoginActivity login = openLogin();
        // Switching to registration shows the second e-mail field along with the other
        // registration fields.
        tap(login, com.norrinor.R.id.btnGoRegistration);
        assertEquals(View.VISIBLE, login.findViewById(com.norrinor.R.id.edtEmailcheckLayout).getVisibility());
        type(login, com.norrinor.R.id.edtEmail, "nina@example.org");
        type(login, com.norrinor.R.id.edtEmailcheck, "nina@example.org");
        type(login, com.norrinor.R.id.edtPassword, "beachball9");
        type(login, com.norrinor.R.id.edtName, "Nina");
        type(login, com.norrinor.R.id.edtLastName, "Blu");
        // Both the terms and the privacy boxes must be ticked before the request goes out.
        tap(login, com.norrinor.R.id.checkBoxTerms);
        tap(login, com.norrinor.R.id.checkBoxPrivacy);
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertSignedInAs(login, "Nina Blu");
        // The backend stored the new user with the password exactly as typed.
        assertEquals("beachball9", userByEmail("nina@example.org").get("password").getAsString());
        assertHomeOpensAfter(login);
    }

    @Test
    public void registrationNeedsTheSameEmailTwiceAndBothDocumentsAccepted() {
        LoginActivity login = openLogin();
        tap(login, com.norrinor.R.id.btnGoRegistration);
        type(login, com.norrinor.R.id.edtEmail, "nina@example.org");
        // The check address differs from the first one by a single letter, and only the terms box
        // is ticked.
        type(login, com.norrinor.R.id.edtEmailcheck, "nino@example.org");
        type(login, com.norrinor.R.id.edtPassword, "beachball9");
        type(login, com.norrinor.R.id.edtName, "Nina");
        type(login, com.norrinor.R.id.edtLastName, "Blu");
        tap(login, com.norrinor.R.id.checkBoxTerms);
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertEquals(login.getString(R.string.lg_reg_msg_error_email_check),
                String.valueOf(((TextInputLayout) login.findViewById(com.norrinor.R.id.edtEmailcheckLayout)).getError()));

        // With the addresses now equal, the privacy box is still unticked, so the tap starts no
        // request.
        type(login, com.norrinor.R.id.edtEmailcheck, "nina@example.org");
        tap(login, com.norrinor.R.id.btnLoginSignUp);
        assertEquals(View.GONE, login.findViewById(com.norrinor.R.id.progressBar).getVisibility());
        // No user was stored under the address.
        assertNull(userByEmail("nina@example.org"));
    }

    @Test
    public void facebookSignInOfAKnownUser() throws Exception {
        LoginActivity login = openLogin();
        // A token the backend knows signs the user in with no further step.
        facebookSignsIn(login, "fb-anna");
        assertSignedInAs(login, "Anna Rossi");
    }

    @Test
    public void aNewFacebookUserAcceptsTheDocumentsFirst() throws Exception {
        LoginActivity login = openLogin();
        // A token the backend doesn't know first opens the documents screen.
        facebookSignsIn(login, "fb-luca");
        Intent documentsIntent = nextStarted("the documents");
        // The intent is kept so that its result can be handed back to the login screen below.
        DocumentActivity documents = launch(documentsIntent);
        acceptAll(documents);
        assertEquals(Activity.RESULT_OK, shadowOf(documents).getResultCode());
        // Robolectric doesn't pass the documents screen's result back by itself, so it is given to
        // the login screen by hand.
        shadowOf(login).receiveResult(documentsIntent, Activity.RESULT_OK, null);
        assertSignedInAs(login, "Luca Verdi");
        assertNotNull(userByEmail("luca@example.org"));
        assertHomeOpensAfter(login);
    }

    @Test
    public void aFacebookUserWithoutEmailIsAskedForOne() throws Exception {
        // The token is recorded as having accepted both documents, so the flow goes from sign-in
        // straight to the e-mail dialog.
        JsonArray accepted = new JsonArray();
        accepted.add("terms");
        accepted.add("privacy_policy");
        backend.data.getAsJsonObject("facebook_accepted").add("fb-noemail", accepted);
        LoginActivity login = openLogin();
        facebookSignsIn(login, "fb-noemail");
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertEquals(login.getString(R.string.lg_fb_confirm_email), message(dialog));
        // The dialog's input is found by searching its window's views.
        editTextIn(dialog.getWindow().getDecorView()).setText("sara@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedInAs(login, "Sara Neri");
        assertNotNull(userByEmail("sara@example.org"));
    }

    @Test
    public void theRecoverPasswordLinkOpensTheSitesRecoveryPage() throws Exception {
        LoginActivity login = openLogin();
        // The view model is read by reflection; the recovery address arrives later, so the test
        // waits for it before tapping.
        LoginViewModel viewModel = (LoginViewModel) field(login, "viewModel");
        waitUntil("the site's address", () -> viewModel.getRecoverUri() != null);
        // An activity is registered for a view intent with exactly this address, so the intent the
        // link starts can be resolved.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8765/recover.php"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo() {{
            activityInfo = new ActivityInfo();
            activityInfo.packageName = "browser";
            activityInfo.name = "Browser";
        }});
        tap(login, com.norrinor.R.id.btnRecoverPassword);
        Intent opened = nextStarted("the recovery page");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens the site's recovery page in a view intent.
        assertEquals("http://127.0.0.1:8765/recover.php", String.valueOf(opened.getData()));
    }
}
