/*
 * Model for one ad slot entry. It carries the slot's display fields and decides whether the entry
 * is live by comparing server time with its start and end strings. It also turns a click into
 * navigation: onClick picks the route from openType, and for type 1 hands off to openTarget, which
 * treats h5Url as a fixed key for one of three in-app screens.
 */
package cn.elrefen.taopiapp.data.model;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.collect.cards.ui.activity.CollectCardsActivity;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.elrefen.taopiapp.ui.activity.InviteActivity;

import app.web.WebViewUtils;
import app.lib.quick.util.common.LaunchUtils;
import lib.util.common.TimeParser;
import lib.common.base.util.toast.ToastUtil;
import lib.util.time.ServerTime;

/**
 * 广告位
 */

public class ResourceSiteListVo extends BaseModel {


    public int adSiteId;
    public String endTime;
    public String h5Url;


    public String id;


    public int openType;



    public String startTime;


    public String title;



    public String pic;

    public int getAdSiteId() {
        return adSiteId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPic() {
        return pic;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * When both bounds are empty there is no schedule, so the entry counts as live. Otherwise each
     * string is parsed to millis and compared against server time rather than the device clock.
     */
    public boolean isCurrentTime() {

        if(TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
            return true;
        }

        long start = TimeParser.parseMillis(startTime);
        long end = TimeParser.parseMillis(endTime);

        long now = ServerTime.getInstance().currentTimeMillis();
        // Both ends are inclusive: with start at 10:00 and end at 12:00, a now of exactly 12:00 is
        // not greater than end and still returns true.
        if(now < start || now > end){
            return false;
        }

        return true;
    }

    /**
     * 点击事件
     * openType
     1: h5Url 是android内部scheme
     2: 跳转h5Url的INAPP
     3: 跳转到第三方APP，h5Url是android的app内部scheme
     */
    public void onClick(Context context) {
        switch (openType) {
            case 1:

                openTarget(context);
                break;
            case 2:

                WebViewUtils.openWebViewActivity(context, h5Url);
                break;
            case 3:

                LaunchUtils.openByScheme(context, h5Url);
                break;
            default:

                // Any other value ends here with an ask-to-upgrade toast, including 0 when
                // openType was never set.
                ToastUtil.show("该版本暂不支持，请升级哦");
                break;
        }
    }

    public final void openTarget(Context context) {

        // TextUtils.isEmpty is also true for null, so this guard keeps the string switch below
        // from receiving null.
        if(TextUtils.isEmpty(h5Url)){
            return;
        }

        switch (h5Url) {
            case "app.game.turntable":

                TurntableActivity.start(context);
                break;
            case "app.game.collect_card":

                CollectCardsActivity.start(context);
                break;
            case "app.function.invite_friend":

                InviteActivity.start(context);
                break;
            // Unknown keys are ignored silently, so nothing opens and no message is shown.
            default:

                break;
        }
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
