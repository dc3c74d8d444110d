/*
 * Robolectric tests that start the app through its manifest launcher entry, as the home screen
 * would. They check that the channel list fills from resources and that a tapped row sends a
 * bundle DetailActivity can read. They also check that the info button opens InfoActivity with its
 * text.
 */
package com.tordaza.android.infoapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "it")
public class MainActivityTest {

    /** Starts the launcher as the Android host does: through the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        // This resolves the MAIN/LAUNCHER activity declared in the manifest. If none is declared
        // it returns null, and getComponent below throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherListsTheChannelsAndOpensTheTappedOne() throws Exception {
        Activity main = launch();
        ListView list = main.findViewById(R.id.channel_list);
        // The test resources hold three channels, and the scripted one is the third, at index 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Scripted Channel", list.getAdapter().getItem(2));

        // Tapping index 2 must send the third link with SCRIPTED true and EXTERNAL false, because
        // its kind entry is "scripted".
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Bundle extras = intent.getBundleExtra("BUNDLE_EXTRAS");
        assertEquals("http://localhost:8080/scripted.html", extras.getStringArray("LINK")[0]);
        assertTrue(extras.getBoolean("SCRIPTED"));
        assertFalse(extras.getBoolean("EXTERNAL"));

        // The same intent is fed to DetailActivity, which proves both screens agree on the
        // BUNDLE_EXTRAS keys.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Scripted Channel", ((TextView) detail.findViewById(R.id.ch_title)).getText().toString());
        assertEquals("A stream read from its web page.", ((TextView) detail.findViewById(R.id.ch_description)).getText().toString());
    }

    @Test
    public void infoButtonOpensTheInfoScreen() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.info).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // InfoActivity's first child under the content root is expected to be a TextView holding
        // InfoText.
        TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.getString(R.string.InfoText), text.getText().toString());
    }
}
