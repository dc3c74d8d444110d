/*
 * Plays one channel's stream in a VideoView and shows its title and an ad bar over it. The link is
 * LINK_SCRIPTED from the BUNDLE_EXTRAS_PLAYER bundle when present, otherwise the first entry of
 * LINK. Each touch-down on the video flips barsShown and starts b_2 on the title and a_2 on the ad
 * bar. onResume hands the ad bar to the application's attachAdView.
 */
package com.tordaza.android.infoapplication;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.ui.a.a_2;
import com.devbrackets.android.exomedia.ui.a.b_2;

public class PlayerActivity extends c {

    LinearLayout adLayout;
    /**
     * Starts true to match bars that are visible on entry, so the first tap hides them.
     */
    boolean barsShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Bundle extras = getIntent().getBundleExtra("BUNDLE_EXTRAS_PLAYER");

        final TextView title = findViewById(R.id.ch_title);
        title.setText(extras.getString("TITLE"));

        // This is null for channels that were not read from a page; then LINK must be present, or
        // the [0] lookup throws.
        String link = extras.getString("LINK_SCRIPTED");
        if (link == null)
            link = extras.getStringArray("LINK")[0];

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(link));
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    barsShown = !barsShown;
                    title.startAnimation(new b_2(title, barsShown, 300));
                    adLayout.startAnimation(new a_2(adLayout, barsShown, 300));
                }

                // Returning true consumes every touch, including moves and ups, so the VideoView's
                // own onTouchEvent never runs.
                return true;

            }
        });
        videoView.start();

        // This is set after the touch listener is registered. Taps and onResume only come after
        // onCreate returns, so the field is filled before either one uses it.
        adLayout = findViewById(R.id.layad);

    }

    @Override
    protected void onResume() {
        ((AppStart) getApplication()).attachAdView(adLayout);
        super.onResume();
    }

}
