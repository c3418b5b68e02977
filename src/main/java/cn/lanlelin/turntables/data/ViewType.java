/*
 * List item with an id, a type code, a selection flag and an arbitrary data object.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ViewType extends BaseModel {
    public int id;
    /**
     * 1-标题viewType <br/>
     * 2-内容viewType
     */
    public int type;
    public boolean isSelected;
    public Object data;
}
