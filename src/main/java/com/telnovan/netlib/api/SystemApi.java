/*
 * Wraps each server endpoint in a static method that returns an RxJava Observable of BaseModel.
 * Every method takes its call from one shared Retrofit service proxy, runs the request on the io
 * scheduler and delivers the result on the Android main thread. Nothing is sent until a caller
 * subscribes, and each subscription sends its own request.
 */
package com.telnovan.netlib.api;

import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.task.TaskStartRequest;
import com.telnovan.netlib.beans.task.TbTaskTimingHistory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class SystemApi extends BaseApi {
    /**
     * Created once when the class is initialised, from the Retrofit instance that getRetrofit
     * returns; if creation throws, class initialisation fails and no method here can be used.
     */
    protected static final SystemService service = getRetrofit().create(SystemService.class);

    // isbinding
    public static Observable<BaseModel> isbinding(String controlSequence) {
        // subscribeOn puts the network call on the io scheduler wherever it stands in the chain,
        // while observeOn affects only what follows it, so onNext and onError reach the subscriber
        // on the main thread.
        return service.isbinding(controlSequence)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // addNewDeviceV319
    public static Observable<BaseModel> addDevice(Map<String, Object> addDevice) {
        // The map is sent as the request body, and its entries become the body fields when the
        // converter serialises them.
        return service.addDevice(addDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 取消召回牧羊犬
    public static Observable<BaseModel> getRecoverShepher(String uavId) {
        // Sends a PUT with uavId as a query parameter and no request body.
        return service.getRecoverShepher(uavId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取无人机任务详情
    public static Observable<BaseModel> getUavTask(String uavId) {
        return service.getUavTaskDetail(uavId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取定时任务详情
    public static Observable<BaseModel> getTimingUavTaskDetail(String thId) {
        return service.getTimingUavTaskDetail(thId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 根据任务id 查询任务详情
    public static Observable<BaseModel> getUavTaskDetailByTkId(String tkId) {
        // Uses a different path from getUavTask and is keyed by task id, where getUavTask is keyed
        // by uavId.
        return service.getUavTaskDetailByTkId(tkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 根据机场id 获取定时任务历史信息
    public static Observable<BaseModel> getTimingHistoryByAirportId(String airportId) {
        return service.getTimingHistoryByAirportId(airportId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> startTask(TaskStartRequest request) {
        // The request object is serialised by the converter and sent as the POST body.
        return service.startTask(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> processTimingTask(TbTaskTimingHistory request) {
        return service.processTimingTask(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paths have no leading slash, so Retrofit resolves each one relative to the base URL and
     * keeps any path the base URL ends with.
     */
    private interface SystemService {

        @GET("api/Device/isbinding")
        Observable<BaseModel> isbinding(@Query("controlSequence") String controlSequence);

        @POST("api/Device/addNewDeviceV319")
        Observable<BaseModel> addDevice(@Body Map<String, Object> request);

        @PUT("api/shepherd/uavtask/recover/cancel")
        Observable<BaseModel> getRecoverShepher(@Query("uavId") String uavId);

        @GET("api/shepherd/uavtask/detail")
        Observable<BaseModel> getUavTaskDetail(@Query("uavId") String uavId);

        /**
         * 获取定时任务详情（thId查询）
         * 路径：api/shepherd/uav/airport/timing/getTaskInfoByThId
         */
        @GET("api/shepherd/uav/airport/timing/getTaskInfoByThId")
        Observable<BaseModel> getTimingUavTaskDetail(@Query("thId") String thId);

        @GET("api/shepherd/uav/task/detail")
        Observable<BaseModel> getUavTaskDetailByTkId(@Query("tkId") String tkId);

        @GET("api/shepherd/uav/airport/timing/getTimingHistoryByAirportId")
        Observable<BaseModel> getTimingHistoryByAirportId(@Query("airportId") String airportId);

        @POST("api/shepherd/uavtask/start")
        Observable<BaseModel> startTask(@Body TaskStartRequest request);

        @POST("api/shepherd/uav/airport/timing/processTimingTask")
        Observable<BaseModel> processTimingTask(@Body TbTaskTimingHistory request);
    }
}
