// Stand-in for HUAWEI Map Kit's OnMapReadyCallback: receives the map of a MapView.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {

    void onMapReady(HuaweiMap huaweiMap);
}
