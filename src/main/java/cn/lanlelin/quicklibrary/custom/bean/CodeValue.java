/*
 * An option whose toString gives the display name, so list pickers show it.
 */
package cn.lanlelin.quicklibrary.custom.bean;

/**
 * @description: 选项（提交用的code与显示的name）
 */
public class CodeValue extends BaseModel {

    public String code;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
