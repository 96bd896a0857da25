/*
 * Wraps Google Sign-In and the Play Games leaderboard client for one activity. A user counts as
 * signed in when there is a last signed-in account. Scores are submitted only in that case, and
 * showing a leaderboard without an account starts the interactive sign-in instead. Sign-in and
 * leaderboard screens both use startActivityForResult with the public request codes, so the
 * activity's result handling can tell them apart.
 */
package com.dorvalia.moto.extreme;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {
	
	// Request code to use when launching the sign-in activity
	public static final int RC_SIGN_IN = 9001;
	/**
	 * Request code used when opening the leaderboard screen.
	 */
	public static final int RC_LEADERBOARD_UI = 9002;
	private String TAG="GoogleSignIn";
	public GoogleSignInHelper(Activity act){
		m_activity = act;
	}
	private Activity m_activity = null;
	
	
	public void signOut(){
		// Uses the default games sign-in options, the same ones the silent sign-in client uses.
		GoogleSignInClient signInClient = GoogleSignIn.getClient(m_activity, 	GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		signInClient.signOut().addOnCompleteListener(m_activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
             	Log.d(TAG,"signOut done  " );
            }
        });
	}
	private void startSignInIntent() {
		// Asks for email and profile in addition to the default games scopes.
		GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        GoogleSignInClient signInClient = GoogleSignIn.getClient(m_activity, signInOptions);
        Intent intent = signInClient.getSignInIntent();
        // The result arrives in the activity's onActivityResult with RC_SIGN_IN; this class does
        // not read it.
        m_activity.startActivityForResult(intent, RC_SIGN_IN);
	}
	private void signInSilently() {
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(m_activity),
                signInOption.getScopeArray())) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(m_activity, signInOption);
            signInClient.silentSignIn().addOnCompleteListener(m_activity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                               
                            } else {
                                
                            }
                        }
                    });
        }
    }
	
	
    /**
     * Only checks that an account is cached, not that the account holds the games scopes.
     */
    private boolean isSignedIn() {
    	if(GoogleSignIn.getLastSignedInAccount(m_activity) != null){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    
    /**
     * Scores are dropped silently when no account is cached; there is no queue or retry.
     */
    public void submitScore(String idStr, int score) {    	
    	if(isSignedIn())
    	{
    	Games.getLeaderboardsClient(m_activity, GoogleSignIn.getLastSignedInAccount(m_activity))
    	.submitScore(idStr, score);
    	}
    }
     
    public void showLeaderboard(String idStr)
    {
    	if(isSignedIn())
    	{
    		Games.getLeaderboardsClient(m_activity, GoogleSignIn.getLastSignedInAccount(m_activity))
    		.getLeaderboardIntent(idStr)
    		.addOnSuccessListener(new OnSuccessListener<Intent>() {
    			@Override
    			public void onSuccess(Intent intent) {
    				m_activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
    			}
    		});
    	}
    	else{
    		//start login
    		startSignInIntent();
    	}
    }
       
}
