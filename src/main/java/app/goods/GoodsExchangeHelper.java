/*
 * Runs the goods exchange and follow flows for one GoodsListVo. showExchangeDialog reports the
 * click and then picks one branch from the item's state: items that can't be exchanged open tab 1,
 * items at their exchange limit show a notice, items with enough activity get a confirm dialog
 * that starts the exchange, and the rest get a prompt leading to tab 2. After a successful
 * exchange, handleExchange posts a currency change and routes by the item's exchange type.
 * toggleFavorite flips the follow status on the server and then on the local item.
 */
package app.goods;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.mall.activity.CommitDataActivity;
import cn.lanlelin.mall.model.GoodsCompoundVo;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.activity.MainActivity;

import app.common.EventPoster;
import app.dialog.BaseDialog;
import app.dialog.TipDialog;
import app.web.WebViewUtils;

import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import app.common.AppUtils;
import lib.common.base.util.toast.ToastUtil;

public class GoodsExchangeHelper {
    public static void showExchangeDialog(Activity activity, GoodsListVo vo) {
        // The click is reported before any check, so it is sent even when the item can't be
        // exchanged or hits its limit.
        reportGoodsClick(activity, vo);
        if (vo.canExchange()) {
            // The limit check comes before the activity check, so an item at its limit gets this
            // notice even if activity is enough.
            if (vo.isExchangeLimit()) {
                TipDialog tipDialog = new TipDialog(activity, "tp001");
                tipDialog.setContent(AppEnv.getString(R.string.exchange_times_limit,
                        vo.getExchangeNum()));
                // The notice gives text only to the cancel button, so this dialog offers no action
                // beyond closing.
                tipDialog.setConfirmText(null);
                tipDialog.setCancelText("我知道了");
                tipDialog.show();
                return;
            }
            if (vo.isActivityEnough()) {
                TipDialog tipDialog = new TipDialog(activity, "tp001");
                tipDialog.setContent(AppEnv.getString(R.string.exchange_confirm, vo.getCardNum(),
                        vo.getGoodsName()));
                tipDialog.setCancelText(AppEnv.getString(R.string.dialog_operation_see));
                tipDialog.setConfirmText(AppEnv.getString(R.string.operation_exchange_confirm));
                tipDialog.setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // The exchange request is only sent from this confirm; the cancel button
                        // leaves everything unchanged.
                        startExchange(activity, vo);
                    }
                });
                tipDialog.show();
            } else {
                TipDialog tipDialog = new TipDialog(activity, "tp001");
                tipDialog.setContent(AppEnv.getString(R.string.exchange_need_activity,
                        vo.getLackActivityNumString()));
                tipDialog.setCancelText(AppEnv.getString(R.string.dialog_operation_known));
                tipDialog.setConfirmText(AppEnv.getString(R.string.operation_improve_activity));
                tipDialog.setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // Confirming the lack-of-activity prompt sends the user to tab 2 of
                        // MainActivity.
                        MainActivity.startAtTab2(activity);
                    }
                });
                tipDialog.show();
            }
        } else {
            // Items that can't be exchanged skip every dialog and go straight to tab 1.
            MainActivity.startAtTab1(activity);
        }
    }

    public static void startExchange(Context context, GoodsListVo vo) {
        handleExchange(context, vo);
    }

    public static void reportGoodsClick(Context context, GoodsListVo vo) {
        GoodsApi.reportGoodsClick(context, vo.getGoodsId(), null);
    }

    public static void handleExchange(final Context context, final GoodsListVo vo) {
        GoodsApi.requestGoodsExchange(context, vo.getGoodsId(), new ResponseCallback() {
            // Errors are ignored here: no toast and no event.
            @Override
            public void onErrorResponse(ResponseBean bean) {

            }

            @Override
            public void onSuccessResponse(Object data) {
                // A null payload stops before the currency event, so only a non-null success
                // counts as an exchange.
                if (data == null) {
                    return;
                }
                EventPoster.postCurrencyChange();
                AppResponseDto<GoodsCompoundVo> dto = (AppResponseDto) data;
                GoodsCompoundVo goodsCompoundVo = dto.data;
                // Type 1 opens CommitDataActivity with the exchange id from the response. Type 2
                // opens the item's H5 url in the in-app web view, and type 3 passes that url to
                // AppUtils.openWebUrl. Any other type does nothing beyond the currency event.
                switch (vo.getExchangeType()) {
                    case 1:
                        CommitDataActivity.startWithExchangeId(context, goodsCompoundVo.getExchangeId());
                        break;
                    case 2:
                        WebViewUtils.openWebViewActivity(context, vo.getH5Url());
                        break;
                    case 3:
                        AppUtils.openWebUrl(context, vo.getH5Url());
                        break;
                }
            }
        });
    }

    public static void toggleFavorite(Context context, final GoodsListVo vo, final ResponseCallback callback) {
        // The target status comes from the current state: a followed item sends 0 and any other
        // sends 1.
        final int status = vo.isFavorite() ? 0 : 1;
        GoodsApi.attentionCancel(context, vo.getGoodsId(), status, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {

            }

            @Override
            public void onSuccessResponse(Object data) {
                // The local item is only updated after the server succeeds, and the toast below
                // reads isFavorite after this update.
                vo.setStatus(status);
                // The caller's callback is optional and runs before the toast.
                if (callback != null) {
                    callback.onSuccessResponse(data);
                }
                if (vo.isFavorite()) {
                    ToastUtil.show("关注成功");
                } else {
                    ToastUtil.show("取消关注");
                }
            }
        });
    }
}
