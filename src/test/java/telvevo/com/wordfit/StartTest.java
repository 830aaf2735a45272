/*
 * Starts the game under Robolectric and checks the state it opens in: the wait screen gone, the
 * main menu's views shown, the word list filled and an activity started for a result.
 */
package telvevo.com.wordfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: MainActivity opens on its main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsMainMenuLoadsWordsAndTriesSignIn() {
        MainActivity activity = new Player().activity;
        assertEquals(View.GONE, activity.findViewById(R.id.screen_wait).getVisibility());
        for (int id : new int[]{R.id.screen_main, R.id.app_name_text, R.id.button_start, R.id.button_high_score,
                R.id.button_rate_app, R.id.button_more_games, R.id.img_info, R.id.button_ad_prefs})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertFalse(Dictionary.Words.isEmpty());
        // A non-null intent means the activity launched another activity for a result while it was
        // starting.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
