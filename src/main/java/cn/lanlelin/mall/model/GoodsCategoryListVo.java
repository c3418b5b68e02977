/*
 * Holds one goods category as a serializable model with an id and a display name. It also has a
 * factory for the catch-all tab, which pairs a fixed name with no id.
 */
package cn.lanlelin.mall.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One goods category, shown as a mall tab. categoryId is sent with the goods list request.
 */
public class GoodsCategoryListVo extends BaseModel {

    public String categoryId;
    public String name;

    /**
     * The "all" tab. Its categoryId is null, so the goods list request carries no category and
     * the server returns every category.
     */
    public static GoodsCategoryListVo createAllCategory() {
        // Each call returns a new instance, so one caller changing its tab does not affect another
        // caller's.
        GoodsCategoryListVo vo = new GoodsCategoryListVo();
        // Only the name is set, so categoryId keeps its default.
        vo.name = "全部";
        return vo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
