/*
 * Plain holder for one prize entry: amount, name and image, plus a resId that neither constructor
 * nor any accessor touches.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RewardItemModel extends BaseModel {

    public String amount;
    public String prizeImg;
    public String prizeName;
    public Integer resId;

    public String getAmount() {
        return amount;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public RewardItemModel() {


    }

    /**
     * Arguments run amount, prizeName, prizeImg, which differs from the field order, so check
     * positions when calling.
     */
    public RewardItemModel(String amount, String prizeName, String prizeImg) {
        this.amount = amount;
        this.prizeName = prizeName;
        this.prizeImg = prizeImg;
    }

}
