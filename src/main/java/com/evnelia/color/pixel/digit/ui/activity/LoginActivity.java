/*
 * Shows a sign-in screen that allows login only after a policy checkbox is ticked, makes the two
 * policy names in the consent text tappable, and hands sign-in to SDKManager. A successful SDK
 * callback, or a result in onActivityResult with request code 3000 and status code 0, does four
 * things: it writes isLogin=true to the "config" preferences, starts AppActivity, hides the SDK
 * float window and finishes. The float window is shown in onResume and hidden in onPause.
 * isLogining keeps a second tap from starting another login while one is pending.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cocos.game.AppActivity;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.sdk.SDKManager;
import com.evnelia.color.pixel.digit.utils.PolicyUtil;
import com.evnelia.color.pixel.digit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private TextView tv_agreed_policy;
    private CheckBox cb_policy;
    /**
     * Points at the latest LoginActivity instance; onCreate assigns it.
     */
    public static Activity activity;
    /**
     * True from the start of an SDK login until either of its callbacks runs; login() returns
     * early while it is set.
     */
    private boolean isLogining = false;
    /**
     * Request code that onActivityResult compares against to pick out the sign-in result.
     */
    private final static int SIGN_IN_INTENT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_agreed_policy = findViewById(R.id.tv_agreed_policy);
        cb_policy = findViewById(R.id.cb_policy);
        activity = this;
        // Must come after tv_agreed_policy is looked up, since initPolicyText writes the spanned
        // text into that view.
        initPolicyText();
        findViewById(R.id.unauthorized_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Runs on each creation of this activity, so it comes before the onResume that shows the
        // float window.
        SDKManager.init(this);
    }

    private void initPolicyText() {
        String agreedPolicy = getString(R.string.agreed_policy);
        String privatePolicy = getString(R.string.private_policy);
        String userPolicy = getString(R.string.user_policy);
        // Both phrases must occur in agreedPolicy, because indexOf returns -1 otherwise and
        // setSpan then throws for a negative start. Example: a phrase starting at index 7 with 6
        // characters gets its click and color spans over 7 to 13.
        int privatePolicyIndex = agreedPolicy.indexOf(privatePolicy);
        int userPolicyIndex = agreedPolicy.indexOf(userPolicy);
        SpannableString spannableString = new SpannableString(agreedPolicy);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyUtil.openWebview(LoginActivity.this, "隐私政策", PolicyUtil.getPrivacyPolicyUrl());
            }
        }, privatePolicyIndex, privatePolicyIndex + privatePolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_00aaff)), privatePolicyIndex, privatePolicyIndex + privatePolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyUtil.openWebview(LoginActivity.this , "用户协议", PolicyUtil.getUserPolicyUrl());
            }
        }, userPolicyIndex, userPolicyIndex + userPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_00aaff)), userPolicyIndex, userPolicyIndex + userPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without a LinkMovementMethod the ClickableSpans get no touch events, so taps on the
        // policy names would do nothing.
        tv_agreed_policy.setMovementMethod(new LinkMovementMethod());
        tv_agreed_policy.setText(spannableString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.showFloatWindow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.hideFloatWindow(this);
    }

    private void login() {
        // The checkbox is tested before the busy flag, so an unchecked tap only shows the toast
        // and never sets isLogining.
        if (!cb_policy.isChecked()) {
            ToastUtils.showShortToast(R.string.please_agreed_policy);
            return;
        }
        if (isLogining) {
            return;
        }
        isLogining = true;
        // First attempt passes false; the first lambda is the success path and the second the
        // failure path.
        SDKManager.login(this, false, v -> {
            // Stores the login flag before leaving, so later reads of isLogin from "config" see
            // true.
            getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
            startActivity(new Intent(this, AppActivity.class));
            SDKManager.hideFloatWindow(this);
            finish();
            Log.i("login", "AppActivity");
            isLogining = false;
        }, v -> {
            // Clears the busy flag, then calls login again with true and no callbacks from here,
            // so the outcome of that call does not reach this activity's navigation steps.
            isLogining = false;
            SDKManager.login(this, true, null, null);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled; a null intent or an empty result extra returns with
        // no change.
        if(requestCode == SIGN_IN_INTENT){
            if (data == null) {
                return;
            }
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                return;
            }
            try {
                JSONObject signInResult = new JSONObject(jsonSignInResult);
                // getJSONObject and getInt throw JSONException when status or statusCode is
                // missing or of the wrong type; the empty catch below leaves the user on this
                // screen.
                JSONObject status = signInResult.getJSONObject("status");
                int statusCode = status.getInt("statusCode");
                // Status 0 repeats the success steps of login(); any other code leaves the screen
                // as it is.
                if (statusCode == 0) {
                    getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
                    startActivity(new Intent(this, AppActivity.class));
                    SDKManager.hideFloatWindow(this);
                    finish();
                }
            } catch (JSONException e) {
            }

        }
    }
}
