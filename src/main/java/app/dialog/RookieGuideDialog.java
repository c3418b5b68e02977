/*
 * Full-screen guide dialog that cannot be dismissed with back or an outside tap. It shows a ticket
 * image and a count taken from the app's global info, and its one operation button calls
 * AppApi.openBluePackage. The dialog closes only when that request succeeds with non-null data,
 * after calling the callback's onConfirm; errors leave it open.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;

import app.api.AppApi;

import app.common.AppDataHolder;
import app.common.ImageLoader;

import app.base.core.callback.ResponseCallback;

public class RookieGuideDialog extends BaseDialog {

    public ImageView ticketImage;

    public TextView couponCountView;

    public RookieGuideDialog(@NonNull Activity context) {
        super(context, R.style.dialog_40);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_rookie_guide;
    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void setupData() {
        AppGlobalInfoDto globalInfo = AppDataHolder.getInstance().getAppGlobalInfo();
        // This runs inside the BaseDialog constructor, after initViews has found both views;
        // without global info the image and count keep their layout defaults.
        if (globalInfo == null) {
            return;
        }
        ImageLoader.loadImage(ticketImage.getContext(), globalInfo.getTicketUrl(), ticketImage);
        couponCountView.setText(String.valueOf(globalInfo.getBluePackagePosyNum()));
    }

    @Override
    public void initViews() {
        ticketImage = findViewById(cn.elrefen.taopiapp.R.id.iv_coupon_icon);
        couponCountView = findViewById(cn.elrefen.taopiapp.R.id.tv_coupon_count);
        findViewById(cn.elrefen.taopiapp.R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        requestCoupon();
    }

    public final void requestCoupon() {
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccessResponse(Object emptyData) {
                // A null payload is treated like no success: the dialog stays open and no callback
                // fires.
                if (emptyData == null) {
                    return;
                }
                if (RookieGuideDialog.this.callback != null) {
                    RookieGuideDialog.this.callback.onConfirm();
                }
                RookieGuideDialog.this.dismiss();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        };
        AppApi.openBluePackage(getOwnerActivity(), callback);
    }
}
