/*
 * Holds global business settings: invite settings, version info, a key-to-URL map, a resource site
 * list and a bean of named page URLs. All of them are public fields with plain getters and
 * setters.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.version_update.model.VersionInfo;

import java.util.List;
import java.util.Map;

public class BusinessGlobalInfoDto extends BaseModel {
    public InviteFriendSettingVo inviteFriendSettingVo;
    public VersionInfo versionInfo;
    public Map<String, String> h5UrlMap;
    public List<ResourceSiteListVo> resourceSiteListVoList;
    public H5PageUrlVoBean h5PageUrlVo;

    public void setH5PageUrlVo(H5PageUrlVoBean h5PageUrlVo) {
        this.h5PageUrlVo = h5PageUrlVo;
    }

    public H5PageUrlVoBean getH5PageUrlVo() {
        return h5PageUrlVo;
    }

    public void setH5UrlMap(Map<String, String> h5UrlMap) {
        this.h5UrlMap = h5UrlMap;
    }

    /**
     * Returns null for a null or empty map, and Map.get also gives null for an absent key, so
     * callers must handle null either way; e.g. an empty map with key "x" returns null before any
     * lookup.
     */
    public String getH5UrlByKey(String key) {
        if (h5UrlMap == null || h5UrlMap.isEmpty()) {
            return null;
        }

        return h5UrlMap.get(key);
    }

    public Map<String, String> getH5UrlMap() {
        return h5UrlMap;
    }

    public void setInviteFriendSettingVo(InviteFriendSettingVo inviteFriendSettingVo) {
        this.inviteFriendSettingVo = inviteFriendSettingVo;
    }

    public InviteFriendSettingVo getInviteFriendSettingVo() {
        return inviteFriendSettingVo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setResourceSiteListVoList(List<ResourceSiteListVo> resourceSiteListVoList) {
        this.resourceSiteListVoList = resourceSiteListVoList;
    }

    public List<ResourceSiteListVo> getResourceSiteListVoList() {
        return resourceSiteListVoList;
    }

    /**
     * Nested holder of page URL strings; its fields are public and have no accessors, so other
     * code reads them directly.
     */
    public static class H5PageUrlVoBean extends BaseModel {
        public String registerAgreementUrl;
        public String inviteFriendUrl;
        public String aboutUsUrl;
        public String service;
        public String projectUrl;
        public String configFileUrl;
        public String ruleBigTurntableUrl;
        public String ruleNineColorGrid;
        public String ruleCallUrl;
        public String giveCard;
        public String askCard;
        public String yssmUrl;
    }
}
