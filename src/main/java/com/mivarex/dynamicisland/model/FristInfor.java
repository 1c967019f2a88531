package com.mivarex.dynamicisland.model;

import cn.bmob.v3.BmobObject;

/**
 * A backend row read at start: for which channel ("all" = every channel) and a request count.
 * Rows are looked up by querykey.
 */
public class FristInfor extends BmobObject {
    private String channel;
    private Integer requestCount;
    private String querykey;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(Integer requestCount) {
        this.requestCount = requestCount;
    }

    public void setQuerykey(String querykey) {
        this.querykey = querykey;
    }
}
