/*
 * One turntable cell with its id, description text and icon URL.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class TurntableLatticeInfoDto extends BaseModel {
    /**
     * 格子项id
     */
    public int id;
    /**
     * 必须/节能灯
     */
    public String description;
    public String iconUrl;
}
