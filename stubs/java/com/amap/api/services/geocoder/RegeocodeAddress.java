// Stand-in for the AMap search SDK's RegeocodeAddress (not served).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码地址。没有地名库：只有 formatAddress 和 district，内容是查询点坐标的文字描述，
 * 其余字段为空。
 */
public class RegeocodeAddress {

    private final String mFormatAddress;
    private final String mDistrict;

    public RegeocodeAddress(String formatAddress, String district) {
        mFormatAddress = formatAddress;
        mDistrict = district;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public List<PoiItem> getPois() {
        return new ArrayList<>();
    }

    public List<BusinessArea> getBusinessAreas() {
        return new ArrayList<>();
    }

    public String getBuilding() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getCity() {
        return "";
    }

    public String getProvince() {
        return "";
    }
}
