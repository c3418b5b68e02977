/*
 * Carries one ranking row of a completed synthesis as a serializable model. Only phone and
 * activityName have accessors; accountCode and time are read and written as public fields, and the
 * class does no checking or formatting of any value.
 */
package cn.lanlelin.collect.cards.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One user who completed a synthesis: the (masked) phone, the time used in seconds and the name of
 * the activity. The list arrives in rank order.
 */
public class SynthesisUserDto extends BaseModel {

    public String phone;
    /** Whose row it is: the own row of the ranking dialog is the one with the user's code. */
    public String accountCode;
    /**
     * 合成用时（秒）
     */
    public int time;
    public String activityName;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
