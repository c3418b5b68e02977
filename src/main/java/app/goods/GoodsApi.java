/*
 * Static request builders for the goods endpoints, all following one pattern. Each builds a
 * TypeToken for the AppResponseDto payload it expects and fills a ParamDataDto, a PageBean or both
 * into a ParameterDto. It then creates the request through BaseApi.createRequest, sets the
 * ParameterDto string as the body and executes it. Endpoints that take no parameters skip the
 * body. Results and errors go to the caller's ResponseCallback.
 */
package app.goods;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.mall.model.GoodExchangeRecordModel;
import cn.lanlelin.mall.model.GoodsCategoryListVo;
import cn.lanlelin.mall.model.GoodsCompoundVo;
import cn.lanlelin.mall.model.GoodsHotSearchListVo;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.lanlelin.mall.model.KefuInfoVo;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.PageBean;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;

import java.util.List;

public class GoodsApi extends BaseApi {
    /**
     * The GoodsCompoundVo payload carries the exchange id that GoodsExchangeHelper.handleExchange
     * passes on for exchange type 1.
     */
    public static void requestGoodsExchange(Context context, String goodsId, ResponseCallback callback) {
        // The empty anonymous subclass is what lets TypeToken keep the full generic type, so the
        // response can be parsed into AppResponseDto<GoodsCompoundVo> and not a raw map.
        TypeToken typeToken = new TypeToken<AppResponseDto<GoodsCompoundVo>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.goodsId = goodsId;
        ParameterDto parameterDto = new ParameterDto(dataDto);
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/goods_exchange", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    /**
     * The status is sent as given. GoodsExchangeHelper.toggleFavorite passes 0 when the item is
     * already followed and 1 otherwise. The Object payload means no response fields are read.
     */
    public static void attentionCancel(Context context, String goodsId, int status, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.goodsId = goodsId;
        dataDto.status = status;
        ParameterDto parameterDto = new ParameterDto(dataDto);
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/goods/attention_cancel", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    /**
     * No body is set; the category list is requested with no parameters.
     */
    public static void getGoodsCategories(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<GoodsCategoryListVo>>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/select_goods_category", typeToken, callback);
        httpRequest.execute();
    }

    /**
     * categoryId goes in the data part and paging in the PageBean. Both are combined through the
     * two-argument ParameterDto constructor.
     */
    public static void getGoodsList(Context context, String categoryId, int page, int pageSize,
                                       ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<GoodsListVo>>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.categoryId = categoryId;
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        ParameterDto parameterDto = new ParameterDto(dataDto, pageBean);
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/select_goods_list", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    /**
     * GoodsExchangeHelper calls this with a null callback, so the response is not handled there.
     */
    public static void reportGoodsClick(Context context, String goodsId, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.goodsId = goodsId;
        ParameterDto parameterDto = new ParameterDto(dataDto);
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/goods_click_num", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    /**
     * No body is set because the hot keyword list takes no parameters.
     */
    public static void getHotSearchList(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<GoodsHotSearchListVo>>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/select_hot_search_list", typeToken, callback);
        httpRequest.execute();
    }

    /**
     * Both the keyword text and its id go into the data part, next to the paging values, in the
     * same shape as getGoodsList.
     */
    public static void searchGoods(Context context, String keyword, String searchId, int page, int pageSize,
                                   ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<GoodsListVo>>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.searchKeyword = keyword;
        dataDto.searchKeywordId = searchId;
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        ParameterDto parameterDto = new ParameterDto(dataDto, pageBean);
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/goods_search", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();

    }

    /**
     * Only paging is sent, through the PageBean-only ParameterDto constructor.
     */
    public static void getExchangeRecordList(Context context, int page, int pageSize, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<GoodExchangeRecordModel>>>() {
        };
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        ParameterDto parameterDto = new ParameterDto(pageBean);
        HttpRequest httpRequest = BaseApi.createRequest(context,
                "https://api.mall.example/mapi/goods/select_exchange_record_list", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    public static void submitAwardInfo(Context context, String exchangeId, String collectionId, String phoneNumber, String qqNumber
            , ResponseCallback callback) {
        String url;
        // TextUtils.isEmpty treats null and "" alike, so either value selects the collect
        // endpoint. Any other exchangeId selects the goods endpoint.
        if (TextUtils.isEmpty(exchangeId)) {
            url = "https://api.mall.example/mapi/collect/submit_award_info";
        } else {
            url = "https://api.mall.example/mapi/goods/submit_award_info";
        }
        TypeToken typeToken = new TypeToken<AppResponseDto<KefuInfoVo>>() {
        };

        // All four fields are sent whichever endpoint was chosen, so the collect call still
        // carries a null or empty exchangeId.
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.exchangeId = exchangeId;
        dataDto.joinCollectionId = collectionId;
        dataDto.telephone = phoneNumber;
        dataDto.qq = qqNumber;
        ParameterDto parameterDto = new ParameterDto(dataDto);
        HttpRequest httpRequest = BaseApi.createRequest(context, url, typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

}
