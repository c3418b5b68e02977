/*
 * Shows a full-screen gift reveal on a transparent window. setupData starts the gift image almost
 * invisible and runs animateIn, which grows and fades the image, and the open button appears only
 * when the fade ends. showGiftDialog is the entry point: it wraps the caller's CardOpenCallback in
 * a DialogCallback, so the open tap reaches onOpen and the dialog's dismissal reaches onDismiss.
 */
package app.collect.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;

import app.dialog.BaseDialog;

/**
 * Gift reveal dialog: the gift image grows and fades in, then the open button appears; tapping it
 * reports onRightClick and dismisses.
 */
public class CardOpenDialog extends BaseDialog {
    public ImageView flashImage, giftImage;
    public TextView openButton;

    public CardOpenDialog(@NonNull Activity mContext) {
        super(mContext, R.style.dialog_20);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_collect_card_open;
    }

    @Override
    public void initViews() {
        flashImage = findViewById(cn.elrefen.taopiapp.R.id.iv_flash);
        giftImage = findViewById(cn.elrefen.taopiapp.R.id.iv_gift);
        openButton = findViewById(cn.elrefen.taopiapp.R.id.tv_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void setupData() {
        // Starting at 0.1 makes the fade to 1.0 in animateIn visible; without it the alpha
        // animation would start from whatever alpha the view already had.
        giftImage.setAlpha(0.1f);
        animateIn(giftImage);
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

    /**
     * Caller-facing hooks used only by showGiftDialog; they are relayed from the DialogCallback's
     * onRightClick and onDismiss.
     */
    public interface CardOpenCallback {
        void onOpen();

        void onDismiss();
    }

    public static void showGiftDialog(Activity activity, int imageRes, CardOpenCallback callback) {
        CardOpenDialog cardOpenDialog = new CardOpenDialog(activity);
        // Open calls onRightClick before dismiss, so onOpen always comes before anything the
        // dismissal triggers; a null callback is ignored.
        cardOpenDialog.setCallback(new DialogCallback() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                if (callback != null) {
                    callback.onOpen();
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The super calls keep the base DialogCallback behaviour before the caller is
                // told.
                super.onDismiss(dialog);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        cardOpenDialog.setGiftImageRes(imageRes);
        cardOpenDialog.show();
    }

    public final void setGiftImageRes(int imageRes) {
        giftImage.setImageResource(imageRes);
    }

    /**
     * Runs two animations on the same view at once: a property animation of alpha to 1, and a
     * ScaleAnimation from 0 to full size pivoting on the view's own centre (0.5, 0.5 relative to
     * itself). Both take 300 ms, so the button shows as the grow finishes too.
     */
    public final void animateIn(View view) {
        // fade in, then reveal the open button
        view.animate().alpha(1.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the alpha animator drives the button; on Android a cancelled Animator still
                // calls onAnimationEnd, so the button appears either way.
                openButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });


        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View v) {
        // Only the open button is handled; any other id does nothing.
        switch (v.getId()) {
            case cn.elrefen.taopiapp.R.id.tv_open:
                if (callback != null) {
                    callback.onRightClick();
                }
                dismiss();
                break;
        }
    }
}
