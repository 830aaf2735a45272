/*
 * Hosts the word-fit game's menu, its ads and the start of each game. onCreate measures the screen
 * width, sets up consent and an interstitial ad, and loads the dictionary for the device language
 * or for English. Each onStart then rebuilds the menu layout. Starting a game launches twenty
 * background puzzle generations whose results collect in puzzles; the last one to finish picks the
 * lowest-scoring puzzle and replaces the content view with a GameView. mCurScreen holds either a
 * layout id or one of the marker ids, and it drives what Back does and whether a finished
 * generation may start a game.
 */
package telvevo.com.wordfit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseGameActivity implements View.OnClickListener {
    // fixed screens of the game
    static final int[] SCREENS = {R.id.screen_main, R.id.screen_wait};
    // the clickable screen elements
    static final int[] CLICKABLES = {
            R.id.button_start,R.id.button_high_score,R.id.button_rate_app, R.id.button_more_games
            , R.id.button_ad_prefs, R.id.img_info
    };
    // textviews
    static final int[] TEXTVIEWS = {R.id.app_name_text,
            R.id.button_start,R.id.button_high_score,R.id.button_rate_app, R.id.button_more_games,
            R.id.screen_wait_text, R.id.button_ad_prefs
    };

    static final int REQUEST_LEADERBOARD = 10003;

    /**
     * Pixels subtracted from the screen width to get wid.
     */
    static final int MARGIN = 20;

    private static final String TAG = "MainActivity";
    /**
     * Holds either a layout id set by switchToScreen or one of the marker values below; it is -1
     * until the first switch.
     */
    private int mCurScreen = -1;
    /**
     * Marker values for mCurScreen; gameScreenId is the one compared against, in onBackPressed and
     * StartGameTask.
     */
    private int gameFinishedNoScreen = 525252, mainScreenId = 11111, gameScreenId=12345, resultScreenId = 56789;
    /**
     * Screen width in pixels minus MARGIN, set in onCreate; the game-over dialog takes 90% of it.
     */
    double wid = 0;
    private Dialog dialog;
    protected boolean firstAdLoaded = false;
    private GameView gView;
    private ArrayList<WordFitPuzzle> puzzles = new ArrayList<>();
    /**
     * Counts outstanding puzzle generations; it is reset to 20 for each game and decremented by
     * each finished task.
     */
    int tryCount = 20;
    private InterstitialAd interstitial;
    /**
     * The device language if it is supported, otherwise "en"; it selects the dictionary, the
     * generator language and the GameView locale.
     */
    String langCode = "en";
    ConsentUtils consentUtils;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide display, wid is 1060.
        wid = dm.widthPixels - MARGIN;

        if (consentUtils == null)
            consentUtils = new ConsentUtils(this);

        if (!isPremium()) {
            consentUtils.checkConsent();
            requestNewInterstitial();
        }

        this.requestNewInterstitial();

        // Marks the waiting screen while the dictionary loads.
        switchToScreen(R.id.screen_wait);
        try {
            // Language only, without country, for example "de"; anything not in supportedLangs,
            // such as "ja", becomes "en".
            langCode = Locale.getDefault().getLanguage();
            if(!isSupportedLanguage(langCode))
                langCode = "en";

            Dictionary.Initialize(this, langCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * English is not listed, so isSupportedLanguage returns false for "en", and the fallback then
     * sets "en" again.
     */
    static final String supportedLangs[] = {"tr","ru", "pl", "in", "pt", "de", "fr", "it", "es", "nl"};

    /**
     * Exact, case-sensitive match against supportedLangs.
     */
    boolean isSupportedLanguage(String lang){
        for (String supportedLang:supportedLangs)
            if(lang.equals(supportedLang))
                return true;

        return false;
    }

    /**
     * Maps langCode to a language-country pair for GameView; any code without a branch gets en-US.
     */
    private Locale getLocale(){
        if(langCode.equals("ru"))
            return new Locale("ru", "RU");
        if(langCode.equals("pt"))
            return new Locale("pt", "BR");
        if(langCode.equals("tr"))
            return new Locale("tr", "TR");
        if(langCode.equals("de"))
            return new Locale("de", "DE");
        if(langCode.equals("fr"))
            return new Locale("fr", "FR");
        if(langCode.equals("en"))
            return new Locale("en", "US");

        if(langCode.equals("in"))
            return new Locale("in", "ID");

        if(langCode.equals("pl"))
            return new Locale("pl", "PL");

        if(langCode.equals("it"))
            return new Locale("it", "IT");

        if(langCode.equals("es"))
            return new Locale("es", "ES");

        if(langCode.equals("nl"))
            return new Locale("nl", "NL");

        return new Locale("en", "US");
    }

    /**
     * setContentView inflates fresh views, so the listeners and fonts must be reapplied each time
     * before the menu buttons are shown.
     */
    private void InitMainView(){
        setContentView(R.layout.activity_main);
        for (int i : CLICKABLES) {
            findViewById(i).setOnClickListener(this);
        }
        for (int i:TEXTVIEWS){
            ((TextView)findViewById(i)).setTypeface(GameColors.GetFont(this));
        }
        switchToMainScreen();
    }

    /**
     * showLikelihood is the probability of showing, from 0 to 1. With 0.3, chance is 0.7 and the
     * ad shows when nextDouble exceeds 0.7, about 30% of calls. With 1, chance is 0, so the ad
     * shows unless nextDouble returns exactly 0.
     */
    public void displayInterstitial(double showLikelihood) {
        if(isPremium())
            return;

        // InterstitialAd.load is asynchronous, so this request does not fill interstitial before
        // the check below; this call then shows nothing, and a later call can show the ad.
        if(interstitial == null)
            requestNewInterstitial();

        if (interstitial != null)
        {
            final double chance = 1 - showLikelihood;
            final Random rand = new Random();
            if (rand.nextDouble() > chance) {
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    };

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitial = null;
                        Log.d("TAG", "The ad was shown.");
                        // Preload the next ad so that a later displayInterstitial has one ready.
                        requestNewInterstitial();
                    }
                });
                interstitial.show(this);
            }
        }
    }

    /**
     * Does nothing when consentUtils gives no request; otherwise the callback stores the loaded
     * ad, or clears interstitial on failure.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = consentUtils.getAdRequest(this);
        if (adRequest != null) {

            InterstitialAd.load(this,getString(R.string.inter_id), adRequest,new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitial = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    Log.i(TAG, loadAdError.getMessage());
                    interstitial = null;
                }
            });
        }
    }

   /**
    * Twenty generators run on the thread-pool executor where the API level allows it, and each
    * result arrives in StartGameTask.onPostExecute.
    */
   private void SwitchToGameScreen(){
       switchToScreen(R.id.screen_wait);

       // Results from a previous game are discarded and the counter is reset before any task
       // starts.
       puzzles.clear();
       tryCount = 20;
       // Shuffled on the main thread before the tasks are launched.
       Collections.shuffle(Dictionary.Words);
       for (int i = 0; i < tryCount; i++) {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
               new StartGameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
           else
               new StartGameTask().execute();
       }

   }

    public void onConnected(Bundle theBundle) {
    }

    @Override
    public void onStop() {
        // Leaving the screen ends the game: mCurScreen stops equalling gameScreenId and the game
        // view's handler is removed.
        stopKeepingScreenOn();
        mCurScreen = gameFinishedNoScreen;
        if(gView != null)
            gView.RemoveHandler();

        super.onStop();
    }

    @Override
    public void onStart() {
        // Each time the activity becomes visible the menu layout is rebuilt, so a game left
        // through onStop is not resumed.
        switchToScreen(R.id.screen_wait);
        super.onStart();
        InitMainView();
    }



    @Override
    public void onBackPressed() {
        // Back asks for confirmation only during a game; elsewhere it may show the rating prompt
        // before exiting.
        if(mCurScreen == gameScreenId){
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.exit))
                    .setMessage(getString(R.string.exit_game_message))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int which) {
                            if(gView != null)
                                gView.RemoveHandler();
                            gView = null;
                            // continue with discard
                            InitMainView();
                            // A likelihood of 1 shows a loaded ad almost every time a game is
                            // abandoned.
                            displayInterstitial(1);
                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
        }
        else {
            if (Utils.haveNetworkConnection(this)) {
                // Stored turns cycle through 0, 1, 2 and 3, so the prompt appears on every fourth
                // Back exit made with a network; other turns finish at once.
                if (getAndUpdateMessageTurn() == 2) {
                    ShowRatingDialog();
                } else
                    finish();
            } else
                finish();
        }
    }

    void switchToScreen(int screenId) {
        // make the requested screen visible; hide all others.
        for (int id : SCREENS) {
            // Skips ids that are absent from the current content view.
            if (findViewById(id) != null)
                findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
        }
        // Stores the layout id itself rather than one of the marker values.
        mCurScreen = screenId;
    }

    void switchToMainScreen() {
        // Sets the marker directly instead of calling switchToScreen, and only hides the waiting
        // screen rather than toggling all of SCREENS.
        mCurScreen = mainScreenId;
        findViewById(R.id.screen_wait).setVisibility(View.GONE);
        findViewById(R.id.button_start).setVisibility(View.VISIBLE);
        findViewById(R.id.button_high_score).setVisibility(View.VISIBLE);
        setAdPrefsMenuVisibility();
    }

    void setAdPrefsMenuVisibility(){
        // The button and its separator are shown or hidden together.
        if(consentUtils.showAdPrefsRequired()){
            findViewById(R.id.button_ad_prefs).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_ad_prefs_separator).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.button_ad_prefs).setVisibility(View.GONE);
            findViewById(R.id.ll_ad_prefs_separator).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start:
                SwitchToGameScreen();
                break;
            case R.id.button_high_score:
                // Shows an ad, if one is loaded, before opening the leaderboard.
                displayInterstitial(1);
                showLeaderboards();
                break;
            case R.id.button_more_games:
                showApp("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                break;
            case R.id.button_rate_app:

                ShowRateApp();
                break;
            case R.id.img_info:
                showPrivacyPolicy();
                break;
            case R.id.button_ad_prefs:
                consentUtils.showRevokeDialog();
                break;
        }
    }
    /**
     * Opens the URL in a viewer when a Wi-Fi or mobile network is connected; otherwise it only
     * shows a toast.
     */
    private void showApp(String url) {
        if (Utils.haveNetworkConnection(this)) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(viewIntent);
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
    private void ShowRateApp() {
        if (Utils.haveNetworkConnection(this)) {
            // The market: URI targets the store listing for this package name.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(viewIntent);
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a network nothing happens, not even a toast.
     */
    private void showPrivacyPolicy() {
        if (Utils.haveNetworkConnection(this)) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example-developer.example/pp_android.html"));
            startActivity(viewIntent);
        }
    }

    /**
     * Generates one 13 by 13 puzzle off the main thread; onPostExecute runs on the main thread, so
     * tryCount and puzzles are only touched there.
     */
    private class StartGameTask extends AsyncTask<Void, Integer, WordFitPuzzle> {
        @Override
        protected WordFitPuzzle doInBackground(Void... params) {
            return new WordFitGenerator(13,13,langCode).GeneratePuzzle();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(WordFitPuzzle result) {
            // Each finished task decrements the counter; only the last of the twenty sees zero and
            // picks the puzzle.
            tryCount--;
            puzzles.add(0, result);
            if(tryCount == 0){
                // The lowest Score wins. On a tie the strict comparison keeps the earlier list
                // entry, which is the later-finished one, since results go in at index 0. For
                // example, scores 5, 3, 3 in list order pick the first 3.
                WordFitPuzzle selectedPuzzle = puzzles.get(0);
                for(WordFitPuzzle p : puzzles){
                    if(p.Score <  selectedPuzzle.Score)
                        selectedPuzzle = p;
                }
                // Skips replacing the content if a game is already shown.
                if ((mCurScreen != gameScreenId)) {
                    for (int id : SCREENS) {
                        findViewById(id).setVisibility(View.GONE);
                    }
                    mCurScreen = gameScreenId;
                    gView = new GameView(MainActivity.this, selectedPuzzle.Puzzle, 13, 13, selectedPuzzle.Words, getLocale());
                    // Replaces the whole layout, so the SCREENS views are gone until InitMainView
                    // inflates them again.
                    setContentView(gView);
                }
            }
        }
    }

    /**
     * Sends the score to the leaderboard through submitScore and shows it as text in the game-over
     * dialog.
     */
    public void SubmitScore(int point){
        // update leader boards
        submitScore(point, getString(R.string.leaderboard_id));
        ShowGameOverDialog(point + "");
    }

    public void ShowGameOverDialog(String str) {
        // For example, with wid 1060 the dialog is 954 pixels wide.
        final int boxWidth = (int) (wid * 0.90);
        // Kept in the field so that the menu button's listener can cancel it.
        dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.game_over_dialog);
        dialog.getWindow().setLayout(boxWidth, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the only way out is the menu button, which also returns to the menu
        // and may show an ad.
        dialog.setCancelable(false);
        final TextView showscore = dialog.findViewById(R.id.btn_point);
        showscore.setText(str);
        TextView menu = dialog.findViewById(R.id.btn_main_menu);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                InitMainView();
                displayInterstitial(1);
            }
        });

        dialog.show();
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void ShowRatingDialog() {
        String[] ratingTitles = new String[]{getString(R.string.exit_rate_title1), getString(R.string.exit_rate_title2),getString(R.string.exit_rate_title3),getString(R.string.exit_rate_title4)};
        // nextInt(4) yields 0 to 3, one index per title.
        String chosenTitle = ratingTitles[new Random().nextInt(4)];

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.star_on)
                .setTitle(chosenTitle)
                .setMessage(getString(R.string.exit_rate_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        // Yes opens the store page only when there is a network, and leaves the
                        // activity open; No finishes the activity.
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(viewIntent);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        finish();
                    }
                })
                .show();

    }

    public int getAndUpdateMessageTurn() {
        // Stored in preferences named after the package, so the turn survives restarts.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        int messageTurn = preferences.getInt("message_turn", 0);
        // For example, a stored 3 returns 3 and writes 0; commit writes synchronously before
        // returning.
        preferences.edit().putInt("message_turn", (messageTurn + 1) % 4).commit();
        return messageTurn;
    }

    /**
     * Always false here, so the ad paths in onCreate and displayInterstitial always run.
     */
    public boolean isPremium() {
        return false;
    }

}
