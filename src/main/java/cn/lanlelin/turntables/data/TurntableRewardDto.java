/*
 * Reward record holding an account name and reward description text.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class TurntableRewardDto extends BaseModel {
    /**
     * 账号名称
     */
    public String accountName;
    /**
     * 奖励内容：活动号+优惠券面额+其它
     */
    public String activityName;
}
