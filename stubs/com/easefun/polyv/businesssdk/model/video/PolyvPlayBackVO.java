// Stand-in for the Polyv SDK PolyvPlayBackVO: a vid's playback type (liveType 0: normal live playback).
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlayBackVO {
    private int liveType;

    public int getLiveType() {
        return liveType;
    }
}
