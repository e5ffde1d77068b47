// Stand-in for the AMap search SDK's GeocodeSearch (not served).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * 逆地理编码：没有地名服务，地址文字由查询点的坐标生成（如 “北纬39.90923° 东经116.39743°”），
 * 在主线程 Looper 上异步回调 onRegeocodeSearched，返回码 1000 表示成功。
 */
public class GeocodeSearch {

    /** 查询点为 WGS-84（GPS）坐标。 */
    public static final String GPS = "gps";

    private static final int CODE_SUCCESS = 1000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * No network query is made: the text is built from the point's coordinates, and the query's
     * radius and coordinate type are ignored. The result always reports code 1000, whereas the
     * AMap SDK asks its geocoding service and can report errors.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String text = String.format(Locale.US, "%s%.5f° %s%.5f°",
                point.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(point.getLatitude()),
                point.getLongitude() >= 0 ? "东经" : "西经", Math.abs(point.getLongitude()));
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(text, text));
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onRegeocodeSearched(result, CODE_SUCCESS);
            }
        });
    }
}
