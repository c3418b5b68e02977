/*
 * Holds two strings, kefuQqGroup and kefuQq, each with a plain getter and setter and no checks.
 */
package cn.lanlelin.mall.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class KefuInfoVo extends BaseModel {

    public String kefuQqGroup;
    public String kefuQq;

    public String getKefuQqGroup() {
        return kefuQqGroup;
    }

    public void setKefuQqGroup(String kefuQqGroup) {
        this.kefuQqGroup = kefuQqGroup;
    }

    public String getKefuQq() {
        return kefuQq;
    }

    public void setKefuQq(String kefuQq) {
        this.kefuQq = kefuQq;
    }
}
