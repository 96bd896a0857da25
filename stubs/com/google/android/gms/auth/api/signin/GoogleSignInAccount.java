// Stand-in for Play services sign-in (not had here): a signed-in player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
