// Stand-in for HUAWEI Ads' AdParam: the ad service is not rebuilt, so a request carries nothing.
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
