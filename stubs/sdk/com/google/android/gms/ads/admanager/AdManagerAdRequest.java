// Stand-in for Google Ad Manager's AdManagerAdRequest: the ad service is not rebuilt, so targeting
// and network extras are taken and dropped.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class AdManagerAdRequest extends AdRequest {

    public static class Builder {

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
