/*
 * Reads H5 page URLs by fixed key from the global business info held in AppDataHolder. Each getter
 * returns an empty string when that info or its URL map is absent. Otherwise it returns whatever
 * getH5UrlByKey gives for its key, which may still be null or empty.
 */
package app.util;

import app.common.AppDataHolder;

import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;

/**
 * H5链接工具类
 */

public class H5UrlUtils {

    /**
     * 用户协议
     */
    public static String getUserAgreementUrl() {
        BusinessGlobalInfoDto dto = AppDataHolder.getInstance().getBusinessGlobalInfo() ;
        if(dto !=null && dto.getH5UrlMap()!=null){
            return dto.getH5UrlByKey("user_agreement") ;
        }
        // An empty string here means there is no business info yet, not that the key was missing.
        return "" ;
    }


    /**
     * 隐私政策
     */
    public static String getPrivacyStatementUrl() {
        BusinessGlobalInfoDto dto = AppDataHolder.getInstance().getBusinessGlobalInfo() ;
        if(dto !=null && dto.getH5UrlMap()!=null){
            return dto.getH5UrlByKey("privacy_statement") ;
        }
        return "" ;
    }



    /**
     * 大转盘规则
     */
    public static String getTurntableRuleUrl() {
        BusinessGlobalInfoDto dto = AppDataHolder.getInstance().getBusinessGlobalInfo() ;
        if(dto !=null && dto.getH5UrlMap()!=null){
            return dto.getH5UrlByKey("rule_turntable") ;
        }
        return "" ;
    }


}
