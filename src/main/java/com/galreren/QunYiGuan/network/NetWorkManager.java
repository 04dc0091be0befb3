package com.galreren.QunYiGuan.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client for every request. When the system property server.url is set, it is the base
 * URL of every Retrofit in place of the one the model names, so a run can point the app at a
 * server on this machine.
 */
public class NetWorkManager {
    private static NetWorkManager mInstance;
    private static OkHttpClient client = new OkHttpClient();

    public static NetWorkManager builder() {
        if (mInstance == null) {
            mInstance = new NetWorkManager();
        }
        return mInstance;
    }

    public Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Cancels every call the client has queued or running.
     */
    public static void connectionStop() {
        client.dispatcher().cancelAll();
    }
}
