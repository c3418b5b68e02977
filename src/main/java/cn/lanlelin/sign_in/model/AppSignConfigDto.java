/*
 * Read-only model of one day's sign-in entry parsed from JSON. It has no setters, and its three
 * status ints are exposed as booleans.
 */
package cn.lanlelin.sign_in.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 签到 - 每日配置。The int flags count as true only when they are exactly 1.
 */
public class AppSignConfigDto extends BaseModel {

    /**
     * 第几天，从1开始
     */
    private int dayNum;
    /**
     * 是否今天 1:是
     */
    private int isToday;
    /**
     * 是否已签到 1:是
     */
    private int isSign;
    /**
     * 是否可补签 1:是
     */
    private int isReissue;
    /**
     * 奖励图片
     */
    private String imgUrl;
    /**
     * 奖励描述
     */
    private String rewardDesc;

    public int getDayNum() {
        return dayNum;
    }

    public boolean isToday() {
        // A field missing from the JSON parses as 0 and reads as false here. The same holds for
        // hasSign and canReissue.
        return isToday == 1;
    }

    public boolean hasSign() {
        return isSign == 1;
    }

    public boolean canReissue() {
        return isReissue == 1;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}
