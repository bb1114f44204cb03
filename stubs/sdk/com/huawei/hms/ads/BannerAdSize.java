// Stand-in for HUAWEI Ads' BannerAdSize: a banner's width and height in dp.
package com.huawei.hms.ads;

public class BannerAdSize {

    public static final BannerAdSize BANNER_SIZE_300_250 = new BannerAdSize(300, 250);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
