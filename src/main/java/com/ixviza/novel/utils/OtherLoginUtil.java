/*
 * Runs Facebook and Google sign-in for an Activity and reports the outcome through one static
 * OtherLoginCallback. Each login method stores its callback in the shared loginCallback field and
 * starts the provider's sign-in screen. The Activity must then pass its results to
 * onActivityResult here, which routes Google results by request code and sends everything else to
 * the Facebook CallbackManager. Because the callback, the CallbackManager and the Google client
 * are static, a newer login call replaces an earlier one's state, and results go to the most
 * recently supplied callback.
 */
package com.ixviza.novel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆管理
 */
public class OtherLoginUtil {
    public static final String PLATFORM_FACEBOOK = "fb";
    public static final String PLATFORM_GOOGLE = "google";
    public static final String PLATFORM_LINE = "line";

    /**
     * Request code for the Google sign-in Activity; onActivityResult matches it to recognize that
     * result.
     */
    private static int RC_SIGN_IN = 10001;
    public static final int TO_LINE_LOGIN_REQUEST = 5;

    /**
     * Shared by both login paths and read when results arrive, so facebookLogin or loginGoogle
     * must set it before onActivityResult delivers a result.
     */
    public static OtherLoginCallback loginCallback;

    /**
     * Created anew on each facebookLogin call. onActivityResult forwards unmatched results to it
     * so the Facebook SDK can finish the login.
     */
    public static CallbackManager callbackManager;

    public static void facebookLogin(Context cxt, Activity act, OtherLoginCallback loginCallback) {
        OtherLoginUtil.loginCallback = loginCallback;
        // The button is not added to any layout here; registerCallback attaches the callback to
        // the new CallbackManager before the login starts below.
        LoginButton loginButton = new LoginButton(cxt);
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After login succeeds, a Graph "me" request fetches the profile asynchronously,
                // and its callback fires only when that request completes.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (object == null) {
                                    OtherLoginUtil.loginCallback.onLoginFail();
                                    return;
                                }
                                String id = object.optString("id");
                                String name = object.optString("name");
                                String picture = object.optString("picture");
                                try {
                                    // picture is expected to hold JSON shaped as
                                    // {"data":{"url":...}}. If any level is missing or not JSON,
                                    // login still succeeds, with an empty avatar URL.
                                    JSONObject jsonObj = new JSONObject(picture);
                                    String data = jsonObj.getString("data");
                                    JSONObject dataObj = new JSONObject(data);
                                    String url = dataObj.getString("url");
                                    OtherLoginUtil.loginCallback.onLoginSuccess(PLATFORM_FACEBOOK, id, name, url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    OtherLoginUtil.loginCallback.onLoginSuccess(PLATFORM_FACEBOOK, id, name, "");
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                OtherLoginUtil.loginCallback.onLoginCancel();
            }

            // Reports the failure first. On an authorization error while an access token is
            // stored, it also logs out, which clears that token.
            @Override
            public void onError(FacebookException e) {
                OtherLoginUtil.loginCallback.onLoginFail();
                LogUtil.e("LoginFragment", "onError:" + e.getMessage());
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });
        // Read permissions requested from the user; "email" matches the email field asked for in
        // the Graph request.
        List<String> permissionNeeds = Arrays.asList("email", "public_profile");
        // Starts the Facebook login screen on act; its result comes back through act's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(act, permissionNeeds);
    }

    /**
     * Static so that handleSignInResult can stop and disconnect the client created by the last
     * loginGoogle call.
     */
    public static GoogleApiClient mGoogleApiClient;

    // google登录
    public static void loginGoogle(Context cxt, Activity act,OtherLoginCallback loginCallback) {
        OtherLoginUtil.loginCallback = loginCallback;
        // Asks for the account's email and ID in addition to the default sign-in data.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // enableAutoManage casts cxt to FragmentActivity, so cxt must be one or a
        // ClassCastException is thrown.
        mGoogleApiClient = new GoogleApiClient.Builder(cxt)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).enableAutoManage((FragmentActivity) cxt, new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // 调用登录的Intent来登录账号
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The sign-in result returns to act's onActivityResult with code 10001, and
        // onActivityResult here routes it to handleSignInResult.
        act.startActivityForResult(intent, RC_SIGN_IN);
    }

    // 处理登录结果
    private static void handleSignInResult(GoogleSignInResult result, Context cxt) {
        // A failed result always reports onLoginFail, but a successful result with a null account
        // calls no callback method.
        if (result.isSuccess()) {
            // 通过account获取各种参数
            GoogleSignInAccount account = result.getSignInAccount();
            if (account != null) {
                String iconPath="";
                // An account with no profile photo is reported with an empty face URL rather than
                // null.
                if (account.getPhotoUrl() == null) {
                    iconPath = "";
                } else {
                    iconPath = account.getPhotoUrl().toString();
                }
                loginCallback.onLoginSuccess(PLATFORM_GOOGLE, account.getId(),
                        account.getDisplayName(), iconPath);
            }
        }else {
            loginCallback.onLoginFail();
        }
        // Runs after the callback in every case. stopAutoManage takes cxt as a FragmentActivity,
        // so cxt should be the activity used in enableAutoManage.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // 停止谷歌登录客户端
            mGoogleApiClient.stopAutoManage((FragmentActivity) cxt);
            mGoogleApiClient.disconnect();
        }
    }

    // 回调
    public static void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data) {
        // Results with code 5 are matched first and nothing is done with them, so they never reach
        // the Facebook CallbackManager.
        if (requestCode == TO_LINE_LOGIN_REQUEST) {
        } else if (requestCode == RC_SIGN_IN) {
            // 结果为登录帐号的Intent
            GoogleSignInResult result = Auth.GoogleSignInApi
                    .getSignInResultFromIntent(data);
            // 处理登录结果
            handleSignInResult(result, cxt);
        } else if (null != callbackManager) {
            // Every other request code goes to the Facebook manager, but only after facebookLogin
            // has created it; before that, such results are ignored.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Implemented by the caller. onLoginSuccess receives the platform constant ("fb" or "google"),
     * the provider's user ID, the display name and an avatar URL that may be empty.
     */
    public  interface OtherLoginCallback {
        void onLoginSuccess(String platform, String openID, String nickName, String faceUrl);

        void onLoginFail();

        void onLoginCancel();
    }
}
