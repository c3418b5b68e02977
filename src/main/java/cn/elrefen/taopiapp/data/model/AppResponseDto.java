/*
 * Generic response envelope: data holds the typed payload next to two code and message pairs and
 * paging counts.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppResponseDto<T> extends BaseModel {
    public String msg;
    public T data;
    public int code;

    /**
     * 1:握手秘钥成功,0:失败；
     */
    public int res_code;
    public String res_msg;

    /**
     * 数据总数
     */
    public int countSize;
    public int page;
    public int pageSize;
}
