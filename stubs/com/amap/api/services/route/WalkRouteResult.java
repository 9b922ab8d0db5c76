// Stand-in for the AMap search SDK's WalkRouteResult: that SDK is not served by Maven Central and
// plans routes on AMap's own servers.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {

    private final List<WalkPath> paths;

    public WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
