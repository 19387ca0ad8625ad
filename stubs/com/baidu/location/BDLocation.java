/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one position fix. The stand-in
 * LocationClient fills in the point and, when given, the address text; the parts that Baidu's
 * server would add (province, city, district, codes, ...) stay null.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    double altitude;
    float radius;
    float direction;
    float speed;
    int satelliteNumber;
    int locType;
    String addrStr;
    String country;
    String countryCode;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    String adCode;
    String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The stub LocationClient never sets altitude, radius, direction, speed or satellite count, so
     * they stay 0, unlike the measured values from Baidu's SDK.
     */
    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /**
     * The stub LocationClient always sets 61, whereas Baidu's SDK also reports network fixes
     * (161).
     */
    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
