/*
 * Works on posy badges in three colours. It maps a colour and a 1-based index to a drawable, works
 * out a status 1 to 3 from a view or from data, and opens the matching operation dialog. It also
 * sends the light-up and daily voucher requests and shows their results. createPosyDialog maps
 * posyType 1 to red, 2 to blue and anything else to green, and both lightUpPosy and
 * showOneKeyResult go through it. showOneKeyResult chains one completion dialog after another
 * through onDismiss, changing the result object as it goes.
 */
package app.posy;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import cn.lanlelin.posy.model.DrawVoucherModel;
import cn.lanlelin.posy.model.LightPosyReturnBean;
import cn.lanlelin.posy.model.OneKeyLightPosyReturnBean;
import cn.lanlelin.posy.model.PosyInfoVo;
import cn.lanlelin.posy.view.PosyItemView;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.GuideEvent;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.RewardItemModel;

import app.common.AppDataHolder;
import app.common.EventPoster;
import app.common.RewardDialogs;
import app.dialog.BaseDialog;
import app.dialog.TipDialog;
import app.ui.posy.LightUpSuccessDialog;
import app.ui.posy.PosyOperationDialog;

import lib.core.dialog.LoadingDialogUtils;
import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.toast.ToastUtil;

import java.util.List;

public class PosyHelper {
    /**
     * Delegates to createPosyDialog, which has already shown the dialog; the returned dialog lets
     * callers attach a callback.
     */
    public static LightUpSuccessDialog showPosyDialog(Activity activity, int posyType) {
        return createPosyDialog(activity, posyType);
    }

    /**
     * posyIndex is 1-based from 1 to 10; any other value throws ArrayIndexOutOfBoundsException.
     * grey=true returns the _hui variant and false the plain one, so (3, true) gives lan3_hui.
     */
    public static int getLanBadgeRes(int posyIndex, boolean grey) {
        // Both arrays are rebuilt on each call, and posyIndex - 1 turns the 1-based index into an
        // array position.
        int[] resArr = new int[]{R.mipmap.lan1, R.mipmap.lan2, R.mipmap.lan3, R.mipmap.lan4, R.mipmap.lan5,
                R.mipmap.lan6, R.mipmap.lan7, R.mipmap.lan8, R.mipmap.lan9, R.mipmap.lan10};
        int[] greyResArr = new int[]{R.mipmap.lan1_hui, R.mipmap.lan2_hui,
                R.mipmap.lan3_hui, R.mipmap.lan4_hui, R.mipmap.lan5_hui, R.mipmap.lan6_hui,
                R.mipmap.lan7_hui, R.mipmap.lan8_hui, R.mipmap.lan9_hui, R.mipmap.lan10_hui};
        return grey ? greyResArr[posyIndex - 1] : resArr[posyIndex - 1];
    }

    /**
     * Same contract as getLanBadgeRes: index 1 to 10, and grey picks the _hui variant, so (10,
     * false) gives lv10.
     */
    public static int getLvBadgeRes(int posyIndex, boolean grey) {
        int[] resArr = new int[]{R.mipmap.lv1, R.mipmap.lv2, R.mipmap.lv3, R.mipmap.lv4, R.mipmap.lv5, R.mipmap.lv6, R.mipmap.lv7, R.mipmap.lv8, R.mipmap.lv9, R.mipmap.lv10};
        int[] greyResArr = new int[]{R.mipmap.lv1_hui, R.mipmap.lv2_hui, R.mipmap.lv3_hui,
                R.mipmap.lv4_hui, R.mipmap.lv5_hui, R.mipmap.lv6_hui, R.mipmap.lv7_hui, R.mipmap.lv8_hui, R.mipmap.lv9_hui, R.mipmap.lv10_hui};
        return grey ? greyResArr[posyIndex - 1] : resArr[posyIndex - 1];
    }

    /**
     * Same contract as getLanBadgeRes, for the hong set: (1, true) gives hong1_hui.
     */
    public static int getHongBadgeRes(int posyIndex, boolean grey) {
        int[] resArr = new int[]{R.mipmap.hong1, R.mipmap.hong2, R.mipmap.hong3, R.mipmap.hong4, R.mipmap.hong5,
                R.mipmap.hong6, R.mipmap.hong7, R.mipmap.hong8, R.mipmap.hong9, R.mipmap.hong10};
        int[] greyResArr = new int[]{R.mipmap.hong1_hui, R.mipmap.hong2_hui, R.mipmap.hong3_hui,
                R.mipmap.hong4_hui, R.mipmap.hong5_hui, R.mipmap.hong6_hui, R.mipmap.hong7_hui,
                R.mipmap.hong8_hui, R.mipmap.hong9_hui, R.mipmap.hong10_hui};
        return grey ? greyResArr[posyIndex - 1] : resArr[posyIndex - 1];
    }

