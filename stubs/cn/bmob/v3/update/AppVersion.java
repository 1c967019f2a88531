// Stand-in for the Bmob backend SDK: the app version table row (rows are seeded by tests into the local store).
package cn.bmob.v3.update;

import cn.bmob.v3.BmobObject;

public class AppVersion extends BmobObject {
    private String platform;
    private String ios_url;
    private String channel;
    private String android_url;
    private String version;
    private Integer version_i;
    private String target_size;
    private String update_log;

    public AppVersion() {
    }

    public String getChannel() {
        return channel;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public Integer getVersion_i() {
        return version_i;
    }

    public String getVersion() {
        return version;
    }

    public String getTarget_size() {
        return target_size;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_i(Integer version_i) {
        this.version_i = version_i;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }
}
