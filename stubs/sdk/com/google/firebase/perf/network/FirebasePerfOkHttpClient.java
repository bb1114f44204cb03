// Stand-in for Firebase Performance's OkHttp wrapper: the network timing is not rebuilt, the call
// is handed on to OkHttp as it is.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
