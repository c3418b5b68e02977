/*
 * Event payload carrying a type, an optional data object and a tag, set either through one of the
 * constructors or through the setters.
 */
package cn.elrefen.taopiapp.data.event;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class BaseEvent extends BaseModel {
    /**
     * 自定义模式
     * 只要你当前订阅了,你就可以监听到该事件
     * 在某种条件下获取另一种事件的反馈
     */
    public String tag;
    /**
     * 一级模式
     * 在订阅阶段需要指定是订阅什么类型事件
     * 如果不指定就全部订阅
     */
    public String type;
    public Object data;

    /**
     * Each constructor sets only the fields it takes; type, data and tag stay null when not given.
     */
    public BaseEvent() {
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public BaseEvent(String type, Object data, String tag) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