    // 3 = lit up, 2 = can be lit, 1 = locked
    public static int getPosyStatus(View view) {
        // A PosyItemView reports its own status. Any other view carries it in the activated and
        // selected flags.
        if (view instanceof PosyItemView) {
            return ((PosyItemView) view).getPosyStatus();
        }
        boolean selected = view.isSelected();
        boolean activated = view.isActivated();
        // Activated and selected gives 3 and activated alone gives 2. Selected without activated
        // falls through to 1, like neither flag.
        if (activated && selected) {
            return 3;
        } else if (activated) {
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * A lit-up posy is 3 whatever the activity. Otherwise, with a need of 50, a total of 49 gives
     * 1 and a total of 50 or more gives 2.
     */
    public static int computePosyStatus(PosyInfoVo vo, int posyNeedActivity, int totalActivity) {
        if (vo.hasLightUp()) {
            return 3;
        }
        if (totalActivity < posyNeedActivity) {
            return 1;
        }
        return 2;
    }

    /**
     * Locked posies only get an error toast. The view's tag must hold its Integer index from 1 to
     * 10, because a missing tag fails the unboxing cast. Status 2 passes both badge variants to
     * the operation panel; any other status shows only the grey=false badge.
     */
    public static void showLanPosyDialog(Activity activity, View view, PosyInfoVo vo, BaseDialog.DialogCallback callback) {
        int status = PosyHelper.getPosyStatus(view);
        if (status == 1) {
            ToastUtil.showError(AppEnv.getString(R.string.light_up_posy_locked));
            return;
        }
        PosyOperationDialog dialog = new PosyOperationDialog(activity);
        int index = (int) view.getTag();
        dialog.setPosyInfo(vo);
        if (status == 2) {
            dialog.showOperationPanel(PosyHelper.getLanBadgeRes(index, true),
                    PosyHelper.getLanBadgeRes(index, false));
        } else {
            dialog.showLightUpDone(PosyHelper.getLanBadgeRes(index, false));
        }
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Same flow as showLanPosyDialog, using the lv badge set.
     */
    public static void showLvPosyDialog(Activity activity, View view, PosyInfoVo vo, BaseDialog.DialogCallback callback) {
        int status = PosyHelper.getPosyStatus(view);
        if (status == 1) {
            ToastUtil.showError(AppEnv.getString(R.string.light_up_posy_locked));
            return;
        }
        PosyOperationDialog dialog = new PosyOperationDialog(activity);
        int index = (int) view.getTag();
        dialog.setPosyInfo(vo);
        if (status == 2) {
            dialog.showOperationPanel(getLvBadgeRes(index, true),
                    getLvBadgeRes(index, false));
        } else {
            dialog.showLightUpDone(getLvBadgeRes(index, false));
        }
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Same flow as showLanPosyDialog, using the hong badge set.
     */
    public static void showHongPosyDialog(Activity activity, View view, PosyInfoVo vo, BaseDialog.DialogCallback callback) {
        int status = PosyHelper.getPosyStatus(view);
        if (status == 1) {
            ToastUtil.showError(AppEnv.getString(R.string.light_up_posy_locked));
            return;
        }
        PosyOperationDialog dialog = new PosyOperationDialog(activity);
        int index = (int) view.getTag();
        dialog.setPosyInfo(vo);
        if (status == 2) {
            dialog.showOperationPanel(getHongBadgeRes(index, true),
                    getHongBadgeRes(index, false));
        } else {
            dialog.showLightUpDone(getHongBadgeRes(index, false));
        }
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void lightUpPosy(Activity activity, PosyInfoVo vo) {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // fails or succeeds.
        LoadingDialogUtils.show(activity, false);
        PosyApi.lightPosy(activity, vo.getPosyInfoId(), vo.getPosyType(), new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onSuccessResponse(Object data) {
                // Dismissing before the null check means a null payload still closes the loading
                // dialog, though without a toast or events.
                LoadingDialogUtils.dismiss();
                if (data == null) {
                    return;
                }
                ToastUtil.show(AppEnv.getString(R.string.light_up_posy_success));
                // The local item is marked lit before the refresh events are posted.
                vo.setIsLightUp(1);
                EventPoster.postPosyRefresh();
                EventPoster.postUserData();
                EventPoster.postCurrencyChange();
                AppResponseDto<LightPosyReturnBean> dto = (AppResponseDto) data;
                LightPosyReturnBean returnBean = dto.data;
                // The completion dialog only appears when the server reports the set complete, and
                // its colour follows this posy's type.
                if (returnBean.isPosyComplete()) {
                    PosyHelper.showPosyDialog(activity, vo.getPosyType());
                }
            }
        });
    }

    public static LightUpSuccessDialog createPosyDialog(Activity activity, int posyType) {
        LightUpSuccessDialog dialog = new LightUpSuccessDialog(activity);
        // 1 is red, 2 is blue, and any other value, including 3, is green.
        switch (posyType) {
            case 1:
                dialog.showRedText();
                break;
            case 2:
                dialog.showBlueText();
                break;
            default:
                dialog.showGreenText();
                break;
        }
        AppGlobalInfoDto dto = AppDataHolder.getInstance().getAppGlobalInfo();
        // Without global info no coupon is loaded, but the dialog is still shown.
        if (dto != null) {
            dialog.loadCoupon(dto.getTicketUrl());
        }
        // The dialog is shown before it is returned, so callers such as showOneKeyResult attach
        // their callback to a dialog already on screen.
        dialog.show();
        return dialog;
    }

    public static void drawDailyVoucher(Activity activity) {
        PosyApi.getDrawVoucher(activity, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {

            }

            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                AppResponseDto<DrawVoucherModel> dto = (AppResponseDto) data;
                DrawVoucherModel drawVoucherModel = dto.data;
                // A winning draw shows the ticket reward dialog and posts a user-data event when
                // it is dismissed. A losing draw shows a tip with no cancel text.
                if (drawVoucherModel.isDrawIn()) {
                    List<RewardItemModel> items = RewardDialogs.buildTicketReward();
                    RewardDialogs.showDialog(activity, "tp012",
                            AppEnv.getString(R.string.dialog_reward_title), "", AppEnv.getString(R.string.dialog_operation_got_it), items, new BaseDialog.DialogCallback() {
                                @Override
                                public void onDismiss(DialogInterface di) {
                                    EventPoster.postUserData();
                                }
                            });
                } else {
                    TipDialog tipDialog = new TipDialog(activity,
                            "tp012");
                    tipDialog.setContent(AppEnv.getString(R.string.posy_daily_draw_unlucky_result));
                    tipDialog.setCancelText(null);
                    tipDialog.setConfirmText(AppEnv.getString(R.string.posy_daily_draw_unlucky_result_operation));
                    tipDialog.show();
                }
                // The posy refresh is posted on every non-null success, win or lose.
                EventPoster.postPosyRefresh();
            }
        });
    }

    /**
     * Shows one completion dialog at a time, in the fixed order blue, green, red. Each flag is
     * cleared as its dialog opens, and onDismiss re-enters with whatever flags remain. Once none are left, it
     * shows the success toast and posts the light-up guide event.
     */
    public static void showOneKeyResult(Activity activity, OneKeyLightPosyReturnBean result) {
        // A null result shows nothing, not even the final toast.
        if (result == null) {
            return;
        }
        if (result.isBlueComplete()) {
            // Clearing the flag before opening the dialog makes the onDismiss re-entry move on to
            // the next colour. With blue and red set, blue shows first, then red, then the toast
            // and guide event.
            result.setIsBlueComplete(0);
            // The arguments follow createPosyDialog's mapping: 2 for blue here, 3 for green and 1
            // for red below.
            PosyHelper.createPosyDialog(activity, 2).setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onDismiss(DialogInterface di) {
                    showOneKeyResult(activity, result);
                }
            });
        } else if (result.isGreenComplete()) {
            result.setIsGreenComplete(0);
            PosyHelper.createPosyDialog(activity, 3).setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onDismiss(DialogInterface di) {
                    showOneKeyResult(activity, result);
                }
            });
        } else if (result.isRedComplete()) {
            result.setIsRedComplete(0);
            PosyHelper.createPosyDialog(activity, 1).setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onDismiss(DialogInterface di) {
                    showOneKeyResult(activity, result);
                }
            });
        } else {
            ToastUtil.show(AppEnv.getString(R.string.light_up_posy_success));
            EventPoster.postGuide(GuideEvent.KEY_GUIDE_LIGHT_UP);
        }
    }
}
