/*
 * Keeps one process-wide copy of the app global info, the business global info and the logged-in
 * user. Each is held in a field and also stored as JSON in PrefsHelper under its own key. The
 * three getters return the field when it is set, and otherwise parse the stored JSON once and keep
 * the result. Setters and saveUser update the field and the stored JSON together. The
 * resource-site and user-derived getters build on these lazy getters, and turn a missing object
 * into null, an empty list, an empty string or zero.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;
import cn.elrefen.taopiapp.data.model.UserDto;

import ads.util.AdSdkManager;

import app.lib.quick.base.env.AppEnv;
import core.util.common.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 数据配置类
 */
public class AppDataHolder {

    /**
     * Created on the first getInstance call. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    private static AppDataHolder instance;
    private AppGlobalInfoDto appInfo;

    private BusinessGlobalInfoDto businessInfo;
    private UserDto userDto;
    private boolean ready;


    public static AppDataHolder getInstance() {
        if (instance == null) {
            synchronized (AppDataHolder.class) {
                if (instance == null) {
                    instance = new AppDataHolder();
                }
            }
        }

        return instance;
    }

    /**
     * 获取应用数据配置
     *
     * @return 应用数据配置
     */
    public AppGlobalInfoDto getAppGlobalInfo() {
        if (appInfo != null) {
            return appInfo;
        }
        String appGlobalInfoDtoJson = PrefsHelper.getString("AppGlobalInfoDtoKey");
        if (TextUtils.isEmpty(appGlobalInfoDtoJson)) {
            // Nothing is stored, so null is returned without caching anything, and each later call
            // tries preferences again until something is stored.
            return null;
        }
        // Once parsed, this object is kept and returned on later calls. JSON written to the same
        // key by any other path is not read again while the field is set.
        this.appInfo = GsonUtils.fromJson(appGlobalInfoDtoJson, AppGlobalInfoDto.class, "getAppGlobalInfoDto");
        return appInfo;
    }

    /**
     * 获取业务数据配置
     *
     * @return 业务数据配置
     */
    public BusinessGlobalInfoDto getBusinessGlobalInfo() {
        if (businessInfo != null) {
            return businessInfo;
        }
        String businessGlobalInfoDtoJson = PrefsHelper.getString("BusinessGlobalInfoDtoKey");
        if (TextUtils.isEmpty(businessGlobalInfoDtoJson)) {
            // businessInfo is null on this path, so this returns null, as getAppGlobalInfo does.
            return businessInfo;
        }
        businessInfo = GsonUtils.fromJson(businessGlobalInfoDtoJson, BusinessGlobalInfoDto.class, "getBusinessGlobalInfoDto");
        return businessInfo;
    }

    /*
     * 用户独家邀请码
     * @return 独家邀请码
     */
    public String getExclusiveInviteCode() {
        // With no user an empty string is returned instead of null; with a user the value is
        // whatever the user object holds.
        UserDto auth = getUser();
        if (auth == null) {
            return "";
        }

        return auth.getExclusiveInviteCode();
    }

    /*
     * 用户注册时间
     * @return 注册时间
     */
    public String getRegisterTime() {
        UserDto auth = getUser();
        if (auth == null) {
            return "";
        }
        return auth.registerTime;
    }

    /*
     * 获取广告位
     * @return 广告位
     */
    public ResourceSiteListVo getCurrentResourceSite(int type) {
        BusinessGlobalInfoDto business = getBusinessGlobalInfo();
        if (business == null || business.getResourceSiteListVoList() == null) {
            return null;
        }

        List<ResourceSiteListVo> vos = business.getResourceSiteListVoList();
        for (ResourceSiteListVo vo : vos) {
            // Returns the first entry in list order whose ad site id equals type and whose
            // isCurrentTime is true. Later matches are skipped; getCurrentResourceSites keeps all
            // of them.
            if (vo.getAdSiteId() == type && vo.isCurrentTime()) {
                return vo;
            }
        }

        return null;
    }

