/*
 * Wraps the media, OSS and panorama endpoints as RxJava Observables built from BaseApi's shared
 * Retrofit when the class loads. Some wrappers pass the caller's map straight through. Others
 * build a small parameter map from plain arguments, and Gson's converter turns it into the JSON
 * request body. Every wrapper subscribes on the IO scheduler. Most also deliver on the Android
 * main thread, but uploadResource, uploadOneResource and uploadOnePanoramaResource do not, so
 * their results arrive on an IO thread.
 */
package com.telnovan.netlib.api;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.beans.oss.OssStsBean;
import com.garsalix.fslog.FsLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

@SuppressWarnings("unused")
public class DjiMediaApi extends BaseApi {

    /**
     * Retrofit resolves paths without a leading slash relative to the base URL's path, and paths
     * with a leading slash against the host root. For example, with a base path of /app/, "api/x"
     * becomes /app/api/x, while "/api/x" becomes /api/x.
     */
    private interface DjiMediaService {

        @GET("api/shepherd/app/media/detail")
        Observable<BaseModel> mediaDetail(@Query("id") String id,
                                          @Query("achieveType") String achieveType,
                                          @Query("eventId") String eventId);

        @GET("api/shepherd/app/media")
        Observable<BaseModel> mediaFile(@Query("id") String id,
                                        @Query("pageSize") String pageSize);

        @GET("api/shepherd/ossUpload")
        Observable<BaseModel> ossConfig();

        /**
         * This is the only endpoint here that Gson maps straight to OssStsBean instead of the
         * BaseModel wrapper.
         */
        @GET("api/AliYOss/GetSTS")
        Observable<OssStsBean> ossStsServer();

        /**
         * Sent as multipart/form-data. The file goes in the part the caller built, and moduleName
         * goes in a form field of that name.
         */
        @Multipart
        @POST("/web/ossService/apiUpload")
        Observable<BaseModel> uploadResource(@Part MultipartBody.Part file, @Part("moduleName") RequestBody moduleName);

        @POST("api/achievement/uploadAllAccessory")
        Observable<BaseModel> uploadAllResource(@Body Map<String, Object> params);

        @POST("api/achievement/uploadAllAccessoryOne")
        Observable<BaseModel> uploadOneResource(@Body Map<String, Object> params);

        @POST("api/panoHelper/uploadAllAccessory")
        Observable<BaseModel> uploadAllPanoramaResource(@Body Map<String, Object> params);

        @POST("api/panoHelper/uploadAllAccessoryOne")
        Observable<BaseModel> uploadOnePanoramaResource(@Body Map<String, Object> params);

        @GET("api/shepherd/media/upload")
        Observable<BaseModel> getMediaDetailByTkId(@Query("tkId") String tkId);

        @GET("api/videoLive/pushUrl")
        Observable<BaseModel> getRtmpPushUrl(@Query("deviceId") String deviceId);

        @POST("/api/panoHelper/achi/list")
        Observable<BaseModel> getPanoramicResList(@Body Map<String, Object> params);

        @POST("/api/panoHelper/project/rename")
        Observable<BaseModel> projectRename(@Body Map<String, Object> params);

        @POST("/api/panoHelper/achi/reName")
        Observable<BaseModel> panoramaRename(@Body Map<String, Object> params);

        @GET("/api/panoHelper/achi/del")
        Observable<BaseModel> deleteById(@Query("id") String id);

        @POST("/api/panoHelper/achi/delBatch")
        Observable<BaseModel> deleteByIdList(@Body Map<String, Object> params);

        @POST("/api/panoHelper/achi/cancle")
        Observable<BaseModel> cancelById(@Body Map<String, Object> params);

        @POST("/api/panoHelper/achi/cancleBatch")
        Observable<BaseModel> cancelByIdList(@Body Map<String, Object> params);

        @GET("/api/panoHelper/achi/downLoad")
        Observable<BaseModel> downloadById(@Query("id") String id);

        @POST("/api/panoHelper/opus/page")
        Observable<BaseModel> getMyProjectList(@Body Map<String, Object> params);

        @POST("/api/panoHelper/opus/insert")
        Observable<BaseModel> addNewPanoramaToMyProject(@Body Map<String, Object> params);

        @POST("/api/panoHelper/opus/rename")
        Observable<BaseModel> myPanoramaRename(@Body Map<String, Object> params);

        @GET("/api/panoHelper/opus/logicDelete")
        Observable<BaseModel> myPanoramaDeleteById(@Query("id") String id);

        @POST("/api/panoHelper/achi/createLocal")
        Observable<BaseModel> uploadLocalPanorama(@Body Map<String, Object> params);

        @POST("/api/panoHelper/achi/createLocalV2")
        Observable<BaseModel> uploadLocalPhoList(@Body Map<String, Object> params);

