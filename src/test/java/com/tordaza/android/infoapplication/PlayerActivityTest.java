/*
 * Robolectric tests for PlayerActivity. start builds the BUNDLE_EXTRAS_PLAYER bundle with a direct
 * LINK and an optional LINK_SCRIPTED. tap sends one touch-down and pushes each bar's new animation
 * through two frames, so the end visibility can be checked without running the clock. The tests
 * cover which link plays, the title and banner, and the bars toggling on each tap.
 */
package com.tordaza.android.infoapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.ui.a.a_2;
import com.devbrackets.android.exomedia.ui.a.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    static PlayerActivity start(String scriptedLink) {
        Bundle extras = new Bundle();
        extras.putString("TITLE", "Channel One");
        extras.putStringArray("LINK", new String[]{"http://localhost:8080/direct.m3u8"});
        // Passing null stores a null string, which getString returns as null, so the player falls
        // back to LINK.
        extras.putString("LINK_SCRIPTED", scriptedLink);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("BUNDLE_EXTRAS_PLAYER", extras);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Taps the video and runs the bars' animations to their end. */
    static void tap(VideoView video, View... bars) {
        // Only ACTION_DOWN toggles the bars, so each call is exactly one toggle.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (View bar : bars) {
            Animation animation = bar.getAnimation();
            // Animations need sizes before they produce frames; the view and parent are each given
            // 100 by 100.
            animation.initialize(100, 100, 100, 100);
            long now = SystemClock.uptimeMillis();
            // The first frame fixes the start time. The second, a second later, lands after the
            // end, so the assertions below see the finished state.
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 1000, new Transformation());
        }
    }

    @Test
    public void playsTheLinkWithTitleAndBannerAndATapTogglesTheBars() {
        PlayerActivity player = start(null);
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://localhost:8080/direct.m3u8", shadowOf(video).getVideoURIString());
        // START means start() was called on the VideoView right after the URI was set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        TextView title = player.findViewById(R.id.ch_title);
        View adBar = player.findViewById(R.id.layad);
        assertEquals("Channel One", title.getText().toString());
        // The shared banner is placed in layad by onResume, which setup() has already run.
        assertSame(adBar, ((AppStart) player.getApplication()).adView.getParent());

        // barsShown goes from true to false, so both bars end GONE. The second tap below flips it
        // back, and both bars end VISIBLE.
        tap(video, title, adBar);
        assertTrue(title.getAnimation() instanceof b_2);
        assertTrue(adBar.getAnimation() instanceof a_2);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, adBar.getVisibility());

        tap(video, title, adBar);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, adBar.getVisibility());
    }

    @Test
    public void linkReadFromThePageIsPlayedFirst() {
        VideoView video = start("http://localhost:8080/live.m3u8").findViewById(R.id.video_view);
        // When both links are present, LINK_SCRIPTED wins over the direct LINK.
        assertEquals("http://localhost:8080/live.m3u8", shadowOf(video).getVideoURIString());
    }
}
