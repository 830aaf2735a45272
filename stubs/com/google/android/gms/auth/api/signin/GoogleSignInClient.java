/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real client cannot
 * reach its service here, and sign-in services are not rebuilt. Only the members that the game
 * calls; Task and Tasks are the real ones.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final SharedPreferences store;

    GoogleSignInClient(SharedPreferences store) {
        this.store = store;
    }

    /**
     * The sign-in screen is Android's own chooser of Google accounts.
     */
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    /**
     * Succeeds only with a kept account.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (!store.contains(GoogleSignIn.ACCOUNT_KEY))
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(new GoogleSignInAccount());
    }

    public Task<Void> signOut() {
        store.edit().remove(GoogleSignIn.ACCOUNT_KEY).apply();
        return Tasks.forResult(null);
    }
}
