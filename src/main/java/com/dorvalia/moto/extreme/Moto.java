package com.dorvalia.moto.extreme;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Moto extends Activity {
    public GoogleBilling mGoogleBilling;
    public GoogleSignInHelper mSignInHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleBilling = new GoogleBilling(this);
        mSignInHelper = new GoogleSignInHelper(this);
    }

    // the game hears here that a purchase (false) or a restore (true) went through
    public static void paySuccess(boolean restore) {
        Log.d("Moto", "paySuccess restore=" + restore);
    }
}
