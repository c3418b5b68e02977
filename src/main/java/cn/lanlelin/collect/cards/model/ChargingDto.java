/*
 * Holds one value, the card's level after a charge, kept as the server's text, with only a getter
 * and a setter and no parsing or checks.
 */
package cn.lanlelin.collect.cards.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * Result of one charge of the universal card. universalCardRate is the charge level after it, in
 * percent, as numeric text like ParticipationActivityInfoVo.universalCardRate.
 */
public class ChargingDto extends BaseModel {

    //充电后的电量
    public String universalCardRate;

    public String getUniversalCardRate() {
        return universalCardRate;
    }

    public void setUniversalCardRate(String universalCardRate) {
        this.universalCardRate = universalCardRate;
    }
}
