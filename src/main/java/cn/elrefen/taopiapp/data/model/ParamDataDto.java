/*
 * Flat request parameter holder shared by many calls: a caller fills only the fields one request
 * needs and leaves the rest unset. It has no methods, and ParameterDto wraps an instance as its
 * data. Several fields carry JSON text inside a String rather than nested objects.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ParamDataDto extends BaseModel {
    /**
     * 客户端ip
     */
    public String clientIp;
    /**
     * 手机设备标识
     */
    public String macAddress;
    public String code;
    public String inviteCode;
    public String phoneNum;
    public String telephone;

    /**
     * 是否直接绑定手机,{0,1}
     * 1-直接绑定手机
     */
    public Integer isDirectBind;
    /**
     * app注册时,用户输入的手机验证码
     */
    public String smsCode;
    /**
     * 消息类型 {00, 0未读,1已读,2所有}
     */
    public String msg;
    /**
     * 移动类型 {0移动/1联通/3电信}
     */
    public String accessWay;
    /**
     * 验证标识，有时效性,app进入微信用户信息
     */
    public String flashToken;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 真实名字
     */
    public String name;
    /**
     * 用户qq
     */
    public String qq;
    /**
     * 手机类型 {00,安卓1/ios2}
     */
    public String phoneType;
    public String remark;
    /**
     * 兑换记录id
     */
    public String exchangeId;
    /**
     * Integer rather than int, so an unset status stays null instead of defaulting to 0; the same
     * holds for every Integer field below.
     */
    public Integer status;
    /**
     * 语言版本{cn/en}
     */
    public String language;
    /**
     * "balanceJson" : "{ \"chinesePrice\": \"5.2\",\"chineseFoodCoupon\": \"100\",\"asianPrice\": \"384.16\",\"hotelPrice\": \"0.55\", \"asianFoodCoupon\": \"3999\",\"hotelFoodCoupon\": \"1000\",\"foodCouponRate\": \"1.5\",\"gamePrice\": \"0.55\",\"gameFoodCoupon\": \"100\" } ",
     */

    public String balanceJson;
    /**
     * "availableBalance" : "{ \"asianPrice\": \"384.16\",\"hotelPrice\": \"0.55\", \"asianFoodCoupon\": \"666666\",\"hotelFoodCoupon\": \"111111\",\"foodCouponRate\": \"9\" }"
     */
    public String availableBalance;
    public String goodsId;
    public String searchKeyword;
    public String searchKeywordId;
    public String categoryId;
    public String content;
    public String detail;
    public String posyInfoId;
    public Integer taskType;
    public Integer posyType;
    public Integer mark;
    public String taskCompleteId;
    public Integer prizeLogId;
    public String taskId;
    public Integer thirdPlatId;
    public String shareSource;
    public Integer signType;
    public String joinCollectionId;
    public String debrisJoinId;
    public String debrisCollectionId;
    public String key;
    public String rewardId;
    public Integer optType;
    public Integer signDay;
    public Integer type;
}
