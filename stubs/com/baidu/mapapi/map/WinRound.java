// Stand-in for the map SDK's window rectangle (com.baidu.mapapi.map.WinRound): the map view's
// bounds in pixels, as found in MapStatus.winRound.
package com.baidu.mapapi.map;

public class WinRound {

    public int left;
    public int right;
    public int top;
    public int bottom;
}
