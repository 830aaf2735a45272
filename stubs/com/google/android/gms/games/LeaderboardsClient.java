/*
 * Stand-in for Play Games leaderboards (com.google.android.gms.games), which are not served here;
 * the game server is not rebuilt. Only the members that the game calls.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the best score of each leaderboard in SharedPreferences, in place of the game server.
 */
public class LeaderboardsClient {
    static final String PREFERENCES = "leaderboards_stand_in";

    private final SharedPreferences scores;

    LeaderboardsClient(Context context) {
        scores = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void submitScore(String leaderboardId, long score) {
        if (!scores.contains(leaderboardId) || score > scores.getLong(leaderboardId, 0))
            scores.edit().putLong(leaderboardId, score).apply();
    }

    /**
     * An intent that carries each leaderboard's best score as an extra named by its id.
     */
    public Task<Intent> getAllLeaderboardsIntent() {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        for (String leaderboardId : scores.getAll().keySet())
            intent.putExtra(leaderboardId, scores.getLong(leaderboardId, 0));
        return Tasks.forResult(intent);
    }
}
