// Stand-in for Play billing (not had here): answers at once, as the store would, and unpaid:
// only a test's own call to putInStore puts an owned item or a price in its store.
package com.common.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class IabHelper {
    final Inventory mStore = new Inventory();
    boolean mSetupDone = false;

    /**
     * Both arguments are ignored here; Play billing's IabHelper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void putInStore(Purchase purchase) {
        mStore.mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public void putInStore(SkuDetails details) {
        mStore.mSkuMap.put(details.getSku(), details);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public boolean couldMakeIAP() {
        return mSetupDone;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    /**
     * This answers at once on the calling thread and ignores its query options; the real helper
     * queries on a background thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
            List<String> moreSubsSkus, QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        inventory.mSkuMap.putAll(mStore.mSkuMap);
        inventory.mPurchaseMap.putAll(mStore.mPurchaseMap);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    /**
     * This answers at once from its store without starting the purchase screen.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        Purchase purchase = mStore.getPurchase(sku);
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        mStore.mPurchaseMap.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
