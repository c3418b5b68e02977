/*
 * Holds one sign-in reward as plain fields with accessors, plus two checks derived from them:
 * whether a reward log id exists and whether any reward type is present.
 */
package cn.lanlelin.sign_in.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * Values are stored as received; no field is validated or defaulted, so any getter may return
 * null.
 */
public class SignGiftDto extends BaseModel {

    /**
     * 名称
     */
    private String elementsName;
    /**
     * 图片
     */
    private String imgUrl;
    /**
     * 数量
     */
    private String num;
    /**
     * 奖品id
     */
    private String prizeId;

    /**
     * 记录id
     */
    private Integer prizeLogId;

    /**
     * 奖品类型
     */
    private String rewardType;

    /*
     * ********************************************************************************************
     *  业务逻辑
     * ********************************************************************************************
     */
    public boolean canDoubleReward() {
        // True whenever a log id is present, whatever its value; 0 counts, null does not.
        return prizeLogId != null;
    }

    /**
     * 无奖品
     */
    public boolean isNoPrize() {
        // TextUtils.isEmpty treats both null and "" as no prize, so any non-empty type string,
        // even a single space, counts as a prize.
        return TextUtils.isEmpty(rewardType);
    }

    /*
     * ********************************************************************************************
     *  Getter Setter
     * ********************************************************************************************
     */
    public String getElementsName() {
        return elementsName;
    }

    public void setElementsName(String elementsName) {
        this.elementsName = elementsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public Integer getPrizeLogId() {
        return prizeLogId;
    }

    public void setPrizeLogId(Integer prizeLogId) {
        this.prizeLogId = prizeLogId;
    }
}
