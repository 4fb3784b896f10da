/*
 * Drives AppActivity under Robolectric and checks the dialogs the player sees and the scripts sent
 * to the game. Tests start the game with startGame, cut or restore the network with online, and
 * move the main looper's clock with idle. Since the ads' time reads follow that clock, the 4 s
 * reload, the 120 s interstitial gap and the 30 s banner return are reached by advancing it, not
 * by waiting.
 */
package com.evnelia.color.pixel.digit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.evnelia.color.pixel.digit.sdk.ADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The game screen: the account login at its start, exit, and the ads that the game's script asks
 * for through AppActivity's static entry points.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, so that the ads' System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "com.evnelia.color.pixel.digit.sdk")
public class GameTest {
    /**
     * Saved by online(false) and put back by online(true), so online(true) must follow an
     * online(false); two offline calls in a row would save null.
     */
    private static NetworkInfo network;

    @Before
    public void newProcess() throws ReflectiveOperationException {
        // One process per test: the ad manager is made anew, with this test's application.
        java.lang.reflect.Field instance = ADManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric's clock starts near 0; a device's reads the date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Moves the main looper's clock forward and runs every task due by then; idle(0) only runs
     * tasks already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs due tasks after the click so its effects, such as a next dialog or a logged script,
     * exist before the next check; button1 is the positive button, button2 the negative.
     */
    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle(0);
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Every script the bridge has logged under CocosJS so far, oldest first; the list grows across
     * calls within a test.
     */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("CocosJS").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * setup() creates, starts and resumes the activity; idle(0) then shows what its start posted,
     * such as the login dialog.
     */
    private static AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(0);
        return game;
    }

    /**
     * Answering the login dialog either way brings no further dialog: the latest one still carries
     * the login title.
     */
    @Test
    public void accountLoginGoesOnOrCancelsQuietly() {
        startGame();
        press(dialog("游戏中心登录"), android.R.id.button1);
        assertEquals("游戏中心登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        startGame();
        press(dialog("游戏中心登录"), android.R.id.button2);
        assertEquals("游戏中心登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedLoginBlocksUntilLoggedInOrExited() {
        online(false);
        AppActivity game = startGame();
        AlertDialog blocking = dialog("提示");
        press(blocking, android.R.id.button1);
        // Retrying while still offline fails again and shows a new prompt, not the old one.
        assertNotSame(blocking, dialog("提示"));
        press(dialog("提示"), android.R.id.button2);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backAsksToExit() {
        AppActivity game = startGame();
        game.onBackPressed();
        press(dialog("退出游戏？"), android.R.id.button2);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        press(dialog("退出游戏？"), android.R.id.button1);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Skipping sends false to the game and finishing sends true; each script clears
     * videoEndCallback after calling it, so a later script cannot call the same callback again.
     */
    @Test
    public void rewardVideoTellsTheGameRewardOrSkip() {
        startGame();
        AppActivity.showVideoAD();
        press(dialog("激励视频"), android.R.id.button2);
        assertEquals(List.of("if(window.videoEndCallback) {window.videoEndCallback(false); window.videoEndCallback=null;}"), scripts());
        AppActivity.showVideoAD();
        press(dialog("激励视频"), android.R.id.button1);
        assertEquals("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}", scripts().get(1));
    }

    @Test
    public void offlineVideoReportsAnErrorAndIsLoadedAgainLater() {
        online(false);
        startGame();
        AppActivity.showVideoAD();
        idle(0);
        assertEquals(List.of("if(window.videoErrorCallback) {window.videoErrorCallback();}"), scripts());
        online(true);
        // The preload failed once, the show's load a second time: the next try comes 4 s later.
        idle(3);
        // Three seconds after going online nothing new was logged; the reload comes at the fourth.
        assertEquals(1, scripts().size());
        idle(1);
        // With the reloaded ad in hand, showing opens the video dialog at once, without idling.
        AppActivity.showVideoAD();
        dialog("激励视频");
    }

    @Test
    public void interstitialShowsOncePer120Seconds() {
        online(false);
        startGame();
        online(true);
        // Nothing was preloaded: the ad is loaded, then shown on arrival.
        AppActivity.showInterAD();
        idle(0);
        AlertDialog inter = dialog("插屏广告");
        press(inter, android.R.id.button1);
        // A second request right after closing is refused: the latest dialog is still the closed
        // one.
        AppActivity.showInterAD();
        idle(0);
        assertSame(inter, ShadowAlertDialog.getLatestAlertDialog());
        // After 120 s on the clock the request shows a new interstitial with no idle, so an ad was
        // ready by then.
        idle(120);
        AppActivity.showInterAD();
        assertNotSame(inter, dialog("插屏广告"));
    }

    @Test
    public void bannerShowsAtTheBottomAndComesBackAfterDismissal() {
        AppActivity game = startGame();
        AppActivity.displayTopAd();
        idle(0);
        // Child 0 of the content frame is the game view; the banner container, added by
        // addContentView, is child 1.
        ViewGroup banner = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(1, banner.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        // The click hit child 1 of the banner's row, its close button, which removed the row.
        assertEquals(0, banner.getChildCount());
        // The banner comes back 30 s after dismissal: still absent at 29 s.
        idle(29);
        assertEquals(0, banner.getChildCount());
        idle(1);
        assertEquals(1, banner.getChildCount());
    }
}
