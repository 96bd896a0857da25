/*
 * Robolectric tests that start the Moto activity and drive its GoogleBilling and
 * GoogleSignInHelper against the IabHelper and Play services classes under stubs. Those classes
 * answer at once, on the calling thread. Grants are observed through Moto.paySuccess, which logs
 * under the tag "Moto", so paySuccesses reads those lines back. The signed-in account is static in
 * GoogleSignIn, so the @After method signs out to keep each test starting signed out.
 */
package com.dorvalia.moto.extreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.common.util.Purchase;
import com.common.util.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MotoTest {
    Moto moto;
    GoogleBilling billing;

    @Before
    public void start() {
        // setup() runs the activity through onCreate, which is where billing and sign-in are
        // built.
        moto = Robolectric.buildActivity(Moto.class).setup().get();
        billing = moto.mGoogleBilling;
    }

    @After
    public void signOutStandIn() {
        GoogleSignIn.getClient(moto, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    static List<String> paySuccesses() {
        List<String> messages = new ArrayList<>();
        // Each paySuccess call adds one message of the form "paySuccess restore=<flag>".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Moto")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DexApplication);
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        // couldMakeIAP turns true only after startSetup, and m_inventory is set only by a query,
        // so both must happen during onCreate.
        assertTrue(billing.mIabHelper.couldMakeIAP());
        assertNotNull(billing.m_inventory);
        assertNotNull(moto.mSignInHelper);
    }

    @Test
    public void pricesAndCurrenciesComeFromTheStore() {
        // Prices are in micros: 2000000 becomes "2" and 1990000 becomes "1.99". Until restore
        // queries the store again, the startup inventory is empty and the default "0.99" is shown.
        billing.mIabHelper.putInStore(new SkuDetails("com.moto.scorpio", 2000000, "USD"));
        billing.mIabHelper.putInStore(new SkuDetails("com.moto.ares", 1990000, "EUR"));
        assertEquals("0.99", billing.getPrice("com.moto.scorpio"));
        billing.restore();
        assertEquals("2", billing.getPrice("com.moto.scorpio"));
        assertEquals("1.99", billing.getPrice("com.moto.ares"));
        assertEquals("0.99", billing.getPrice("com.moto.pet"));
        assertEquals("EUR", billing.getCountryCode("com.moto.ares"));
        // An item missing from the store keeps the default price "0.99" and gives "NONE" as its
        // currency.
        assertEquals("NONE", billing.getCountryCode("com.moto.pet"));
    }

    @Test
    public void buyGrantsOnlyWhatWasPaidFor() {
        // With an empty store the purchase flow answers canceled, so nothing is granted. This test
        // relies on buyStuff(1) buying com.moto.ares.
        billing.buyStuff(1);
        assertTrue(paySuccesses().isEmpty());
        billing.mIabHelper.putInStore(new Purchase("com.moto.ares"));
        billing.buyStuff(1);
        assertEquals("[paySuccess restore=false]", paySuccesses().toString());
        billing.buyStuff(1); // consumed: bought once, granted once
        assertEquals(1, paySuccesses().size());
    }

    @Test
    public void restoreConsumesAnOwnedItem() {
        // The first restore grants pet with restore=true and consumes it, so the second restore
        // finds nothing to grant.
        billing.mIabHelper.putInStore(new Purchase("com.moto.pet"));
        billing.restore();
        billing.restore();
        assertEquals("[paySuccess restore=true]", paySuccesses().toString());
    }

    @Test
    public void leaderboardNeedsASignIn() {
        ShadowActivity shadow = shadowOf(moto);
        // While signed out, the helper starts the sign-in screen with RC_SIGN_IN. Once signed in,
        // the same call opens the leaderboard, passing its id as the extra "leaderboardId".
        moto.mSignInHelper.showLeaderboard("board");
        assertEquals(GoogleSignInHelper.RC_SIGN_IN, shadow.getNextStartedActivityForResult().requestCode);
        GoogleSignIn.signInForTest();
        moto.mSignInHelper.showLeaderboard("board");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleSignInHelper.RC_LEADERBOARD_UI, started.requestCode);
        assertEquals("board", started.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void scoreReachesTheLeaderboardWhenSignedIn() {
        // A score sent while signed out never reaches SCORES, even after a later sign-in.
        moto.mSignInHelper.submitScore("laps", 7);
        assertNull(LeaderboardsClient.SCORES.get("laps"));
        GoogleSignIn.signInForTest();
        moto.mSignInHelper.submitScore("laps", 42);
        assertEquals(Long.valueOf(42), LeaderboardsClient.SCORES.get("laps"));
    }

    @Test
    public void signOutEndsTheSignIn() {
        GoogleSignIn.signInForTest();
        moto.mSignInHelper.signOut();
        assertNull(GoogleSignIn.getLastSignedInAccount(moto));
    }
}
