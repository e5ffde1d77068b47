/*
 * Lazily builds one shared OkHttpClient and one Retrofit on top of it, which subclasses use
 * through getRetrofit to create their service interfaces. Every request passes through a network
 * interceptor. Before sending, it adds a "token" header when NetConfig holds a user with a token.
 * After the response arrives, it records whether the server is up, clears the token on 401, or
 * stores and persists a new token that the server returns in the "token" response header.
 */
package com.telnovan.netlib.api;

import android.text.TextUtils;
import android.util.Log;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.fslog.FsLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi {

    /**
     * Shared by every subclass. It is set on the first getRetrofit call and never replaced
     * afterwards.
     */
    private static Retrofit mRetrofit;
    private static OkHttpClient mClient;

    /**
     * Built once on first use, with the URL NetLocalConfig holds then (the one DebugManager chose
     * for the net type); later changes to NetLocalConfig do not reach an already built Retrofit.
     */
    protected static Retrofit getRetrofit() {
        if (null == mRetrofit) {

            Log.d("netWorkType--->", "aaaaa" + NetLocalConfig.getInstance().getUrl());
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(NetLocalConfig.getInstance().getUrl())
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())//添加Json转换器
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())//添加rxjava适配器
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Uses the same lazy pattern as getRetrofit, so there is one client for all requests. It is
     * built on first call, which is normally from inside getRetrofit.
     */
    protected static OkHttpClient getClient() {
        if (null == mClient) {
            mClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request myRequest = request;
                            UserInfo userInfo = NetConfig.getInstance().getUserInfo();
                            if (userInfo != null && userInfo.getToken() != null) {
                                // addHeader appends rather than replaces, so a "token" header the
                                // caller already set would be sent alongside this one.
                                myRequest = chain.request().newBuilder()
                                        .addHeader("token", userInfo.getToken()).build();
                            }
                            chain.connection();

                            Response response = chain.proceed(myRequest);
                            int responseCode = response.code();
                            if (responseCode != 200) {
                                FsLog.d("responseCode=" + responseCode);
                            }
                            // Any status below 500 counts as the server being reachable. For
                            // example, a 404 sets true and a 503 sets false.
                            NetConfig.getInstance().setServerOk(responseCode < 500);
                            if (responseCode == 401) {
                                FsLog.e("401 - token 过期");
                                NetConfig.getInstance().setToken(null);
                            } else {
                                String token = response.header("token");
                                if (!TextUtils.isEmpty(token)) {
                                    NetConfig.getInstance().setToken(token);
                                    // After a new token is stored, the whole user info is turned
                                    // into JSON, passed through CommonUtil.encryptStr, and saved
                                    // under "user_info", so the stored copy follows the latest
                                    // token.
                                    SpUtil.putString("user_info", CommonUtil.encryptStr(CommonUtil.toJson(NetConfig.getInstance().getUserInfo())));
                                }
                                ResponseBody resultBody = response.body();
                                if (resultBody != null) {
                                    // Requesting Long.MAX_VALUE bytes makes Okio read the body
                                    // until end of stream into its buffer before the response is
                                    // returned. Callers then read from that buffer.
                                    resultBody.source().request(Long.MAX_VALUE);
                                }
                            }
                            return response;
                        }
                    })
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }
}
