/*
 * Stand-in for Play Games leaderboards (com.google.android.gms.games), which are not served here;
 * the game server is not rebuilt. Only the members that the game calls.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(context);
    }
}
