package cn.lanlelin.quicklibrary.custom.bean;

import java.io.Serializable;

/**
 * @description: 数据模型基类，可放入Intent传递
 */
public class BaseModel implements Serializable {
}
