/*
 * Plain holder for app-wide settings, whose getters and setters read and write the public fields
 * directly with no checks. setOpenAdDisplayTime stores any int, so keeping the value within 1 to
 * 10 is up to whoever sets it.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppGlobalInfoDto extends BaseModel {
    public int bluePackagePosyNum;
    /**
     * 开屏广告展示时间，1-10
     */
    public int openAdDisplayTime;
    public String posyRule;
    public String ticketUrl;

    public int getBluePackagePosyNum() {
        return bluePackagePosyNum;
    }

    public int getOpenAdDisplayTime() {
        return openAdDisplayTime;
    }

    public String getPosyRule() {
        return posyRule;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setBluePackagePosyNum(int bluePackagePosyNum) {
        this.bluePackagePosyNum = bluePackagePosyNum;
    }

    public void setOpenAdDisplayTime(int openAdDisplayTime) {
        this.openAdDisplayTime = openAdDisplayTime;
    }

    public void setPosyRule(String posyRule) {
        this.posyRule = posyRule;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }
}
