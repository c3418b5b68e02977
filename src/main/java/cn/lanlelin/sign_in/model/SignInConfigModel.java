/*
 * Carries the sign-in page configuration: the list of day entries, the gift, the reward-double
 * flag, and todayIndex and hasSigned, which in the shown code only processLocalSignInConfig
 * assigns. That method must run after the day list is set and before hasSigned or getTodayIndex
 * are read, because it derives both from the entry flagged as today.
 */
package cn.lanlelin.sign_in.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 签到 - 页面展示配置
 */
public class SignInConfigModel extends BaseModel {

    private List<String> elementKes;

    private List<AppSignConfigDto> appSignConfigDtoList;

    private SignGiftDto signGift;
    private Integer prizeLogId;
    /**
     * 是否加倍签到
     */
    private int rewardDouble;

    /**
     * 是否已签到
     */
    private boolean hasSigned;
    /**
     * 今日序号
     */
    private int todayIndex;

    /*
     * ********************************************************************************************
     *  处理
     * ********************************************************************************************
     */
    public void processLocalSignInConfig() {
        // With no day entries, this falls back to day 1, not signed and no gift.
        if (appSignConfigDtoList == null || appSignConfigDtoList.isEmpty()) {
            todayIndex = 1;
            hasSigned = false;
            signGift = null;
            return;
        }
        // Only the first entry flagged today is used; if none is flagged, todayIndex, hasSigned
        // and signGift keep their previous values.
        for (AppSignConfigDto daySignInfo : appSignConfigDtoList) {
            if (!daySignInfo.isToday()) {
                continue;
            }
            this.todayIndex = daySignInfo.getDayNum();
            this.hasSigned = daySignInfo.hasSign();
            // A gift is kept only when today is signed and the double reward has not been taken;
            // e.g. signed with rewardDouble 0 keeps it, while rewardDouble 1 clears it.
            if (!this.hasSigned || hasDoubleSigned()) {
                signGift = null;
            }
            break;
        }
    }

    public boolean hasDoubleSigned() {
        // Only the exact value 1 means doubled; 0, 2 or any other value reads as not doubled.
        return this.rewardDouble == 1;
    }

    /*
     * ********************************************************************************************
     *  Getter Setter
     * ********************************************************************************************
     */
    public List<AppSignConfigDto> getAppSignConfigDtoList() {
        return appSignConfigDtoList;
    }

    public void setAppSignConfigDtoList(List<AppSignConfigDto> appSignConfigDtoList) {
        this.appSignConfigDtoList = appSignConfigDtoList;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public boolean hasSigned() {
        return hasSigned;
    }

    public List<AppSignConfigDto> getSignDayInfoList() {
        // Returns the same list as getAppSignConfigDtoList.
        return this.appSignConfigDtoList;
    }

    public List<String> getElementKes() {
        return elementKes;
    }

    public void setElementKes(List<String> elementKes) {
        this.elementKes = elementKes;
    }

    public SignGiftDto getSignGift() {
        return signGift;
    }

    public void setSignGift(SignGiftDto signGift) {
        this.signGift = signGift;
    }

    public Integer getPrizeLogId() {
        return prizeLogId;
    }

    public void setPrizeLogId(Integer prizeLogId) {
        this.prizeLogId = prizeLogId;
    }

    public int getRewardDouble() {
        return rewardDouble;
    }

    public void setRewardDouble(int rewardDouble) {
        this.rewardDouble = rewardDouble;
    }
}
