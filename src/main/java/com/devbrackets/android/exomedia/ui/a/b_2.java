/*
 * Same fade-and-slide set as the bottom variant, except the view slides from above. On fade-in it
 * starts one view height above its place and moves down to offset 0, and fade-out moves it up by
 * that height while fading. The inner listener shows the view at start and sets it GONE at the end
 * of a fade-out.
 */
package com.devbrackets.android.exomedia.ui.a;

import android.support.v4.h.b.c;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class b_2 extends AnimationSet {
    private View view;
    private boolean fadeIn;

    public b_2(View view, boolean fadeIn, long duration) {
        super(false);
        this.fadeIn = fadeIn;
        this.view = view;

        float fromAlpha = fadeIn ? 0 : 1;
        float toAlpha = fadeIn ? 1 : 0;

        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);

        // The height is read now, at construction; before layout it is 0, so only the fade would
        // be seen.
        int fromY = fadeIn ? -view.getHeight() : 0;
        int toY = fadeIn ? 0 : -view.getHeight();

        TranslateAnimation slideAnimation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        slideAnimation.setInterpolator(fadeIn ? new c() :  new android.support.v4.h.b.a_2());
        slideAnimation.setDuration(duration);

        addAnimation(animation);
        addAnimation(slideAnimation);
        setAnimationListener(new a_2());
    }

    private class a_2 implements AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //Purposefully blank
        }
    }
}
