/*
 * Version record with a version number, download URL, description and force-update flag, accessed
 * through plain getters and setters.
 */
package cn.lanlelin.version_update.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class VersionInfo extends BaseModel {
    public int version;
    public String url;
    public String versionDesc;
    public int needForceUpdate;

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * True for any version of 18 or lower, e.g. 18 gives true and 19 gives false.
     */
    public boolean isNoVersion() {
        return version <= 18;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setNeedForceUpdate(int force) {
        needForceUpdate = force;
    }

    /**
     * Only 1 means forced; 0, 2 or any other value returns false.
     */
    public boolean isNeedForceUpdate() {
        return needForceUpdate == 1;
    }

    public int getNeedForceUpdate() {
        return needForceUpdate;
    }
}
