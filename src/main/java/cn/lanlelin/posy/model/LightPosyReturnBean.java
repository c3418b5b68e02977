/*
 * Carries an integer completion flag and a URL string held as ticketUrl; isPosyComplete is true
 * only when the flag equals 1, so the default 0 or any other value reads false.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class LightPosyReturnBean extends BaseModel {

    public int isComplete;
    public String ticketUrl;


    public int getIsComplete() {
        return isComplete;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public boolean isPosyComplete() {
        return getIsComplete() == 1;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }
}