        @GET("/api/panoHelper/panoParam")
        Observable<BaseModel> getPanoramaWebBaseUrl();
    }

    /**
     * Built in static initialization, like the other API classes, so loading this class may be
     * what first creates the shared Retrofit.
     */
    protected final static DjiMediaService service = getRetrofit()
            .create(DjiMediaService.class);

    public static Observable<BaseModel> mediaDetail(String id, String achieveType, String eventId) {
        return service.mediaDetail(id, achieveType, eventId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> mediaFile(String id, String pageSize) {
        return service.mediaFile(id, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getOssConfig() {
        return service.ossConfig().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<OssStsBean> getOssStsServer() {
        return service.ossStsServer().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    public static Observable<BaseModel> uploadResource(File file, String mediaType) {
        // MediaType.parse returns null for a string it cannot parse. The file part is then sent
        // with no Content-Type of its own.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
        // The form field is named "file", and the server receives the local file's name as the
        // filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);//根据文件和文件类型构建表单数据

        // The module name is always "achievement" and is sent as a text/plain part.
        String moduleName = "achievement";

        RequestBody moduleNameRequestBody = RequestBody.create(MediaType.parse("text/plain"), moduleName);
        // There is no observeOn, so the upload result is emitted on the IO thread.
        return service.uploadResource(part, moduleNameRequestBody).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadAllResource(Map<String, Object> params) {
        return service.uploadAllResource(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadOneResource(Map<String, Object> params) {
        // Unlike uploadAllResource, this wrapper does not switch to the main thread, so
        // subscribers must not touch views directly.
        return service.uploadOneResource(params).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadAllPanoramaResource(Map<String, Object> params) {
        return service.uploadAllPanoramaResource(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadOnePanoramaResource(Map<String, Object> params) {
        return service.uploadOnePanoramaResource(params).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getMediaDetailByTkId(String tkId) {
        return service.getMediaDetailByTkId(tkId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getRtmpUrl(String deviceId) {
        return service.getRtmpPushUrl(deviceId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getPanoramicResList(String achievementStatus, String achievementName) {
        // Gson's default settings drop null map values when writing JSON. A null achievementName
        // is therefore missing from the body rather than sent as null.
        Map<String, Object> params = new HashMap<>();
        params.put("achievementStatus", achievementStatus);
        params.put("achievementName", achievementName);
        return service.getPanoramicResList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> projectRename(String spId, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("spId", spId);
        params.put("name", name);
        // Logs the parameter map in the form CommonUtil.map2str produces before sending.
        FsLog.d(CommonUtil.map2str(params));
        return service.projectRename(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> panoramaRename(String id, String reName) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("reName", reName);
        FsLog.d(CommonUtil.map2str(params));
        return service.panoramaRename(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteById(String id) {
        return service.deleteById(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> deleteByIdList(String[] idList) {
        Map<String, Object> params = new HashMap<>();
        // Gson writes the String array as a JSON array. For example, {"a","b"} becomes
        // {"idList":["a","b"]}.
        params.put("idList", idList);
        FsLog.d(CommonUtil.map2str(params));
        return service.deleteByIdList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> cancelById(String id) {
        // The 1 is only an initial capacity. The map grows as needed, as it does with the four
        // entries in getMyProjectList.
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        return service.cancelById(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> cancelByIdList(String[] idList) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("idList", idList);
        return service.cancelByIdList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> downloadById(String id) {
        return service.downloadById(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * All four values are Strings, so they are sent as JSON strings. For example, pageNum "1" is
     * sent as "1", not 1.
     */
    public static Observable<BaseModel> getMyProjectList(String pageNum, String pageSize, String opusName, String orderBy) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("opusName", opusName);
        params.put("orderBy", orderBy);
        return service.getMyProjectList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> addMyProjectPanorama(String opusName, List<Map<String, String>> upScenes) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("opusName", opusName);
        // Each map in upScenes becomes one JSON object in an array, and coverFileStr is always
        // sent as an empty string.
        params.put("upScenes", upScenes);
        params.put("coverFileStr", "");
        return service.addNewPanoramaToMyProject(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> myPanoramaRename(String id, String opusName) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("opusName", opusName);
        FsLog.d(CommonUtil.map2str(params));
        return service.myPanoramaRename(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> myPanoramaDeleteById(String id) {
        return service.myPanoramaDeleteById(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadLocalPanoramaResource(Map<String, Object> params) {
        // The caller's map is sent unchanged as the JSON body, so the caller chooses every field.
        return service.uploadLocalPanorama(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> uploadLocalPhoListResource(Map<String, Object> params) {
        return service.uploadLocalPhoList(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel> getPanoramaWebBaseUrl() {
        // No parameters are sent. The base URL comes back inside the BaseModel response.
        return service.getPanoramaWebBaseUrl().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
