/*
 * Exposes four POST endpoints for return-home tasks and panorama sessions as RxJava Observables,
 * built from BaseApi's shared Retrofit when the class loads. Each wrapper subscribes on the IO
 * scheduler. Only the two panorama wrappers also switch delivery to the Android main thread, so
 * callers of goHome and goHomeFinish receive results on an IO thread unless they add their own
 * observeOn.
 */
package com.telnovan.netlib.api;

import com.telnovan.netlib.beans.BaseModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class DJiFlyApi extends BaseApi {
    private interface DjiFlyService {
        @POST("api/shepherd/uavtask/goHome")
        Observable<BaseModel> goHome(@Body Map<String, Object> params);

        @POST("api/shepherd/uavtask/finish")
        Observable<BaseModel> goHomeFinish(@Body Map<String, Object> params);

        @POST("api/panoHelper/start")
        Observable<BaseModel> getPanoramaInfomation();

        @POST("api/panoHelper/finish")
        Observable<BaseModel> finishAndUploadPanorama(@Body Map<String, Object> params);
    }


    /**
     * This is created during static initialization, so the first use of this class calls
     * BaseApi.getRetrofit. If no Retrofit exists yet, that call fixes the base URL from
     * NetLocalConfig at that moment.
     */
    protected final static DjiFlyService service = getRetrofit()
            .create(DjiFlyService.class);

    public static Observable<BaseModel> goHome(Map<String, Object> params) {
        // There is no observeOn, so the BaseModel is emitted on the IO thread that ran the call.
        return service.goHome(params).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> goHomeFinish(Map<String, Object> params) {
        return service.goHomeFinish(params).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getPanoramaInfomation() {
        // subscribeOn moves the network call to the IO pool, and observeOn delivers the result on
        // the main thread. The order of the two operators in the chain does not change this.
        return service.getPanoramaInfomation().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> finishAndUploadPanorama(Map<String, Object> params) {
        return service.finishAndUploadPanorama(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
