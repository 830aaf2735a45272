/*
 * Base activity that handles Google Play Games sign-in, leaderboard display and score submission
 * for its subclasses. onStart tries a silent sign-in. When that fails, it falls back to the
 * interactive sign-in screen, but only while a retry budget stored in the default
 * SharedPreferences is above zero. Each interactive launch spends one attempt, and signOut
 * restores the budget to three. showLeaderboards checks network and sign-in state first and, when
 * not signed in, starts a sign-in that ignores the budget.
 */
package telvevo.com.wordfit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

abstract class BaseGameActivity extends AppCompatActivity {
    /**
     * Only this request code is examined in onActivityResult; leaderboard results sent with
     * RC_LEADERBOARD go no further than super.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD = 5001;
    private static String GOOGLE_PLAY_SIGN_IN_ATTEMPT_KEY = "GooglePlaySignInAttemptKey";

    /**
     * Budget read when nothing has been stored yet, and the value signOut writes back.
     */
    private static int DEFAULT_GOOGLE_PLAY_SIGN_IN_ATTEMPT_COUNT = 3;

    /**
     * With the flag true and a stored count of 0, nothing is launched; with it false the budget is
     * ignored but still decremented. Example: a fresh install that fails silent sign-in on three
     * starts stores 2, 1, 0, and later starts show no screen until signOut.
     */
    protected void startSignInIntent(boolean checkRemainingAttemptCount) {
        if (!checkRemainingAttemptCount || getRemainingSignInAttemptCount() > 0) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, RC_SIGN_IN);
            // The attempt is spent as soon as the screen launches, whatever the user then does; a
            // successful sign-in does not refund it.
            decrementRemainingSignInAttemptCount();
        }
    }

    /**
     * Returns at once when a cached account exists. Otherwise the completion listener, tied to
     * this activity, falls back to startSignInIntent with the same budget flag.
     */
    private void signInSilently(boolean checkRemainingAttemptCount) {
        if (isSignedIn()) {
            logDebug("Already signed in");
            return;
        }

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOption);
        signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    logDebug("signInSilently(): success");
                } else {
                    logDebug("signInSilently(): failure");
                    startSignInIntent(checkRemainingAttemptCount);
                }
            }
        });
    }

    protected void signOut() {
        if (!isSignedIn()) {
            logDebug("signOut() called, but was not signed in!");
            return;
        }

        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                boolean successful = task.isSuccessful();
                logDebug("signOut(): " + (successful ? "success" : "failed"));
            }
        });
        // Runs right after the sign-out request is issued, not in its callback, so the budget is
        // reset even if sign-out fails.
        resetRemainingSignInAttemptCount();
    }

    /**
     * Checks only the locally cached last account, so it answers without a network round-trip.
     */
    protected boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        signInSilently(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // getResult throws ApiException when sign-in failed; the error is only logged, with no
        // retry and no change to the budget.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                task.getResult(ApiException.class);
                logDebug("sign in intent success");
            } catch (ApiException apiException) {
                logDebug("Log in error");
            }
        }
    }

    public void showLeaderboards() {
        // The && short-circuits. Offline, only the connectivity toast shows and no sign-in is
        // tried. Online but signed out, checkedIsSignedIn starts a sign-in and the leaderboards
        // are skipped this time.
        if (checkInternetConnection() && checkedIsSignedIn()) {
            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);

            if (signedInAccount != null) {
                Games.getLeaderboardsClient(this, signedInAccount)
                        .getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, RC_LEADERBOARD);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failure to obtain the leaderboard intent is reported with the
                        // no-internet message.
                        Toast.makeText(BaseGameActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                logDebug("signedInAccount null");
            }
        }
    }

    /**
     * Does nothing when no account is cached, and this method keeps no record of the score.
     */
    protected void submitScore(int score, String leaderboardId) {
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount != null) {
            Games.getLeaderboardsClient(this, signedInAccount)
                    .submitScore(leaderboardId, score);
        }
    }

    private int getRemainingSignInAttemptCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getInt(GOOGLE_PLAY_SIGN_IN_ATTEMPT_KEY, DEFAULT_GOOGLE_PLAY_SIGN_IN_ATTEMPT_COUNT);
    }

    /**
     * Clamps at zero so repeated calls never store a negative count; apply writes the new value
     * asynchronously.
     */
    private void decrementRemainingSignInAttemptCount() {
        int signInAttemptCount = getRemainingSignInAttemptCount();
        if (signInAttemptCount > 0) {
            signInAttemptCount--;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt(GOOGLE_PLAY_SIGN_IN_ATTEMPT_KEY, signInAttemptCount).apply();
    }

    private void resetRemainingSignInAttemptCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt(GOOGLE_PLAY_SIGN_IN_ATTEMPT_KEY, DEFAULT_GOOGLE_PLAY_SIGN_IN_ATTEMPT_COUNT).apply();
    }

    private void logDebug(String message) {
    }

    /**
     * The sign-in here passes false, so the interactive screen can still appear after the onStart
     * budget is used up.
     */
    private boolean checkedIsSignedIn() {
        if (isSignedIn()) {
            return true;
        }
        logDebug("Not signed in");
        signInSilently(false);
        return false;
    }

    private boolean checkInternetConnection() {
        if (Utils.haveNetworkConnection(this)) {
            return true;
        }
        Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        return false;
    }
}
