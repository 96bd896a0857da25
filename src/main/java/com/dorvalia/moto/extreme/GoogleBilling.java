/*
 * Wraps an in-app billing helper for a fixed list of seven consumable products. The constructor
 * starts setup asynchronously. On success it queries the inventory with product details and caches
 * the result for price and currency lookups. Any owned product found by an inventory query is
 * consumed and reported through Moto.paySuccess(true). A purchase made through buyStuff is
 * consumed and reported through Moto.paySuccess(false). After a failed setup mIabHelper is null,
 * and every listener and buyStuff check for that and return early.
 */
package com.dorvalia.moto.extreme;

import android.content.Context;
import android.util.Log;

import com.common.util.IabHelper;
import com.common.util.IabResult;
import com.common.util.Inventory;
import com.common.util.Purchase;
import com.common.util.SkuDetails;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GoogleBilling {
    /**
     * Becomes null when setup fails, which every callback and buyStuff check before doing
     * anything.
     */
    public IabHelper mIabHelper;
    int mCurSku = 0;

    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Indexed by the key passed to buyStuff, so the order of entries fixes which product each key
     * buys.
     */
    String skuId[] = new String[] {
            "com.moto.scorpio", //
            "com.moto.ares", //
            "com.moto.knightj", //
            "com.moto.reborn", //
            "com.moto.skipmission", //
            "com.moto.superskipmission", //
            "com.moto.pet"
    };

    Moto mActivity = null;
    Context mContext = null;

    /**
     * Null until an inventory query succeeds, so price and currency lookups use their defaults
     * before that.
     */
    Inventory m_inventory; // product details from the last inventory query

    /**
     * The context must be a Moto instance, since it is cast directly and later used to launch the
     * purchase flow; the helper itself only gets the application context.
     */
    public GoogleBilling(Context ctx) {
        mActivity = (Moto)ctx;
        mContext = ctx.getApplicationContext();

        mIabHelper = new IabHelper(mContext, base64EncodedPublicKey);
        showDebug("Starting setup.");
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup nulls the helper, which disables buying and makes all later
                // callbacks return early.
                if (!result.isSuccess()) {
                    mIabHelper = null;
                }
                if (mIabHelper == null)
                    return;
                showDebug("Setup successful. Querying inventory.");
                try {
                    // Query for SKUs and add them to the Array.
                    List<String> additionalSkuList = new ArrayList<>();
                    additionalSkuList.add("com.moto.scorpio");
                    additionalSkuList.add("com.moto.ares");
                    additionalSkuList.add("com.moto.knightj");
                    additionalSkuList.add("com.moto.reborn");
                    
                    additionalSkuList.add("com.moto.skipmission") ;
                    additionalSkuList.add("com.moto.superskipmission");
                    additionalSkuList.add("com.moto.pet");
                    // Passing true requests product details for these SKUs, which getPrice and
                    // getCountryCode later read from the cached inventory.
                    mIabHelper.queryInventoryAsync(true, additionalSkuList, null, mGotInventoryListener);

                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the currency code from the product details, or NONE when the inventory is not loaded
     * or has no details for the SKU.
     */
    public String getCountryCode(String strsku) {
        String strCode = "NONE";
        if (m_inventory != null) {
            SkuDetails info = m_inventory.getSkuDetails(strsku);
            if (info != null) {
                strCode = info.getPriceCurrencyCode();
            }
        }
        showDebug("getCountryCode " + strCode);
        return strCode;
    }

    public String getPrice(String strsku) {
        // Falls back to 0.99 when no product details are available.
        float price = 0.99f;
        if (m_inventory != null) {
            SkuDetails info = m_inventory.getSkuDetails(strsku);
            if (info != null) {
                // Store prices come in micros: 1990000 becomes 1.99 and 2000000 becomes 2.0.
                price = ((float)info.getPriceAmountMicros()) / 1000000;
            }
            showDebug(strsku + " " + price);
        }

        // Whole amounts are printed without decimals: 2.0 has a fractional part of 0 and returns
        // "2", while 1.99 returns "1.99".
        if (price - Math.floor(price) <= 0.001)
            return String.valueOf((int)price);
        else
            return String.valueOf(price);

    }

    private String getIdfa(Context context) {
        try {
            Method method = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil")
                                 .getMethod("isGooglePlayServicesAvailable", Context.class);
            Integer ret = (Integer)method.invoke(null, context);

            if (ret != null && ret == 0) {

                Method method2 =
                        Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                             .getMethod("getAdvertisingIdInfo", Context.class);
                Object infoObj = method2.invoke(null, context);
                if (infoObj == null) {
                    return null;
                }
                Method method3 = infoObj.getClass().getMethod("getId");
                return (String)method3.invoke(infoObj);
            }
        } catch (Exception e) {

        }

        return null;
    }

    public void showDebug(String str) {
        Log.d("GoogleBilling", str);
    }

    /**
     * Queries owned purchases without product details. The results go through the same inventory
     * listener, which consumes the first owned product it finds.
     */
    public void restore() {
        try {
            showDebug(" Querying inventory.");
            mIabHelper.queryInventoryAsync(mGotInventoryListener);

        } catch (IabHelper.IabAsyncInProgressException e) {
            showDebug(" Querying inventory failed");
            Moto.paySuccess(true);
            e.printStackTrace();
        }
    }

    /**
     * The key must be a valid index into skuId, otherwise the array access throws.
     */
    public void buyStuff(int key) {
        if (mIabHelper == null)
            return;
        if (mIabHelper.couldMakeIAP()) {
            try {
                // 10001 is the request code for the purchase flow, and the empty string is the
                // developer payload.
                mIabHelper.launchPurchaseFlow(mActivity, skuId[key], 10001, mPurchaseFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                showDebug("buyStuff launchPurchaseFlow failed");
            }
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    showDebug("Purchase finished: " + result + ", purchase: " + purchase);
                    if (mIabHelper == null)
                        return;
                    // Failed or cancelled purchases are dropped without consuming or reporting
                    // anything.
                    if (result.isFailure()) {
                        return;
                    }
                    if (!verifyDeveloperPayload(purchase)) {
                        return;
                    }

                    try {
                        // Consuming the purchase makes the product buyable again. Payment is only
                        // reported once consumption succeeds.
                        mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                    catch (IabHelper.IabAsyncInProgressException e) {
                        showDebug("buyStuff OnIabPurchaseFinishedListener consumeAsync failed");
                        e.printStackTrace();
                    }
                }
            };

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {

                    if (mIabHelper == null)
                        return;
                    if (result.isSuccess()) {
                        // false marks a fresh purchase, as opposed to the true sent for purchases
                        // recovered by an inventory query.
                        Moto.paySuccess(false);
                    } else {
                        showDebug("buyStuff OnConsumeFinishedListener  failed");
                    }

                }
            };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    showDebug("QueryInventoryFinishedListener");
                    if (mIabHelper == null)
                        return;
                    if (result.isFailure()) {
                        showDebug("Failed to query inventory: " + result);
                        return;
                    } 
                    // Caching the inventory here is what lets getPrice and getCountryCode return
                    // store values.
                    m_inventory = inventory;
                    showDebug(" inventory " + m_inventory.getSkuDetails("g7_spaa1701090.noads.099"));
                    showDebug("Query inventory was successful. ");
                    // Checked in this order, so when several products are owned the earliest one
                    // in the list is consumed first.
                    String[] query = new String[] {
                            "com.moto.scorpio", //
                            "com.moto.ares", //
                            "com.moto.knightj", //
                            "com.moto.reborn", //
                            "com.moto.skipmission", //
                            "com.moto.superskipmission", //        
                            "com.moto.pet"
                    };
                    for (int i = 0; i < query.length; i++) {
                        Purchase gasPurchase = inventory.getPurchase(query[i]);
                        if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                            showDebug("We have stuff "+gasPurchase.getSku()+" Consuming it.");

                            try {
                                // Looks the purchase up again by its SKU, which yields the same
                                // owned purchase found above.
                                mIabHelper.consumeAsync(inventory.getPurchase(gasPurchase.getSku()),
                                        mQueryConsumeFinished);
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                            // Stops after starting one consumption because the helper runs one
                            // asynchronous operation at a time. Other owned products stay owned
                            // until a later query.
                            return;
                        }
                    }

                }
            };
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mQueryConsumeFinished =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    showDebug("mQueryConsumeFinished finished. Purchase: " + purchase
                            + ", result: " + result);
                    if (mIabHelper == null)
                        return;
                    if (result.isSuccess()) {
                        // Reports a recovered purchase with true; a failed consumption is not
                        // reported.
                        Moto.paySuccess(true);
                    }
                }
            };

}
