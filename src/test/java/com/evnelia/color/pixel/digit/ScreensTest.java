/*
 * Checks the launch screen and the login screen under Robolectric: the policy consent dialog on
 * first run, where the launch screen goes next, the links in its texts, and the login rules.
 * Consent and login state live in the config shared preferences, which the tests read through the
 * same file the app uses. Started screens are read from Robolectric's record of the next started
 * activity, so a null means nothing was started.
 */
package com.evnelia.color.pixel.digit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.evnelia.color.pixel.digit.ui.activity.LoginActivity;
import com.evnelia.color.pixel.digit.ui.activity.SplashActivity;
import com.evnelia.color.pixel.digit.utils.PolicyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launch screen and the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The same file and keys the app uses: agreeUserPolicy for consent, isLogin for a completed
     * login.
     */
    private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);

    /**
     * The policy dialog is an androidx one, which ShadowAlertDialog cannot return, so it is taken
     * from ShadowDialog's latest dialog; the cast fails if another dialog came later.
     */
    private static androidx.appcompat.app.AlertDialog policyDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button and runs due main-looper tasks without moving the clock, so delayed starts
     * are not reached.
     */
    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a dummy request with code 3000 and feeds back RESULT_OK with the given data; a null
     * result means an answer with no data.
     */
    private static void signIn(LoginActivity login, Intent result) {
        Intent request = new Intent();
        login.startActivityForResult(request, 3000);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * Two seconds on the clock is enough for every delayed start these tests wait for; null means
     * no activity was started.
     */
    private static Intent afterTwoSeconds(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fires the first clickable span covering the phrase; the text must be Spanned, and a missing
     * phrase or span throws and fails the test.
     */
    private static void click(TextView view, String phrase) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(phrase);
        text.getSpans(at, at + phrase.length(), ClickableSpan.class)[0].onClick(view);
    }

    /**
     * Until the policy is agreed nothing starts; agreeing stores consent, starts the analytics,
     * seen by its UMConfigure log, and two seconds later opens the game marked from_splash.
     */
    @Test
    public void firstRunAgreeStoresConsentStartsAnalyticsAndOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog dialog = policyDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        press(dialog, android.R.id.button1);
        assertTrue(config.getBoolean("agreeUserPolicy", false));
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        Intent next = afterTwoSeconds(splash);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_splash", false));
        assertTrue(splash.isFinishing());
    }

    /**
     * Refusing finishes the launch screen without storing consent, and no screen opens even after
     * the delay.
     */
    @Test
    public void refusingThePolicyClosesTheScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        press(policyDialog(), android.R.id.button2);
        assertTrue(splash.isFinishing());
        assertFalse(config.getBoolean("agreeUserPolicy", false));
        assertNull(afterTwoSeconds(splash));
    }

    /**
     * With consent stored the dialog is skipped and the game opens; once CHANNEL in the manifest
     * meta-data reads huawei, the next launch goes to the login screen instead.
     */
    @Test
    public void storedConsentSkipsTheDialogAndHuaweiGoesThroughLogin() {
        config.edit().putBoolean("agreeUserPolicy", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), afterTwoSeconds(splash).getComponent().getClassName());

        // The put needs the app's meta-data bundle to exist already; it changes the package info
        // that App.getChannel reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = afterTwoSeconds(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_splash", false));
    }

    /**
     * Started with fromMain, the launch screen hides its splash view, shows no dialog even without
     * stored consent, and opens the game.
     */
    @Test
    public void fromMainHidesTheSplashView() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("fromMain", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.splash).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), afterTwoSeconds(splash).getComponent().getClassName());
    }

    /**
     * Clicking anywhere in the filing line sends a view intent for the filing site, flagged to
     * start a new task.
     */
    @Test
    public void icpLineOpensTheFilingPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView icp = splash.findViewById(R.id.tv_icp);
        click(icp, icp.getText().toString());
        Intent browse = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://beian.miit.gov.cn/", browse.getDataString());
        assertTrue((browse.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * The policy phrases in the consent dialog and on the login screen open PolicyUtil's dialog,
     * titled for the page, with its WebView loading PolicyUtil's address.
     */
    @Test
    public void policyLinksOpenTheirPages() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(policyDialog().findViewById(R.id.tv_content), app.getString(R.string.private_policy));
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐私政策", shadowOf(page).getTitle().toString());
        assertEquals(PolicyUtil.getPrivacyPolicyUrl(),
                shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_agreed_policy), app.getString(R.string.user_policy));
        page = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议", shadowOf(page).getTitle().toString());
        assertEquals(PolicyUtil.getUserPolicyUrl(),
                shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());
    }

    /**
     * Without the box ticked the login button only toasts a request to agree; ticked, two quick
     * clicks show one dialog, and its positive button records the login and opens the game.
     */
    @Test
    public void loginNeedsTheBoxTickedThenOpensTheGameOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.unauthorized_login).performClick();
        assertEquals(app.getString(R.string.please_agreed_policy), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((CheckBox) login.findViewById(R.id.cb_policy)).setChecked(true);
        login.findViewById(R.id.unauthorized_login).performClick();
        login.findViewById(R.id.unauthorized_login).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        press(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button1);
        assertTrue(config.getBoolean("isLogin", false));
        assertEquals(AppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInResultOpensTheGameOnlyWithStatusZero() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, null);
        // No data, a missing or malformed result, and a non-zero statusCode all leave the login
        // screen open; only statusCode 0 logs in and opens the game.
        for (String result : new String[]{null, "{bad", "{\"status\":{\"statusCode\":1}}"}) {
            signIn(login, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result));
        }
        assertFalse(login.isFinishing());
        signIn(login, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":0}}"));
        assertTrue(login.isFinishing());
        assertTrue(config.getBoolean("isLogin", false));
        assertEquals(AppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
