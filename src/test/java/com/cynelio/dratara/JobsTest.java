/*
 * Builds the game activity under Robolectric and checks each job that SdkManager and OtherClass do
 * for it: billing, server switches, dialogs, server replies, operator and network checks,
 * analytics and exit. Every class involved keeps static state, so openGame resets the switches,
 * paid flags, server reply, last-payment time and handler before a fresh dratara is built. Results
 * are read from Android's log by tag through log(), from the latest dialog or toast, and from
 * shadow state. The helpers idle the main looper first so handler-posted work has run. Payment
 * timing tests advance the main looper's clock, while the splash test waits in real time.
 */
package com.cynelio.dratara;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.JiFei.SDKControler;
import com.JiFei.ServiceControler;
import com.alsatra.othersdk.OtherClass;
import com.alsatra.othersdk.OtherExitCallback;
import com.alsatra.othersdk.OtherPayCallback;
import com.alsatra.othersdk.SDK_Mi;
import com.dratara.sdk.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.wz.senddata.cj.Manager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's jobs, as the app joins them; the game's side is read from the native stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Application built from the manifest; tests change its permissions and system services
     * through its shadow and expect SdkManager's answers to follow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private dratara game;

    @Before
    public void openGame() {
        // Every server switch goes back to 0 so one test's settings never leak into the next; a
        // test that needs a switch sets it itself.
        ServiceControler.v1 = ServiceControler.h1 = ServiceControler.g1 = ServiceControler.d1 = ServiceControler.c1 = 0;
        SDKControler.setPaid(false);
        SDK_Mi.setPaid(false);
        // With null, every server request's callback gets no reply unless replies() sets one.
        Manager.reply = null;
        // 0 means no payment yet, so the first payment never waits; tests set it to the real clock
        // in milliseconds to make a payment look just made.
        SdkManager.prelongTim = 0;
        // Cleared so that gameActivityStartsTheBridgeAndTheChannel proves that building the
        // activity sets it again.
        SdkManager.handler = null;
        // setup() runs create, start, postCreate, resume and visible, so dratara.onCreate has
        // started SdkManager and OtherClass before any test body.
        game = Robolectric.buildActivity(dratara.class).setup().get();
    }

    @Test
    public void appStartInstallsLoadsAndReadsTheChannel() {
        // Helper.install must run exactly once during application start.
        assertEquals(List.of("install"), log("Helper"));
        assertTrue(log(">>> MyApplication").contains("app-StartApplication:onCreate2"));
        assertEquals("init StartApplication", log("SDK_Mi").get(0));
        assertTrue(log("").contains("app-StartApplication:onCreate channelId : 1001"));
    }

    @Test
    public void splashOpensTheGameAfterThreeSecondsAndIgnoresBack() throws Exception {
        Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertNotNull(shadowOf(splash).getContentView());
        // A full back press, down then up; the splash must neither close nor start anything
        // because of it.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Real sleeps with no looper idling in between: nothing at 2 s and the game started by 3.5
        // s, so the timer fires within that window.
        Thread.sleep(2000);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Thread.sleep(1500);
        // getNextStartedActivity also takes the intent off the shadow's queue, so a second call
        // would not see it.
        assertEquals(dratara.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameActivityStartsTheBridgeAndTheChannel() {
        // The handler is bound to the main looper, so work it posts runs only when a test idles
        // that looper.
        assertEquals(Looper.getMainLooper(), SdkManager.handler.getLooper());
        assertEquals(List.of("JD_iniSDk dratara"), log("SDK_Jd"));
        // Index 1, because the first SDK_Mi init line came from the application at start.
        assertEquals("init dratara", log("SDK_Mi").get(1));
        // The content's first child is the GL view made last, the one getInstance() hands out.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void versionIsTheManifestVersionName() {
        // Must match versionName in the manifest the tests run with.
        assertEquals("1.0", SdkManager.getVerson());
    }

    @Test
    public void switchesFollowTheBillingServer() {
        // With every switch at 0, each of the four answers is 0, so the sum is 0.
        assertEquals(0, SdkManager.isShowPrice() + SdkManager.isOpenFanPai() + SdkManager.getBuyWinOpen()
                + SdkManager.isShowCloseBtn());
        // Three switches make all four answers 1, so at least one switch drives two of them.
        ServiceControler.v1 = ServiceControler.d1 = ServiceControler.g1 = 1;
        assertEquals(4, SdkManager.isShowPrice() + SdkManager.isOpenFanPai() + SdkManager.getBuyWinOpen()
                + SdkManager.isShowCloseBtn());
    }

    @Test
    public void smsUiTypeFollowsTheTable() throws Exception {
        // Row {1, 2, 2}: h1 1 with g1 2 gives type 2; h1 0 with the same g1 gives 1; with h1 1, g1
        // 0 gives 1 and g1 1 gives 0.
        int[][] rows = {{0, 2, 1}, {1, 2, 2}, {1, 0, 1}, {1, 1, 0}}; // h1, g1, type
        for (int[] row : rows) {
            ServiceControler.h1 = row[0];
            ServiceControler.g1 = row[1];
            assertEquals(row[2], SdkManager.getSmsUIType());
        }
    }

    @Test
    public void continueLoginFollowsTheNetwork() {
        // Robolectric starts with a connected active network, hence 1; with no active network the
        // answer drops to 0.
        assertEquals(1, SdkManager.isShowContinueLogin());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, SdkManager.isShowContinueLogin());
    }

    @Test
    public void smsPurchaseReachesTheGame() {
        // Index 4 goes out as pay code 005, the index plus one in three digits, as 001 and 002
        // also show. The payment answers unpaid, so the game hears GetFailure.
        SdkManager.setSMS(4);
        assertEquals(List.of("pay_LC 005"), log("SDKControler"));
        // The same path now answers paid, and the game hears GetBuy after the earlier failure.
        SDKControler.setPaid(true);
        SdkManager.setSMS(0);
        assertEquals(List.of("GetFailure()", "GetBuy()"), log("game"));
    }

    @Test
    public void payChoosesBetweenPayingAtOnceAndWaiting() {
        // Each row sets the SIM operator, g1, h1 and c1 and a payment made just now; waits is true
        // when setSMS logs no payment at once. Under 46000 with g1 and h1 at 1, c1 at 1 makes it
        // wait; under 46001 with g1 and h1 at 0, c1 at 0 makes it wait.
        Object[][] rows = {{"46000", 1, 1, 0, false}, {"46000", 1, 1, 1, true},
                {"46001", 0, 0, 1, false}, {"46001", 0, 0, 0, true}}; // sim, g1, h1, c1, waits
        for (Object[] row : rows) {
            sim((String) row[0]);
            ServiceControler.g1 = (Integer) row[1];
            ServiceControler.h1 = (Integer) row[2];
            ServiceControler.c1 = (Integer) row[3];
            // The last payment is now, so any path that keeps the gap cannot pay yet.
            SdkManager.prelongTim = new Date().getTime();
            // Payments logged before this row, to tell whether setSMS added one.
            int paid = log("SDKControler").size();
            SdkManager.setSMS(0);
            // The failure message names the row, for example "46000 110".
            assertEquals(row[0] + " " + row[1] + row[2] + row[3], row[4], log("SDKControler").size() == paid);
        }
    }

    @Test
    public void toPayWaitsUntilTheGapSinceTheLastPaymentHasPassed() {
        sim("46001");
        // Pays at once because prelongTim is 0, and SDKControler.pay_LC then sets prelongTim to
        // now.
        SdkManager.setSMS(0);
        ShadowLooper.idleMainLooper();
        // A second payment right after the first must wait, and a spinner shows meanwhile.
        SdkManager.setSMS(1);
        ProgressDialog spinner = latestDialog();
        assertTrue(spinner.isShowing());
        // Only the first payment is logged at 17 s of looper time, and the second is logged at 18
        // s with the spinner closed, so the required gap ends between 17 and 18 s.
        ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
        assertEquals(List.of("pay_LC 001"), log("SDKControler"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("pay_LC 001", "pay_LC 002"), log("SDKControler"));
        assertFalse(spinner.isShowing());
        sim("46000");
        SdkManager.setSMS(2);
        assertTrue(latestDialog().isShowing());
        // Under 46000 with every switch at 0, the wait ends without paying: no payment by 19 s,
        // and the game gets a third GetFailure after the two unpaid payments.
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        assertEquals(2, log("SDKControler").size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("GetFailure()", "GetFailure()", "GetFailure()"), log("game"));
    }

    @Test
    public void testPurchaseDialogAnswersBothWays() {
        // Not cancelable, so only a button answers: positive gives a success toast and GetBuy,
        // negative gives a failure toast and GetFailure.
        SdkManager.BuyTestDialog();
        AlertDialog dialog = latestDialog();
        assertEquals("测试是否购买?", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, BUTTON_POSITIVE);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        SdkManager.BuyTestDialog();
        click(latestDialog(), BUTTON_NEGATIVE);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("GetBuy()", "GetFailure()"), log("game"));
    }

    @Test
    public void quitDialogCancelsOrExitsThroughTheBillingExit() {
        // Cancel closes only the dialog; confirm finishes the game and kills its own process,
        // which ShadowProcess records instead of ending the test run.
        SdkManager.QuitGame();
        AlertDialog dialog = latestDialog();
        assertEquals("确定要退出游戏吗?", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing() || game.isFinishing());
        SdkManager.QuitGame();
        click(latestDialog(), BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lotteryReplyReachesTheGameOnTheGlThread() {
        List<Runnable> glThread = glThread();
        // Nothing reaches the game while events sit in the GL queue; running them gives one line
        // per reply. Result 3 with level 2 gives (3, 2); no reply, or a reply without a level,
        // gives (0, 0).
        assertEquals(List.of(), replies(SdkManager::SendLottery, "[{\"result\":3},{\"level\":2}]", null, "[{\"result\":3}]"));
        glThread.forEach(Runnable::run);
        assertEquals(List.of("GetLotteryResult(3, 2)", "GetLotteryResult(0, 0)", "GetLotteryResult(0, 0)"), log("game"));
    }

    @Test
    public void redPacketReplyReachesTheGameOnTheGlThread() {
        List<Runnable> glThread = glThread();
        // Result 1 is passed on; no reply, or a reply that is not JSON, gives 0.
        assertEquals(List.of(), replies(() -> SdkManager.SendInfo("13800000000"), "[{\"result\":1}]", null, "x"));
        glThread.forEach(Runnable::run);
        assertEquals(List.of("GetInfoResult(1)", "GetInfoResult(0)", "GetInfoResult(0)"), log("game"));
    }

    @Test
    public void redeemReplyReachesTheGameThroughTheHandler() {
        // There is no GL queue here: the handler delivers on the main looper, which replies()
        // idles. codeID 7 gives 7, no reply gives 0, and a reply that is not JSON gives 992.
        assertEquals(List.of("GetRedeemResult(7)", "GetRedeemResult(0)", "GetRedeemResult(992)"),
                replies(() -> SdkManager.SendRedeemCode("ABC"), "[{\"codeID\":7}]", null, "x"));
    }

    @Test
    public void operatorFollowsTheImsiPrefix() {
        // Without READ_PHONE_STATE the answer is 2, the same as for a null IMSI.
        assertEquals(2, SdkManager.getOperator());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Prefixes 46007, 46006 and 46003 give 0, 1 and 2; the assertion message is the IMSI of
        // the failing row.
        String[] imsi = {"460071234", "460061234", "460031234", null};
        int[] type = {0, 1, 2, 2};
        for (int i = 0; i < imsi.length; i++) {
            phone().setSubscriberId(imsi[i]);
            assertEquals(imsi[i], type[i], SdkManager.getOperator());
        }
    }

    @Test
    public void analyticsReachUmeng() throws Exception {
        MobclickAgent.setDebugMode(true);
        // The log keeps only the first, second and last of the five numbers, giving count_1_2_3.
        SdkManager.sendCount(1, 2, 5, 9, 3);
        SdkManager.sendStartLevel("1");
        SdkManager.sendFailLevel("1");
        SdkManager.sendFinishLevel("1");
        assertTrue(log("").contains("apple-统计-count_1_2_3"));
        String umeng = ""; // Umeng's own log: its level tracker runs on its own thread
        // Polls up to 100 times, 50 ms apart (about 5 s), until a line holds "evel", which matches
        // Level or level.
        for (int i = 0; i < 100 && !(umeng = log("MobclickAgent").toString()).contains("evel"); i++) {
            Thread.sleep(50);
        }
        // The message is the whole log read; an init line from UMGameAgent fails the test even
        // when level lines are present.
        assertTrue(umeng, umeng.contains("evel") && !umeng.contains("UMGameAgent.init"));
    }

    @Test
    public void moreGamesOpensThePromotionPage() {
        SdkManager.MoreGames();
        // The first line is the init from the activity's start, and both calls pass the dratara
        // activity.
        assertEquals(List.of("JD_iniSDk dratara", "moreGame dratara"), log("SDK_Jd"));
    }

    @Test
    public void channelPurchaseMapsTheItemAndReportsBack() {
        Calls calls = new Calls();
        // Item 002 maps to tlhd_002, and an unknown item gets a null code; both fail while unpaid.
        // Once paid, item 001 maps to tlhd_001b with no IMSI and to tlhd_001a once the IMSI
        // 460001234 can be read.
        OtherClass.getInstance().pay("爱心礼包", "2", "002", calls);
        OtherClass.getInstance().pay("?", "1", "999", calls);
        SDK_Mi.setPaid(true);
        OtherClass.getInstance().pay("新手礼包", "1", "001", calls);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone().setSubscriberId("460001234");
        OtherClass.getInstance().pay("新手礼包", "1", "001", calls);
        assertEquals(List.of("pay 爱心礼包 tlhd_002", "pay ? null", "pay 新手礼包 tlhd_001b", "pay 新手礼包 tlhd_001a"),
                log("SDK_Mi").subList(2, 6));
        assertEquals(List.of("PayFailed", "PayFailed", "PaySuccess", "PaySuccess"), calls.got);
    }

    @Test
    public void channelExitAsksBeforeLeaving() {
        Calls calls = new Calls();
        // Cancel closes the dialog without any callback; confirm calls GameExit once.
        OtherClass.getInstance().exit(calls);
        AlertDialog dialog = latestDialog();
        assertEquals("是否确定退出游戏", shadowOf(dialog).getMessage());
        click(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(calls.got.isEmpty());
        OtherClass.getInstance().exit(calls);
        click(latestDialog(), BUTTON_POSITIVE);
        assertEquals(List.of("GameExit"), calls.got);
    }

    /** A GL view whose queued events wait until the test runs them, as the engine's GL thread would. */
    private List<Runnable> glThread() {
        List<Runnable> queue = new ArrayList<>();
        // Made last, this view is the one getInstance() returns, so events queued through it land
        // in the list instead of running at once.
        new Cocos2dxGLSurfaceView(game) {
            @Override
            public void queueEvent(Runnable event) {
                queue.add(event);
            }
        };
        return queue;
    }

    private ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private void sim(String operator) {
        phone().setSimOperator(operator);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T latestDialog() {
        // Idles first so that a dialog shown by posted work exists. The unchecked cast lets the
        // caller pick the type, and a wrong pick throws ClassCastException at the caller's
        // assignment.
        ShadowLooper.idleMainLooper();
        return (T) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the dismissal and any answer the click posts run before the test checks.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> replies(Runnable request, String... replies) {
        // Replies go in one at a time: each request sees only its own reply, and idling delivers
        // handler-posted answers before the next one.
        for (String reply : replies) {
            Manager.reply = reply;
            request.run();
            ShadowLooper.idleMainLooper();
        }
        // Game lines in order, one per reply when answers come through the handler; answers queued
        // on a GL view are missing until that queue runs.
        return log("game");
    }

    private static List<String> log(String tag) {
        // Idles first so that posted work has logged, then returns only the messages, in logging
        // order.
        ShadowLooper.idleMainLooper();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Records callback names in call order, so one list checks both the pay flow and the exit
     * flow.
     */
    private static class Calls implements OtherPayCallback, OtherExitCallback {
        final List<String> got = new ArrayList<>();

        public void PaySuccess() {
            got.add("PaySuccess");
        }

        public void PayFailed() {
            got.add("PayFailed");
        }

        public void GameExit() {
            got.add("GameExit");
        }
    }
}
