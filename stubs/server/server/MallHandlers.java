// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Mall endpoints (api.mall.example/mapi/goods, /mapi/collect): categories, goods lists (paged),
 * search (also by a hot-search id), follow, click count, exchange, exchange records and the award
 * contact form. Seed "mall": "categories", "goods" (price in activityNum and cardNum coupons,
 * exchangeLimit per user), "hotSearch", "kefu" (customer service QQ and group).
 */
final class MallHandlers {

    private MallHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/goods/select_goods_category", call -> mall().getAsJsonArray("categories"));
        StandInServer.route("/mapi/goods/select_goods_list", MallHandlers::goodsList);
        StandInServer.route("/mapi/goods/goods_search", MallHandlers::search);
        StandInServer.route("/mapi/goods/select_hot_search_list", call -> mall().getAsJsonArray("hotSearch"));
        StandInServer.route("/mapi/goods/attention_cancel", MallHandlers::follow);
        StandInServer.route("/mapi/goods/goods_click_num", call -> State.add(goods(call.str("goodsId")), "clickNum", 1));
        StandInServer.route("/mapi/goods/goods_exchange", MallHandlers::exchange);
        StandInServer.route("/mapi/goods/select_exchange_record_list", MallHandlers::records);
        StandInServer.route("/mapi/goods/submit_award_info", MallHandlers::submitAwardInfo);
        StandInServer.route("/mapi/collect/submit_award_info", MallHandlers::submitAwardInfo);
    }

    private static JsonObject mall() {
        return StandInServer.state.object("mall");
    }

    /** The goods of the id; unknown goods is an error. */
    private static JsonObject goods(String goodsId) {
        JsonObject goods = State.find(mall().getAsJsonArray("goods"), "goodsId", goodsId);
        if (goods == null) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "商品不存在");
        }
        return goods;
    }

    /** The user's mall part: followed goods ids, exchange counts by goods id, exchange records (empty for a visitor). */
    private static JsonObject userMall(JsonObject user) {
        JsonObject mine = user == null ? new JsonObject() : StandInServer.state.userState(user, "mall");
        for (String name : new String[]{"follows", "records"}) {
            if (!mine.has(name)) {
                mine.add(name, new JsonArray());
            }
        }
        if (!mine.has("exchanged")) {
            mine.add("exchanged", new JsonObject());
        }
        return mine;
    }

    /** GoodsListVo of the goods as this user sees it: followed, what is lacking, limit reached. */
    private static JsonObject view(JsonObject goods, JsonObject user) {
        JsonObject mine = userMall(user);
        JsonObject vo = goods.deepCopy();
        String id = State.str(goods, "goodsId");
        int lackActivity = Math.max(0, State.num(goods, "activityNum") - State.balance(user, "activity"));
        int limit = State.num(goods, "exchangeLimit");
        vo.addProperty("status", mine.getAsJsonArray("follows").contains(goods.get("goodsId")) ? 1 : 0);
        vo.addProperty("lackExchangeNum", Math.max(0, State.num(goods, "cardNum") - State.balance(user, "ticket")));
        vo.addProperty("lackActivityNum", lackActivity);
        vo.addProperty("isEnoughActivity", lackActivity == 0 ? 1 : 0);
        vo.addProperty("exchangeNum", limit);
        vo.addProperty("isExchangeLimit", limit > 0 && State.num(mine.getAsJsonObject("exchanged"), id) >= limit ? 1 : 0);
        return vo;
    }

    /** One page of the goods that pass the filter, as the user sees them. */
    private static JsonArray list(Call call, Predicate<JsonObject> filter) {
        // Goods are shown before signing in too (the app's first screen): a visitor has nothing.
        JsonObject user = call.userOrNull();
        JsonArray found = new JsonArray();
        for (JsonElement e : mall().getAsJsonArray("goods")) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(view(e.getAsJsonObject(), user));
            }
        }
        return call.page(found);
    }

    /** The goods of a category (no categoryId: all). */
    static Object goodsList(Call call) {
        String category = call.str("categoryId");
        if (category != null && !category.isEmpty() && State.find(mall().getAsJsonArray("categories"), "categoryId", category) == null) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "分类不存在");
        }
        return list(call, goods -> category == null || category.isEmpty() || category.equals(State.str(goods, "categoryId")));
    }

    /** Goods whose name holds the keyword, or the keyword of the hot-search id. */
    static Object search(Call call) {
        String keyword = call.str("searchKeyword");
        String hotId = call.str("searchKeywordId");
        if ((keyword == null || keyword.trim().isEmpty()) && hotId != null && !hotId.isEmpty()) {
            JsonObject hot = State.find(mall().getAsJsonArray("hotSearch"), "hotSearchId", hotId);
            if (hot == null) {
                throw new ApiError(StandInServer.CODE_NOT_FOUND, "热搜词不存在");
            }
            keyword = State.str(hot, "name");
        }
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请输入搜索内容");
        }
        String word = keyword.trim();
        return list(call, goods -> String.valueOf(State.str(goods, "goodsName")).contains(word));
    }

    /** status 1 follows the goods, 0 unfollows it. */
    static Object follow(Call call) {
        JsonArray follows = userMall(call.user()).getAsJsonArray("follows");
        JsonElement id = goods(call.str("goodsId")).get("goodsId");
        int status = call.integer("status", -1);
        if (status != 0 && status != 1) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "参数不正确");
        }
        follows.remove(id);
        if (status == 1) {
            follows.add(id);
        }
        return null;
    }

    /**
     * Spends the goods' coupons (cardNum of ticketNum) and activity, counts the exchange and adds a
     * record (status 1: contact data missing for type 1, else 3: exchanged).
     */
    static Object exchange(Call call) {
        JsonObject user = call.user();
        JsonObject goods = goods(call.str("goodsId"));
        JsonObject vo = view(goods, user);
        if (State.num(vo, "isExchangeLimit") == 1) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "已达兑换次数上限");
        }
        if (State.num(vo, "lackExchangeNum") > 0) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "兑换券不足");
        }
        if (State.num(vo, "lackActivityNum") > 0) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "活跃度不足");
        }
        State.credit(user, "ticket", -State.num(goods, "cardNum"));
        State.credit(user, "activity", -State.num(goods, "activityNum"));
        JsonObject mine = userMall(user);
        State.add(mine.getAsJsonObject("exchanged"), State.str(goods, "goodsId"), 1);
        JsonObject record = new JsonObject();
        record.addProperty("exchangeRecordId", StandInServer.state.newId("X"));
        record.add("goodsId", goods.get("goodsId"));
        record.add("goodsName", goods.get("goodsName"));
        record.add("pic", goods.get("pic"));
        record.add("h5Url", goods.get("h5Url"));
        record.addProperty("exchangeType", State.num(goods, "exchangeType"));
        record.addProperty("status", State.num(goods, "exchangeType") == 1 ? 1 : 3);
        mine.getAsJsonArray("records").add(record);
        JsonObject compound = new JsonObject();
        compound.add("exchangeId", record.get("exchangeRecordId"));
        compound.addProperty("exchangeType", State.num(goods, "exchangeType"));
        compound.addProperty("isExchangeLimit", State.num(view(goods, user), "isExchangeLimit"));
        compound.addProperty("exchangeum", State.num(mine.getAsJsonObject("exchanged"), State.str(goods, "goodsId")));
        compound.add("h5Url", goods.get("h5Url"));
        return compound;
    }

    /** The user's exchange records, newest first, paged. */
    static Object records(Call call) {
        JsonArray records = userMall(call.user()).getAsJsonArray("records");
        JsonArray newest = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            newest.add(records.get(i));
        }
        return call.page(newest);
    }

    /**
     * The award contact form (QQ and phone): for an exchange record (exchangeId) or a composed
     * card round (joinCollectionId); answers the customer-service info.
     */
    static Object submitAwardInfo(Call call) {
        JsonObject user = call.user();
        String qq = call.str("qq");
        String phone = call.str("telephone");
        if (qq == null || !qq.trim().matches("\\d{5,12}")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请输入正确的QQ号");
        }
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请输入正确的手机号");
        }
        JsonObject target;
        if (call.path.startsWith("/mapi/goods/")) {
            target = State.find(userMall(user).getAsJsonArray("records"), "exchangeRecordId", call.str("exchangeId"));
            if (target == null) {
                throw new ApiError(StandInServer.CODE_NOT_FOUND, "兑换记录不存在");
            }
            target.addProperty("status", 2);
        } else {
            target = CardHandlers.submitDelivery(user, call.str("joinCollectionId"));
        }
        target.addProperty("qq", qq.trim());
        target.addProperty("telephone", phone.trim());
        return mall().getAsJsonObject("kefu");
    }
}
