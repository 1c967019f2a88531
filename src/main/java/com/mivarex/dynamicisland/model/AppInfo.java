/*
 * A plain mutable holder for one row of the app lists, with no checks: name, package and icon stay
 * null until set, and check starts false.
 */
package com.mivarex.dynamicisland.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the Apps lists. Selected apps get num 0 so they sort before the others
 * (num 1).
 */
public class AppInfo {
    private String appName;
    private String pkgName;
    private Drawable icon;
    /**
     * Starts at 1, so a new row sorts among the unselected apps until setNum(0) is called.
     */
    private int num = 1;
    private boolean check;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