    /*
     * 获取广告位, 容纳多个资源位
     * @return 广告位
     */
    public List<ResourceSiteListVo> getCurrentResourceSites(int type) {
        // Never returns null: a missing business config or site list gives an empty list, and
        // matching entries keep their list order.
        List<ResourceSiteListVo> siteList = new ArrayList<>();
        BusinessGlobalInfoDto business = getBusinessGlobalInfo();
        if (business == null || business.getResourceSiteListVoList() == null) {
            return siteList;
        }

        List<ResourceSiteListVo> vos = business.getResourceSiteListVoList();
        for (ResourceSiteListVo vo : vos) {
            if (vo.getAdSiteId() == type && vo.isCurrentTime()) {
                siteList.add(vo);
            }
        }
        return siteList;
    }

    /*
     * 用户参与活动次数
     * @return 参与活动次数
     */
    public long getActivityNum() {
        UserDto auth = getUser();
        if (auth == null) {
            return 0L;
        }

        return auth.getActivityNum();
    }

    /**
     * 获取用户配置数据
     *
     * @return 用户配置数据
     */
    public UserDto getUser() {
        if (userDto != null) {
            return userDto;
        }
        String userDtoJson = PrefsHelper.getString("userDtoKey");
        if (TextUtils.isEmpty(userDtoJson)) {
            return userDto;
        }
        this.userDto = GsonUtils.fromJson(userDtoJson, UserDto.class, "getuserDto");
        return userDto;
    }

    /**
     * 获取用户配置数据的JSON
     *
     * @return 用户配置数据的JSON
     */
    public String getUserDtoJson() {
        // Reads the stored string directly and leaves userDto untouched, so it reflects the JSON
        // last written by saveUser, not later changes to the in-memory object.
        return PrefsHelper.getString("userDtoKey");
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public String getNickname() {
        // Called only to load userDto from preferences when needed; the field is then read
        // directly.
        getUser();
        if (userDto == null) {
            return "";
        }
        return userDto.getNickname();
    }

    /**
     * 获取Posy数量
     *
     * @param posyType Posy类型（1红 2蓝 3绿）
     * @return Posy数量
     */
    public int getAvailablePosyCount(int posyType) {
        UserDto auth = getUser();
        if (auth == null) {
            return 0;
        }
        int count = 0;
        // Example: posyType 2 reads the blue fragment count. Any value other than 1, 2 or 3
        // matches no case and returns 0.
        switch (posyType){
            case 2:
                count = auth.getAvailableBluePosyFragmentsCount();
                break;
            case 1:
                count = auth.getAvailableRedPosyFragmentsCount();
                break;
            case 3:
                count = auth.getAvailableGreenPosyFragmentsCount();
                break;
        }
        return count;
    }

    /**
     * 判断应用是否准备就绪
     *
     * @return 应用是否准备就绪
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 设置应用数据配置
     *
     * @param appGlobalInfo 应用数据配置
     */
    public void setAppGlobalInfo(AppGlobalInfoDto appGlobalInfo) {
        this.appInfo = appGlobalInfo;
        // The field is assigned first, so getAppGlobalInfo returns this object directly and never
        // parses what is stored here again. The stored JSON is what a new process will load.
        PrefsHelper.putString(AppEnv.getContext(), "AppGlobalInfoDtoKey", GsonUtils.toJson(appGlobalInfo, AppGlobalInfoDto.class));
    }

    /**
     * 设置业务数据配置
     *
     * @param businessInfo 业务数据配置
     */
    public void setBusinessGlobalInfo(BusinessGlobalInfoDto businessInfo) {
        this.businessInfo = businessInfo;
        PrefsHelper.putString(AppEnv.getContext(), "BusinessGlobalInfoDtoKey", GsonUtils.toJson(businessInfo, BusinessGlobalInfoDto.class));
    }

    /**
     * 保存用户数据
     *
     * @param context 上下文
     * @param user    用户数据
     */
    public void saveUser(Context context, UserDto user) {
        this.userDto = user;
        // 将对象序列化为 JSON
        String userDtoJson = GsonUtils.toJson(user, UserDto.class);
        // For a null user, the result of toJson(null) is stored, the field becomes null and the
        // account code is set to an empty string. A non-null user also sets AdSdkManager.userId to
        // its account code.
        PrefsHelper.putString(context, "userDtoKey", userDtoJson);
        if (user != null) {
            UserPrefs.setAccountCode(context, user.getAccountCode());
            AdSdkManager.userId  = user.getAccountCode();
        }else {
            UserPrefs.setAccountCode(context, "");
        }
    }

    /**
     * 设置应用是否准备就绪
     *
     * @param ready 是否准备就绪
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
