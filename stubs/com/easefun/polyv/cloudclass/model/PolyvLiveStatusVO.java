// Stand-in for the Polyv SDK PolyvLiveStatusVO: a channel's live status; data is comma-separated
// text whose second field is the channel type (e.g. "live,alone"). T is not used.
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO<T> {
    private String data;

    public String getData() {
        return data;
    }
}
