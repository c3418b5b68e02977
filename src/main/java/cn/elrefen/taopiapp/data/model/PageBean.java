/*
 * Paging request holding a page number and a page size.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PageBean extends BaseModel {


    /**
     * page : 1
     * pageSize : 10
     */

    public int page;
    public int pageSize;

}
