/*
 * Holds one exchange record: its id, picture, goods name, H5 address, exchange type and status.
 * Status 1, 2 and 3 map to the three checks for award info still needed, award info submitted, and
 * already exchanged. Any other status makes all three false. isH5Type accepts only exchange types
 * 2 and 3, and only when an H5 address is present.
 */
package cn.lanlelin.mall.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 兑换记录
 */
public class GoodExchangeRecordModel extends BaseModel {

    //兑换记录ID
    public String exchangeRecordId;
    //奖品头像
    public String pic;
    //兑换商品的类型，1-QQ手工提交，2-应用内自动进入H5，3-系统浏览器打开H5页面
    public int exchangeType;
    /**
     * Only the values 1, 2 and 3 are read by the helper methods below.
     */
    public int status;
    //商品名称
    public String goodsName;
    /**
     * Read by isH5Type, which requires it to be non-empty.
     */
    public String h5Url;

    public String getExchangeRecordId() {
        return exchangeRecordId;
    }

    public void setExchangeRecordId(String exchangeRecordId) {
        this.exchangeRecordId = exchangeRecordId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public boolean needCommitAwardInfo() {
        return status == 1;
    }

    public boolean hasCommitAwardInfo() {
        return status == 2;
    }

    public boolean hasExchanged() {
        return status == 3;
    }

    public boolean isH5Type() {
        // Type 2 with an empty h5Url gives false; type 3 with a non-empty h5Url gives true; type 1
        // always gives false.
        return (exchangeType == 2 || exchangeType == 3) && !TextUtils.isEmpty(h5Url);
    }
}
