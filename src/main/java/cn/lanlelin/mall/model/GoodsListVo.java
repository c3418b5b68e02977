/*
 * Holds one goods item for the mall list, together with the user's favorite state, the coupon and
 * activity counts, and the exchange settings. Helper methods turn the integer codes into booleans
 * and display text. isShowLeftCardNumber combines canExchange and isFavorite. The two
 * contrary-status methods flip the favorite state between 0 and 1. The exchange type codes 1 to 3
 * pick QQ submission, in-app H5 or system browser H5.
 */
package cn.lanlelin.mall.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 商品
 */
public class GoodsListVo extends BaseModel {

    //0-未收藏 1-已收藏
    public int status;
    //缺少的活跃数
    public int lackActivityNum;
    public int activityNum;
    public int cardNum;//可用劵卡数量
    //商品名称
    public String goodsName;
    //商品图标
    public String pic;
    //商品兑换类型   1-客服QQ手工提交    2-进入H5领取券码    3-系统浏览器打开H5
    public int exchangeType;
    //商品ID
    public String goodsId;
    public int makeUpType;
    //缺少的兑换数量
    public int lackExchangeNum;
    //兑换券名称
    public String cardName;
    /**
     * Read by isRateExchange for value 1 and isDirectExchange for value 2; value 0 makes both
     * false.
     */
    public int probabilityType;//固定概率兑换类型 0.无 1.比例兑换 2.直接兑换
    public int isEnoughActivity;//活跃是否足够 0.否 1.是

    public int getIsEnoughActivity() {
        return isEnoughActivity;
    }

    public void setIsEnoughActivity(int isEnoughActivity) {
        this.isEnoughActivity = isEnoughActivity;
    }

    public int getProbabilityType() {
        return probabilityType;
    }

    public void setProbabilityType(int probabilityType) {
        this.probabilityType = probabilityType;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    //显示兑换券的ICON
    public String exchangeTicketPic;

    public String getExchangeTicketPic() {
        return exchangeTicketPic;
    }

    public void setExchangeTicketPic(String exchangeTicketPic) {
        this.exchangeTicketPic = exchangeTicketPic;
    }

    public String h5Url;

    //是否有兑换限制，0-没有限制，1-有限制
    public int isExchangeLimit;

    /**
     * Boxed, so it can be null when unset, unlike the int fields, which default to 0.
     */
    public Integer exchangeNum;

    public int getStatus() {
        return status;
    }

    public boolean isDirectExchange() {
        return probabilityType == 2;
    }

    public boolean isFavorite() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLackActivityNum() {
        return lackActivityNum;
    }

    public void setLackActivityNum(int lackActivityNum) {
        this.lackActivityNum = lackActivityNum;
    }

    public String getLackActivityNumString() {
        // Caps the shown count; for example 1500 gives "1000+", while 1000 and 999 are shown as
        // they are.
        return this.lackActivityNum > 1000 ? "1000+" : String.valueOf(this.lackActivityNum);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getMakeUpType() {
        return makeUpType;
    }

    public void setMakeUpType(int makeUpType) {
        this.makeUpType = makeUpType;
    }

    public int getLackExchangeNum() {
        return lackExchangeNum;
    }


    public void setLackExchangeNum(int lackExchangeNum) {
        this.lackExchangeNum = lackExchangeNum;
    }

    public boolean canExchange() {
        // Zero or a negative shortfall means the item can be exchanged; for example 0 gives true
        // and 3 gives false.
        return lackExchangeNum <= 0;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public boolean isShowLeftCardNumber() {
        // True only while the item cannot be exchanged, and then if it is a favorite or fewer than
        // 10 are missing; for example lack 5 gives true, lack 20 gives true only for a favorite,
        // and lack 0 gives false.
        return !canExchange() && (isFavorite() || lackExchangeNum < 10);
    }

    public boolean isFreeForLimitedTime() {
        // A card count of exactly 0 marks the item as free for a limited time.
        return cardNum == 0;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getIsExchangeLimit() {
        return isExchangeLimit;
    }

    public void setIsExchangeLimit(int isExchangeLimit) {
        this.isExchangeLimit = isExchangeLimit;
    }

    public boolean isExchangeLimit() {
        return isExchangeLimit == 1;
    }

    public boolean isRateExchange() {
        return probabilityType == 1;
    }

    public Integer getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(Integer exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    /**
     * 获取对立的收藏状态
     */
    public Integer getContraryAttentionStatus() {
        // Any status other than 1, including unexpected codes, gives 1, so this returns the value
        // that setContraryAttentionStatus would store.
        if (this.status == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setContraryAttentionStatus() {
        // Flips in place with the same rule as the getter; a status of 5, for example, becomes 1.
        if (this.status == 1) {
            this.status = 0;
        } else {
            this.status = 1;
        }
    }

    /**
     * 活跃是否足够，1:是，0：否
     **/
    public boolean isActivityEnough() {
        return isEnoughActivity == 1;
    }

    public boolean isQQSubmit() {
        // Exchange type 1, QQ submission; isOpenH5InApp checks 2 and isOpenH5InSystem checks 3, so
        // at most one of the three is true.
        return 1 == exchangeType;
    }

    public boolean isOpenH5InApp() {
        return 2 == exchangeType;
    }

    public boolean isOpenH5InSystem() {
        return 3 == exchangeType;
    }

}
