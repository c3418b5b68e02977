/*
 * Holds one debris draw result with getters and setters, and reports whether that result carries
 * no reward.
 */
package cn.lanlelin.debris.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 碎片抽奖信息
 */
public class DebrisPrizeInfo extends BaseModel {

    public int id;

    public String elementsName;

    public String rewardType;

    /**
     * Stored as a String, so callers must parse it themselves before doing any arithmetic with it.
     */
    public String num;

    public String imgUrl;

    public boolean isNoReward(){
        // The constant is on the left, so a null rewardType returns false instead of throwing; the
        // match is exact and case-sensitive.
        return "none".equals(rewardType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getElementsName() {
        return elementsName;
    }

    public void setElementsName(String elementsName) {
        this.elementsName = elementsName;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
