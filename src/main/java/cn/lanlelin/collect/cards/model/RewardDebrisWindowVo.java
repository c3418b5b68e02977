/*
 * Holds reward details as public fields, with a rewardType string that the predicates compare
 * against the TYPE_ constants. Each comparison calls equals on the constant, so a null rewardType
 * makes every predicate false rather than throwing. isPosyReward accepts any of the three colour
 * values.
 */
package cn.lanlelin.collect.cards.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RewardDebrisWindowVo extends BaseModel {

    public String title;
    public String cardName;
    public String elementsName;
    /**
     * A boxed Integer, so unlike the int counts it can be null.
     */
    public Integer rewardId;
    public String rewardType;
    public String imgUrl;
    public int cardGroupNum;
    public int num;

    public int getCardGroupNum() {
        return cardGroupNum;
    }

    public void setCardGroupNum(int cardGroupNum) {
        this.cardGroupNum = cardGroupNum;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * The SmallImgUrl accessors read and write the imgUrl field.
     */
    public String getSmallImgUrl() {
        return imgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.imgUrl = smallImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNoReward() {
        return TYPE_NONE.equals(getRewardType());
    }

    public boolean isPosyReward() {
        return TYPE_POSY_RED.equals(getRewardType()) || TYPE_POSY_GREEN.equals(getRewardType()) || TYPE_POSY_BLUE.equals(getRewardType());
    }

    public boolean isCardsReward() {
        return TYPE_CARD.equals(getRewardType());
    }

    public boolean isActivityReward() {
        return TYPE_ACTIVITY.equals(getRewardType());
    }

    public static final String TYPE_NONE = "none";
    public static final String TYPE_POSY_RED = "red";
    public static final String TYPE_POSY_GREEN = "green";
    public static final String TYPE_POSY_BLUE = "blue";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_CARD = "card";

}
