/*
 * Builds panorama web page addresses and reads photo GPS data. getShareBaseUrl fetches the
 * base-address JSON from the server once and caches it in sPanoParam. It then passes the JSON to
 * deliverUrl, which picks the field for the requested type and appends the id. exif2Loc works on
 * its own, turning a file's EXIF position into a Location.
 */
package com.garsalix.djiremotecontrol.utils.media;

import android.location.Location;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.garsalix.fslog.FsLog;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.api.DjiMediaApi;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 媒体相关工具：全景网页地址、图片 EXIF 定位
 */
public class MediaUtil {

    /**
     * 全景网页类型，每种对应服务器 panoParam 应答（ResultExt 的 JSON）中的一个基础地址字段
     */
    public enum PanoramaResourceWebType {
        SHARE("shareUrl"),                  // 成果分享/查看
        SHARE_MYPROJECT("myProjectShareUrl"), // 我的作品分享/查看
        EDIT("editUrl");                    // 我的作品编辑

        /**
         * JSON key looked up in the cached panoParam object.
         */
        private final String paramKey;

        PanoramaResourceWebType(String paramKey) {
            this.paramKey = paramKey;
        }

        public String getParamKey() {
            return paramKey;
        }
    }

    /**
     * 网页地址回调
     */
    public interface WebUrlCallback {
        void onUrl(String url);
    }

    /**
     * 服务器返回的基础地址（JSON），成功一次后缓存
     */
    private static volatile JSONObject sPanoParam;

    /**
     * 取得全景网页地址：基础地址（来自 panoParam）后拼接 id 参数，
     * 例如 基础地址 "https://h/pano/share" 与 id "12" 得到 "https://h/pano/share?id=12"。
     * 只有取得地址时才回调；失败时提示。
     */
    public static void getShareBaseUrl(String id, PanoramaResourceWebType type, WebUrlCallback callback) {
        if (sPanoParam != null) {
            deliverUrl(sPanoParam, id, type, callback);
            return;
        }
        // Calls made before the cache is filled each start their own request, and the last
        // response to arrive is the one cached.
        DjiMediaApi.getPanoramaWebBaseUrl().subscribe(model -> {
            if (model == null || !model.isSuccess() || TextUtils.isEmpty(model.getResultExt())) {
                // A null model gets a generic message; otherwise the server's own message is
                // shown.
                ToastUtils.showToast(model == null ? "获取全景地址失败" : model.getMsg());
                return;
            }
            // Parsing happens before the cache is set, so text that fails to parse is never
            // stored.
            JSONObject panoParam = new JSONObject(model.getResultExt());
            sPanoParam = panoParam;
            deliverUrl(panoParam, id, type, callback);
        }, throwable -> {
            FsLog.e("获取全景地址失败", throwable);
            ToastUtils.showToast(throwable.getMessage());
        });
    }

    private static void deliverUrl(JSONObject panoParam, String id, PanoramaResourceWebType type, WebUrlCallback callback) {
        // optString returns an empty string for a missing key, so a missing field ends in the
        // toast below.
        String baseUrl = panoParam.optString(type.getParamKey());
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.showToast("获取全景地址失败");
            return;
        }
        // If the base address already has a query string, the id is joined with & instead of ?;
        // for example, a base ending in ?a=1 with id 12 ends in ?a=1&id=12.
        String url = baseUrl + (baseUrl.contains("?") ? "&" : "?") + "id=" + id;
        FsLog.d("全景网页地址：" + url);
        // On a cache hit the callback runs on the caller's thread; otherwise it runs on whatever
        // thread delivers the response.
        callback.onUrl(url);
    }

    /**
     * 从图片 EXIF 读取 GPS 定位
     *
     * @return 无定位信息或读取失败时为 null
     */
    public static Location exif2Loc(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // getLatLong returns null when the file has no GPS tags.
            double[] latLong = exif.getLatLong();
            if (latLong == null) {
                return null;
            }
            Location location = new Location("exif");
            location.setLatitude(latLong[0]);
            location.setLongitude(latLong[1]);
            // NaN is the marker for a missing tag, so the Location gets an altitude only when the
            // file has one.
            double altitude = exif.getAltitude(Double.NaN);
            if (!Double.isNaN(altitude)) {
                location.setAltitude(altitude);
            }
            return location;
        } catch (IOException e) {
            // Only IOException is caught here; the failure is logged and null is returned.
            FsLog.e("读取图片EXIF失败：" + filePath, e);
            return null;
        }
    }
}
