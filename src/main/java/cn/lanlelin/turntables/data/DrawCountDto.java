/*
 * Holds a single integer draw count.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class DrawCountDto extends BaseModel {
    public int drawCount;
}
