// Stand-in for HUAWEI Ads' AdListener: the callbacks of a banner's load.
package com.huawei.hms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }
}
