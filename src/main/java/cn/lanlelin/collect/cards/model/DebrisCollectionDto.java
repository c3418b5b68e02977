/*
 * Plain model for one joinable activity: id, prize title and a small image URL. Each field sits
 * behind a getter and a setter, and none is checked or derived.
 */
package cn.lanlelin.collect.cards.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * One card-collecting activity the user can join. id is sent back as debrisCollectionId when
 * joining.
 */
public class DebrisCollectionDto extends BaseModel {

    public String id;
    /**
     * 奖品名称
     */
    public String title;
    /**
     * Small image URL of the activity, stored as given.
     */
    public String smallImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }
}
