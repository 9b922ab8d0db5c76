// Stand-in for the AMap search SDK's exception type: that SDK is not served by Maven Central and
// its searches run on AMap's own servers.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
