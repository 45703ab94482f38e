// Not part of the Polyv SDK: the one setting of the Polyv SDK stand-in. Its HTTP calls (login-token
// check, playback type, live status, class detail) go to paths of the stand-in's own under baseUrl,
// read each time a service is made, so a test sets it to MockWebServer's url first.
package com.easefun.polyv.foundationsdk.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PolyvStandIn {
    /** Base URL of the Polyv API stand-in (ends with '/'). */
    public static String baseUrl = "http://localhost/";

    private PolyvStandIn() {
    }

    public static <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
