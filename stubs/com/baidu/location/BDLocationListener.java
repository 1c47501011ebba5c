// Stand-in for the location service SDK (a phone-only service): told about each position fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
