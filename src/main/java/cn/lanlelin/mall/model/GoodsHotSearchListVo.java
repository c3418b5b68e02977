/*
 * Holds one hot search entry, its display name and its id, through public fields with plain
 * getters and setters.
 */
package cn.lanlelin.mall.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 热门搜索
 */
public class GoodsHotSearchListVo extends BaseModel {

    //搜索词名称
    public String name;
    //热搜ID
    public String hotSearchId;

    public String getHotSearchId() {
        return hotSearchId;
    }

    public void setHotSearchId(String hotSearchId) {
        this.hotSearchId = hotSearchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
