/*
 * Fetches one airport's details by id through a single GET; the request runs on the io scheduler
 * and the BaseModel is delivered on the main thread.
 */
package com.telnovan.netlib.api;

import com.telnovan.netlib.beans.BaseModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 机场（机库）接口。ResultExt 为 ApronDetail 的 JSON。
 */
public class ApronApi extends BaseApi {

    protected static final ApronService service = getRetrofit().create(ApronService.class);

    // 获取机场详情（含地理围栏高度）
    public static Observable<BaseModel> getApronDetail(String id) {
        return service.getApronDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private interface ApronService {

        /**
         * The caller's id goes into the query string as given.
         */
        @GET("api/shepherd/uav/airport/detail")
        Observable<BaseModel> getApronDetail(@Query("id") String id);
    }
}
