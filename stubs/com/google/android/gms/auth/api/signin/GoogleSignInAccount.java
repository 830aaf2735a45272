/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the real client cannot
 * reach its service here, and sign-in services are not rebuilt. Only the members that the game
 * calls; Task and Tasks are the real ones.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
