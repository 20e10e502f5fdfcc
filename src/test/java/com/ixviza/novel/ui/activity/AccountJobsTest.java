/*
 * Drives the login, sign-up, password reset, logout, terms, about and social sign-in screens by
 * typing into their EditTexts and clicking their buttons. Results are checked through UserManager
 * and the server's records of tokens, codes, users and uuids. logIn fills in e-mail and password
 * and clicks sign in without waiting, so each test chooses what to wait for. Social sign-ins are
 * simulated in two ways: by returning the result the Facebook or Google sign-in activity would
 * give, or by calling the login callback directly.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.utils.OtherLoginUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.UserManager;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Data;

/**
 * Account jobs through the real screens against the back-end stand-in.
 */
public class AccountJobsTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.tv_sign_number, email);
        type(login, R.id.tv_sign_password, password);
        click(login, R.id.sign_btn);
        return login;
    }

    @Test
    public void loginStoresTheUserAndSendsTheTokenOnTheNextCall() {
        LoginActivity login = logIn("reader@example.com", "reader123");
        // The login screen finishing is the sign that the login completed, so UserManager is read
        // only after that.
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
        // getProfile needs the token header; without it the stand-in answers 1003.
        assertEquals(1, RetrofitUtil.getApiClient().getProfile().blockingFirst().data.id);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        // The server refuses this password and its message appears as the toast. The screen stays
        // open and no session is stored.
        LoginActivity login = logIn("reader@example.com", "reader999");
        waitFor(() -> "Wrong e-mail or password.".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void invalidPasswordOrEmailIsRefusedBeforeAnyCall() {
        // abcdef is refused by the app's password rule, and then reader, which has no domain, by
        // its e-mail rule. The empty server token set shows that neither attempt reached the
        // server.
        LoginActivity login = logIn("reader@example.com", "abcdef");
        assertEquals(login.getString(R.string.password_rule), toast());
        type(login, R.id.tv_sign_password, "abc123");
        type(login, R.id.tv_sign_number, "reader");
        click(login, R.id.sign_btn);
        assertEquals(login.getString(R.string.email_rule), toast());
        assertTrue(server.tokens.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerNeedsTheEmailedCodeThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_sign_up);
        SignUpActivity signUp = next(login);
        String email = "new@example.com";
        type(signUp, R.id.tv_sign_up_email, email);
        click(signUp, R.id.bt_sign_up_next);
        // Once the server has stored a code for this address, the code button is disabled, so a
        // second request cannot be sent during the countdown.
        click(signUp, R.id.tv_get_code);
        waitFor(() -> server.codes.containsKey(email));
        assertFalse(signUp.findViewById(R.id.tv_get_code).isEnabled());

        // The server rejects the wrong code and no account is created, so the same form can be
        // submitted again.
        type(signUp, R.id.tv_verification_code, "000000");
        type(signUp, R.id.tv_sign_password, "abc123");
        click(signUp, R.id.bt_sign_up_next);
        waitFor(() -> "Wrong verification code.".equals(toast()));
        assertNull(server.userByEmail(email));

        // The code is read straight from the server's map instead of from an e-mail. The new
        // account then stores the typed password and the user is logged in.
        type(signUp, R.id.tv_verification_code, server.codes.get(email));
        click(signUp, R.id.bt_sign_up_next);
        waitFor(signUp::isFinishing);
        assertTrue(UserManager.isLogin());
        assertEquals("abc123", server.userByEmail(email).password);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        LoginActivity login = start(LoginActivity.class);
        // The login screen stays open beneath the reset screen, so this same instance logs in
        // afterwards with the new password.
        click(login, R.id.tv_forgot_password);
        ResetUserPwActivity reset = next(login);
        String email = "lucy@example.com";
        type(reset, R.id.tv_sign_number, email);
        click(reset, R.id.tv_get_code);
        waitFor(() -> server.codes.containsKey(email));
        type(reset, R.id.tv_verification_code, server.codes.get(email));
        type(reset, R.id.tv_sign_password, "newpass1");
        click(reset, R.id.bt_reset);
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_success), toast());

        type(login, R.id.tv_sign_number, email);
        type(login, R.id.tv_sign_password, "newpass1");
        click(login, R.id.sign_btn);
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void resetRefusesAnUnknownEmailAndAWeakPassword() {
        ResetUserPwActivity reset = start(ResetUserPwActivity.class);
        type(reset, R.id.tv_sign_number, "nobody@example.com");
        click(reset, R.id.tv_get_code);
        // The app's own toast, then the server's message.
        waitFor(() -> "No account uses this e-mail.".equals(toast()));
        // The countdown is reset, so the code can be asked for again.
        assertTrue(reset.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals(reset.getString(R.string.click_verification_code), text(reset, R.id.tv_get_code));

        type(reset, R.id.tv_sign_number, "lucy@example.com");
        type(reset, R.id.tv_verification_code, "123456");
        // abcdefg breaks the password rule before any call is made, so the stored password stays
        // the seeded one.
        type(reset, R.id.tv_sign_password, "abcdefg");
        click(reset, R.id.bt_reset);
        assertEquals(reset.getString(R.string.password_rule), toast());
        assertEquals("lucy2024", server.userByEmail("lucy@example.com").password);
    }

    @Test
    public void logoutClearsTheSession() {
        login("reader@example.com", "reader123");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.tv_sign_out);
        // Sign out first opens a confirmation dialog. Only its confirm button logs out, after
        // which the server holds no tokens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> !UserManager.isLogin());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void termsPageShowsTheServersHtmlAndAPushOpensAUrl() {
        LoginActivity login = start(LoginActivity.class);
        TextView terms = login.findViewById(R.id.tv_terms_and_privacy);
        // The terms text carries clickable spans, and the first one opens the terms page.
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        spans[0].onClick(terms);
        WebViewActivity web = next(login);
        WebView webView = web.findViewById(R.id.webView);
        // The page loads the server's HTML through loadDataWithBaseURL, so the test waits for that
        // call and then reads its data.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Books are for personal reading."));
        assertEquals("Terms of Use", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());

        // A push gives only the address, with no title.
        String url = server.baseUrl() + "page.html";
        // Started with only the weburl extra, the page loads that address directly and uses the
        // generic webview title.
        WebViewActivity pushed = start(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("weburl", url));
        assertEquals(url, shadowOf((WebView) pushed.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(pushed.getString(R.string.webview), ((Toolbar) pushed.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void aboutPageShowsTheVersion() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_about_us);
        VersionActivity version = next(settings);
        assertEquals("Version 1.4.4", text(version, R.id.tv_version));
    }

    @Test
    public void facebookSignInThenTheAppLogsInWithTheBackEnd() {
        // The start binds the device's UUID; the Facebook login sends it along.
        start(MainActivity.class);
        waitFor(() -> server.uuids.size() == 1);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_fb_login);
        // The Facebook button starts FacebookActivity for a result, and the test answers that
        // request itself.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // Facebook cannot be reached here: its activity answers "cancelled".
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.login_cancel), toast());

        // What the Graph "me" answer hands to the app: platform, id, name, picture.
        OtherLoginUtil.loginCallback.onLoginSuccess("fb", "fb-42", "Fay", "/image/head.png");
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
        assertEquals(login.getString(R.string.login_successful), toast());
        // The server records the social account as fb:fb-42, the platform name and the id joined
        // by a colon.
        assertEquals("Fay", byPlatform("fb:fb-42").name);
        assertEquals(server.uuids.iterator().next(), byPlatform("fb:fb-42").uuid);
    }

    @Test
    public void facebookProfileThatCannotBeFetchedFailsTheLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_fb_login);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Facebook's answer "signed in"; its Graph "me" request then cannot reach Facebook here.
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for the app's own Facebook application id and user fb-42, granting email and
        // public_profile.
        AccessToken token = new AccessToken("t", FacebookSdk.getApplicationId(), "fb-42", Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
        // The profile request cannot complete, so the app shows login_failed and stores no
        // session.
        waitFor(() -> login.getString(R.string.login_failed).equals(toast()));
        assertFalse(UserManager.isLogin());
        // Clears the current Facebook token so later tests start without one.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void googleSignInAnswerLogsInWithTheBackEnd() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_google_login);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());
        // The sign-in activity's answer, as play-services-auth reads it (its JSON form of an account).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-7\",\"displayName\":\"Gus\","
                + "\"photoUrl\":\"https://photos.example.com/a/g.png\",\"expirationTime\":0,\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
        // Google accounts are stored as google:g-7, with the display name and photo URL copied
        // into name and head.
        Data.User user = byPlatform("google:g-7");
        assertNotNull(user);
        assertEquals("Gus", user.name);
        assertEquals("https://photos.example.com/a/g.png", user.head);
    }

    private Data.User byPlatform(String platform) {
        // Scans every user and returns the first whose platform matches, or null when none does.
        for (Data.User u : server.users.values()) if (platform.equals(u.platform)) return u;
        return null;
    }
}
