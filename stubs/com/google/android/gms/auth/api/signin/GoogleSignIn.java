/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real client cannot
 * reach its service here, and sign-in services are not rebuilt. Only the members that the game
 * calls; Task and Tasks are the real ones.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The signed-in account's name is kept in the app's SharedPreferences.
 */
public class GoogleSignIn {
    static final String PREFERENCES = "google_sign_in_stand_in";
    static final String ACCOUNT_KEY = "account_name";

    /** The store of the last caller, for getSignedInAccountFromIntent, which gets no context. */
    private static SharedPreferences store;

    static SharedPreferences store(Context context) {
        store = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return store;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(store(context));
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return store(context).contains(ACCOUNT_KEY) ? new GoogleSignInAccount() : null;
    }

    /**
     * The result of the account chooser: its account name signs in; no account is a failure.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null)
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        store.edit().putString(ACCOUNT_KEY, name).apply();
        return Tasks.forResult(new GoogleSignInAccount());
    }
}
