// Stand-in for the AMap search SDK's GeocodeResult (not served).
package com.amap.api.services.geocoder;

/**
 * 正向地理编码结果；代码只在监听接口里接收它，此处不产生。
 */
public class GeocodeResult {
}
