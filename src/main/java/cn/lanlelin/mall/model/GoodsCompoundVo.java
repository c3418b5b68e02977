/*
 * Holds the data for an exchange coupon: its id and count, how the exchange is carried out,
 * whether it is limited, and the H5 address. Each public field has a plain getter and setter, with
 * no checks and no derived values. The exchange type codes in the comments are the same three used
 * in GoodsListVo.
 */
package cn.lanlelin.mall.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class GoodsCompoundVo extends BaseModel {

    //兑换券ID
    public String exchangeId;
    //兑换券个数
    public int exchangeum;
    //兑换类型：1-QQ手工提交   2-自动进入H5     3-系统浏览器打开
    public int exchangeType;
    //是否有兑换限制，0-没有限制，1-有限制
    public int isExchangeLimit;
    //H5地址
    public String h5Url;

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public int getExchangeum() {
        return exchangeum;
    }

    public void setExchangeum(int exchangeum) {
        this.exchangeum = exchangeum;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getIsExchangeLimit() {
        return isExchangeLimit;
    }

    public void setIsExchangeLimit(int isExchangeLimit) {
        this.isExchangeLimit = isExchangeLimit;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
