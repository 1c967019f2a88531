package com.mivarex.dynamicisland.model;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;

/**
 * The app's user row. VIP marks a permanent purchase, vip1 the current VIP state and vipdate
 * when a timed VIP runs out.
 */
public class MyUser extends BmobUser {
    private String openid;
    private boolean VIP;
    private boolean vip1;
    private BmobDate vipdate;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public boolean isVIP() {
        return VIP;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public boolean isVip1() {
        return vip1;
    }

    public void setVip1(boolean vip1) {
        this.vip1 = vip1;
    }

    public BmobDate getVipdate() {
        return vipdate;
    }

    public void setVipdate(BmobDate vipdate) {
        this.vipdate = vipdate;
    }
}
