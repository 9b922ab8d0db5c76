// Stand-in for the AMap search SDK's reverse-geocoded address: that SDK is not served by Maven
// Central and geocodes on AMap's own servers; here the text comes from Android's Geocoder.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
