/*
 * Serializable holder of one prize key, read and written through a plain getter and setter that do
 * not check the value.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One prize of a task. prizeKey names the kind: red, green, blue, gold or activity.
 */
public class PrizeInfoVo extends BaseModel {

    public String prizeKey;

    public String getPrizeKey() {
        return prizeKey;
    }

    public void setPrizeKey(String prizeKey) {
        this.prizeKey = prizeKey;
    }
}
