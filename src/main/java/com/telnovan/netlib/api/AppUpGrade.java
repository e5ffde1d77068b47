/*
 * Asks the backend for the latest app version. The current version code and app type are sent as
 * query parameters, and the raw BaseModel is emitted on the main thread after the request runs on
 * the io scheduler.
 */
package com.telnovan.netlib.api;

import com.telnovan.netlib.beans.BaseModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 应用版本检查。ResultExt 为最新版本信息的 JSON（innerVersionCode、versionCode、updateDescribe、
 * updateModeId、apkAddress、apkName），是否升级由调用方比较版本号决定。
 */
public class AppUpGrade extends BaseApi {

    /**
     * Built once from BaseApi's Retrofit when the class is initialised.
     */
    protected static final AppUpGradeService service = getRetrofit().create(AppUpGradeService.class);

    // 检查新版本
    public static Observable<BaseModel> checkUpGrade(String versionCode, String appType) {
        return service.checkUpGrade(versionCode, appType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private interface AppUpGradeService {

        /**
         * Both parameters are strings and are passed through as given, with no formatting or
         * checks here.
         */
        @GET("api/app/version/check")
        Observable<BaseModel> checkUpGrade(@Query("versionCode") String versionCode,
                                           @Query("appType") String appType);
    }
}
