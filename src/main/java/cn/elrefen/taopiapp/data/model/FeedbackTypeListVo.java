/*
 * Plain model for one feedback type, holding an id and a display name; the fields are public and
 * also reachable through getters and setters.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 反馈类型; the id is sent back as the type code of the feedback.
 */
public class FeedbackTypeListVo extends BaseModel {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
