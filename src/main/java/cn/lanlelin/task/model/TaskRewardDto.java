/*
 * Serializable model of one granted reward: the amount, the prize name and the prize image, each
 * with a plain getter and setter.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One reward granted for a task. amount is kept as text, like RewardItemModel.amount.
 */
public class TaskRewardDto extends BaseModel {

    /**
     * Kept as text, so the amount's formatting reaches the screen as sent and no number parsing
     * happens here.
     */
    public String amount;
    public String prizeName;
    public String prizeImg;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }
}
