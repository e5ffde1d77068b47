/*
 * Holds one point-of-interest search record (city, keyword, coordinates, search count, district
 * and address) and carries it between Android components as a Parcelable. writeToParcel writes the
 * nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two must change together, since a Parcel stores no field names and
 * a mismatch shifts every later value.
 */
package com.garsalix.djiremotecontrol.bean.net;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItemBean implements Parcelable {
    private String CityCode ;//城市编码
    private String CityName ;//城市名称
    private String KeywordName ;//关键字名称
    private String KeywordCode ;//关键字代码
    private double Latitude ; //纬度
    private double Longitude ;//经度
    private int SearchNum ;//搜索数量
    private String district ;//地区
    private String address ;//地址信息

    /**
     * Empty constructor for filling the bean through setters; numbers start at 0 and strings at
     * null.
     */
    public PoiItemBean() {
    }

    protected PoiItemBean(Parcel in) {
        CityCode = in.readString();
        CityName = in.readString();
        KeywordName = in.readString();
        KeywordCode = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        SearchNum = in.readInt();
        district = in.readString();
        address = in.readString();
    }

    /**
     * Android reads this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PoiItemBean> CREATOR = new Creator<PoiItemBean>() {
        @Override
        public PoiItemBean createFromParcel(Parcel in) {
            return new PoiItemBean(in);
        }

        @Override
        public PoiItemBean[] newArray(int size) {
            return new PoiItemBean[size];
        }
    };

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getKeywordName() {
        return KeywordName;
    }

    public void setKeywordName(String keywordName) {
        KeywordName = keywordName;
    }

    public String getKeywordCode() {
        return KeywordCode;
    }

    public void setKeywordCode(String keywordCode) {
        KeywordCode = keywordCode;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public int getSearchNum() {
        return SearchNum;
    }

    public void setSearchNum(int searchNum) {
        SearchNum = searchNum;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset string fields come back as null after the round trip.
        dest.writeString(CityCode);
        dest.writeString(CityName);
        dest.writeString(KeywordName);
        dest.writeString(KeywordCode);
        // Latitude goes before longitude, matching the read order in the Parcel constructor.
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeInt(SearchNum);
        dest.writeString(district);
        dest.writeString(address);
    }
}
