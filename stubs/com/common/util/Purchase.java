// Stand-in for Play billing (not had here): an owned item.
package com.common.util;

public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
