/*
 * Tests the main menu, the back key, consent and the Google sign-in, leaderboard and ad flows
 * through MainActivity. Network state is set with Player.online, and the consent status is written
 * to the ump_stand_in preferences before the next MainActivity reads it. Robolectric records
 * started activities, toasts, dialogs and log lines, which the tests read back. Exit counts kept
 * between activities let one test see the rating dialog appear on later exits.
 */
package telvevo.com.wordfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.ump.ConsentInformation.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main menu, the back key and the Google services, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Store page of this package, opened by the rating dialog and the rate button.
     */
    private static final String STORE_PAGE = "market://details?id=telvevo.com.wordfit";

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The consent status that the consent service holds for this device. */
    private static void consent(int status) {
        // commit writes synchronously, so the next activity built reads the new status.
        preferences("ump_stand_in").edit().putInt("consent_status", status).commit();
    }

    private static ShadowActivity.IntentForResult signInPrompt(Player player) {
        // Takes the next activity started for result off Robolectric's queue, so a second call
        // sees only later starts.
        return shadowOf(player.activity).getNextStartedActivityForResult();
    }

    /** The player picks an account in the sign-in screen that the start opened. */
    private static Player signedIn() {
        // Answers the sign-in screen the start opened with RESULT_OK and an account name, then
        // empties the started-activity queue so tests see only their own intents.
        Player player = new Player().online(true);
        shadowOf(player.activity).receiveResult(signInPrompt(player).intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        Player.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return player;
    }

    private static String opened(Player player) {
        // Returns "action data" of the next started activity, or null when none was started.
        Intent intent = shadowOf(player.activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private static boolean interstitialShown() {
        // The interstitial counts as shown once a "The ad was shown." line is logged under the tag
        // "TAG".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG"))
            if (item.msg.equals("The ad was shown."))
                return true;
        return false;
    }

    private static Player back(boolean online) {
        // Each call builds a new activity, presses back and runs the posted work.
        Player player = new Player().online(online);
        player.activity.onBackPressed();
        Player.idle();
        return player;
    }

    @Test
    public void backOnMenuLeavesAndOnlineEveryFourthExitAsksForRating() {
        assertTrue(back(false).activity.isFinishing());
        assertTrue(back(true).activity.isFinishing());
        assertTrue(back(true).activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fourth back press in this test, the third online, shows the rating dialog instead of
        // finishing; No then finishes.
        Player third = back(true);
        assertFalse(third.activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Player.idle();
        assertTrue(third.activity.isFinishing());

        back(true);
        back(true);
        back(true);
        // The eighth press shows the dialog again; the queue is emptied first so opened() sees
        // only the store page that Yes starts.
        Player seventh = back(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, opened(seventh));
    }

    @Test
    public void highScoreShowsInterstitialThenLeaderboards() {
        Player player = signedIn();
        // After two clicks the interstitial has been logged and the leaderboards screen started
        // for result.
        player.click(R.id.button_high_score);
        player.click(R.id.button_high_score);
        assertTrue(interstitialShown());
        Intent leaderboards = shadowOf(player.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.getAction());
    }

    @Test
    public void highScoreOfflineToastsNotSignedInStartsSignIn() {
        Player player = new Player().online(false);
        // Drops the sign-in screen the start opened, so the later null check only covers the
        // click.
        signInPrompt(player);
        player.click(R.id.button_high_score);
        assertEquals(player.activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(signInPrompt(player));

        player.online(true).click(R.id.button_high_score);
        // filterEquals compares action, data, type, component and categories, not extras.
        Intent chooser = GoogleSignIn.getClient(player.activity, null).getSignInIntent();
        assertTrue(chooser.filterEquals(signInPrompt(player).intent));
    }

    @Test
    public void rateMoreGamesAndInfoOpenPagesOnlineAndToastOffline() {
        Player player = new Player().online(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        player.click(R.id.button_rate_app);
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, opened(player));
        player.click(R.id.button_more_games);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=ExampleDeveloper", opened(player));
        player.click(R.id.img_info);
        assertEquals(Intent.ACTION_VIEW + " https://example-developer.example/pp_android.html", opened(player));

        // Offline, none of the three opens a page and two toasts are shown.
        player.online(false).click(R.id.button_rate_app);
        player.click(R.id.button_more_games);
        player.click(R.id.img_info);
        assertNull(opened(player));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void adPreferencesShowWhileConsentIsNeededAndOpenTheForm() {
        Player player = new Player();
        // The status is set to REQUIRED only after this activity was built; clicking the button
        // then moves it to OBTAINED.
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.button_ad_prefs).getVisibility());
        consent(ConsentStatus.REQUIRED);
        player.click(R.id.button_ad_prefs);
        assertEquals(ConsentStatus.OBTAINED, preferences("ump_stand_in").getInt("consent_status", 0));

        consent(ConsentStatus.NOT_REQUIRED);
        // With NOT_REQUIRED at start, the button and its separator are gone.
        player = new Player();
        assertEquals(View.GONE, player.activity.findViewById(R.id.button_ad_prefs).getVisibility());
        assertEquals(View.GONE, player.activity.findViewById(R.id.ll_ad_prefs_separator).getVisibility());
    }

    @Test
    public void adsLoadOnlyOnceConsentAllowsThem() throws Exception {
        // While consent is REQUIRED, the high-score clicks show no interstitial and the game's
        // banner is invisible.
        Player player = new Player().online(false);
        consent(ConsentStatus.REQUIRED);
        player.click(R.id.button_high_score);
        player.click(R.id.button_high_score);
        assertFalse(interstitialShown());
        assertEquals(View.INVISIBLE, ((AdView) player.startGame().getChildAt(4)).getVisibility());

        player = new Player().online(false);
        // Starting the next activity moved the status to OBTAINED, after which, even offline, the
        // interstitial shows and the banner is visible.
        assertEquals(ConsentStatus.OBTAINED, preferences("ump_stand_in").getInt("consent_status", 0));
        player.click(R.id.button_high_score);
        player.click(R.id.button_high_score);
        assertTrue(interstitialShown());
        assertEquals(View.VISIBLE, ((AdView) player.startGame().getChildAt(4)).getVisibility());
    }

    @Test
    public void signInScreenOpensByItselfThreeTimesAndItsResultSignsIn() {
        int prompts = 0;
        // Of four fresh activities, three open the sign-in screen by themselves.
        for (int start = 0; start < 4; start++)
            if (signInPrompt(new Player()) != null)
                prompts++;
        assertEquals(3, prompts);

        Player player = new Player().online(true);
        player.click(R.id.button_high_score);
        ShadowActivity.IntentForResult prompt = signInPrompt(player);
        // A cancelled result signs nobody in; RESULT_OK with an account name does.
        shadowOf(player.activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertNull(GoogleSignIn.getLastSignedInAccount(player.activity));
        shadowOf(player.activity).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(player.activity));
    }

    @Test
    public void finishedGameScoreReachesLeaderboardWhenSignedIn() throws Exception {
        Player player = signedIn();
        player.startGame();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        for (Player.Slot slot : player.slots())
            player.place(slot);
        Player.idle();
        Dialog gameOver = ShadowDialog.getLatestDialog();
        String score = ((TextView) gameOver.findViewById(R.id.btn_point)).getText().toString();
        gameOver.findViewById(R.id.btn_main_menu).performClick();

        player.click(R.id.button_high_score);
        Intent leaderboards = shadowOf(player.activity).getNextStartedActivityForResult().intent;
        // The finished game's score reaches the leaderboard intent as a long extra keyed by the
        // leaderboard_id string.
        assertEquals(Long.parseLong(score), leaderboards.getLongExtra(player.activity.getString(R.string.leaderboard_id), -1));
    }
}
