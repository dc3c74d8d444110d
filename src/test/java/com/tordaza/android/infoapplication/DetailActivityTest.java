/*
 * Robolectric tests for DetailActivity under the Italian resource qualifier. start builds the same
 * BUNDLE_EXTRAS bundle that MainActivity sends, and click presses a view and pops the intent it
 * started. For scripted channels, playScripted loads the page, presses play and advances the clock
 * so the page is read; the tests then feed page text to the captured JavaScript callback. The
 * tests cover the shared ad banner, language-dependent text, direct, external and scripted
 * playback, the quality dialog, reload retries, the pre-SDK-19 interface path and the rate-us
 * fallback.
 */
package com.tordaza.android.infoapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.d_2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "it")
public class DetailActivityTest {

    /**
     * Every channel in these tests uses LINK. PAGE holds one https video source, but the scripted
     * tests expect the player to get it with http instead.
     */
    static final String LINK = "http://localhost:8080/page.html";
    static final String PAGE = "<body><video src=\"https://localhost:8080/live.m3u8\"></video></body>";

    static DetailActivity start(boolean scripted, boolean external) {
        Bundle extras = new Bundle();
        extras.putString("TITLE", "Channel One");
        extras.putString("DESCRIPTION", "News all day");
        extras.putStringArray("LINK", new String[]{LINK});
        extras.putBoolean("SCRIPTED", scripted);
        extras.putBoolean("EXTERNAL", external);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("BUNDLE_EXTRAS", extras);
        // setup() runs create, start and resume, so views are laid out and onResume side effects
        // such as the banner attachment have happened.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static Intent click(DetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so each started activity can be read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses play on a scripted channel: its page loads and is read after the page's delay. */
    static ShadowWebView playScripted(DetailActivity activity) {
        ShadowWebView web = shadowOf(activity.webView);
        // This fires the WebViewClient's load callbacks before play is pressed, as if the page had
        // already finished loading.
        web.performSuccessfulPageLoadClientCallbacks();
        activity.findViewById(R.id.button_to_player).performClick();
        assertEquals(LINK, web.getLastLoadedUrl());
        // Advancing the main looper three seconds runs the delayed read; only after this does a
        // JavaScript callback, or the HTMLOUT URL below SDK 19, exist for the caller to use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return web;
    }

    static String scriptedLink(Intent player) {
        // This fails unless the started activity is PlayerActivity, then returns the link read
        // from the page rather than the original LINK.
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        return player.getBundleExtra("BUNDLE_EXTRAS_PLAYER").getString("LINK_SCRIPTED");
    }

    @Test
    public void appStartRequestsOneBannerThatTheScreenShows() {
        AppStart app = (AppStart) RuntimeEnvironment.getApplication();
        // The banner is built when the application starts, before any activity: its unit id comes
        // from the strings, its size is d_2.g and a request has been set.
        assertEquals(app.getString(R.string.BannerId), app.adView.adUnitId);
        assertSame(d_2.g, app.adView.adSize);
        assertNotNull(app.adView.request);

        DetailActivity activity = start(false, false);
        // The same banner view ends up inside the detail screen's layad container once the
        // activity has resumed.
        assertSame(activity.findViewById(R.id.layad), app.adView.getParent());
    }

    @Test
    public void supportedLanguageShowsDescriptionAndPlayButton() {
        DetailActivity activity = start(false, false);
        assertEquals("Channel One", ((TextView) activity.findViewById(R.id.ch_title)).getText().toString());
        assertEquals("News all day", ((TextView) activity.findViewById(R.id.ch_description)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_to_player).getVisibility());
    }

    @Test
    @Config(qualifiers = "en")
    public void otherLanguageShowsSatelliteDetailsAndNoPlayButton() {
        DetailActivity activity = start(false, false);
        assertTrue(((TextView) activity.findViewById(R.id.ch_description)).getText().toString().startsWith("Position:"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_to_player).getVisibility());
    }

    @Test
    public void directChannelOpensPlayerWithTheBundle() {
        Intent player = click(start(false, false), R.id.button_to_player);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // For a direct channel, LINK reaches the player unchanged inside BUNDLE_EXTRAS_PLAYER.
        assertEquals(LINK, player.getBundleExtra("BUNDLE_EXTRAS_PLAYER").getStringArray("LINK")[0]);
    }

    @Test
    public void externalChannelOpensAnExternalPlayerFullScreen() {
        Intent view = click(start(false, true), R.id.button_to_player);
        // An external channel goes to any app that handles ACTION_VIEW on the raw link, with
        // force_fullscreen set to true.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        assertTrue(view.getBooleanExtra("force_fullscreen", false));
    }

    @Test
    public void scriptedChannelPlaysTheLinkReadFromThePage() {
        DetailActivity activity = start(true, false);
        // Calling onReceiveValue stands for evaluateJavascript returning the page's HTML.
        playScripted(activity).getLastEvaluatedJavascriptCallback().onReceiveValue(PAGE);
        assertEquals("http://localhost:8080/live.m3u8", scriptedLink(shadowOf(activity).getNextStartedActivity()));
    }

    /** Reads a page that offers two qualities and presses the dialog's button for one of them. */
    static String choose(String page, int button) {
        DetailActivity activity = start(true, false);
        playScripted(activity).getLastEvaluatedJavascriptCallback().onReceiveValue(page);
        // Nothing is started before a button is pressed, which shows that two quality links wait
        // for the user's choice.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idle() runs whatever the button's listener posted, so the player intent exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return scriptedLink(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageWithTwoQualitiesAsksWhichToPlay() {
        // Labels High then Middle: the positive button plays the first link, hi, and the negative
        // button plays the second, mid.
        String page = "<a href=\"http://localhost/hi.m3u8\">High</a> <a href=\"http://localhost/mid.m3u8\">Middle</a>";
        assertEquals("http://localhost/hi.m3u8", choose(page, AlertDialog.BUTTON_POSITIVE));
        assertEquals("http://localhost/mid.m3u8", choose(page, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void qualityMarkerThatDoesNotSplitPlaysThePagesLastLink() {
        // Upper-case labels, or labels written before their links, do not split the page into
        // qualities, so either button gives mid, the page's last link.
        String upper = "<a href=\"http://localhost/hi.m3u8\">HIGH</a> <a href=\"http://localhost/mid.m3u8\">MIDDLE</a>";
        assertEquals("http://localhost/mid.m3u8", choose(upper, AlertDialog.BUTTON_POSITIVE));
        assertEquals("http://localhost/mid.m3u8", choose(upper, AlertDialog.BUTTON_NEGATIVE));
        String labelsFirst = "High <a href=\"http://localhost/hi.m3u8\">1</a> Middle <a href=\"http://localhost/mid.m3u8\">2</a>";
        assertEquals("http://localhost/mid.m3u8", choose(labelsFirst, AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void pageWithoutLinkIsReloadedThreeTimesThenTheScreenCloses() {
        DetailActivity activity = start(true, false);
        ShadowWebView web = playScripted(activity);
        // Each of the first three failed reads reloads LINK and keeps the screen open; the
        // three-second idle then brings the next read. The fourth failure shows ErrorMessage as a
        // toast and finishes the activity.
        for (int reload = 1; reload <= 3; reload++) {
            web.getLastEvaluatedJavascriptCallback().onReceiveValue("<body>No stream</body>");
            assertFalse(activity.isFinishing());
            assertEquals(LINK, web.getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("<body>No stream</body>");
        assertEquals(activity.getString(R.string.ErrorMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void belowSdk19ThePageIsReadThroughTheHtmlInterface() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 18 through reflection, and the finally block restores it so later
        // tests in the same JVM see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            DetailActivity activity = start(true, false);
            ShadowWebView web = playScripted(activity);
            // Below SDK 19, the page is read by loading a javascript: URL that calls
            // HTMLOUT.showHTML, not by evaluateJavascript.
            assertTrue(web.getLastLoadedUrl().startsWith("javascript:HTMLOUT.showHTML("));
            Object htmlOut = web.getJavascriptInterface("HTMLOUT");
            Exception[] failure = new Exception[1];
            // The interface method is called from a separate thread, as WebView calls JavaScript
            // interfaces off the main thread. The array carries out any exception, because run()
            // cannot throw checked ones.
            Thread bridge = new Thread(() -> {
                try {
                    htmlOut.getClass().getMethod("showHTML", String.class).invoke(htmlOut, PAGE);
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            bridge.start();
            bridge.join();
            assertNull(failure[0]);
            // After join, idling the main looper lets any work posted from the bridge thread run
            // before the player intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("http://localhost:8080/live.m3u8", scriptedLink(shadowOf(activity).getNextStartedActivity()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheStorePage() {
        DetailActivity activity = start(false, false);
        String id = activity.getPackageName();
        assertEquals("market://details?id=" + id, click(activity, R.id.rate_us).getDataString());

        String store = "http://play.google.com/store/apps/details?id=" + id;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(store, click(activity, R.id.rate_us).getDataString());
    }
}
