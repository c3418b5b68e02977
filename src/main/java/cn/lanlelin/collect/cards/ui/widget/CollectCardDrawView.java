/*
 * Builds the card-draw screen from one layout: a hand image, four gift images, a start button and
 * four text links. Every tap is forwarded to the DrawActionListener given to setDelegate; with
 * none set, taps do nothing. Tapping start only calls onStart, and the carousel runs when
 * startDraw is called: it disables the button, and CarouselAnimator reports a winning index that
 * is mapped through ballImages to onPrizeWon. resetAnimations stops the animations and enables the
 * button again.
 */
package cn.lanlelin.collect.cards.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;

import app.anim.carousel.CarouselAnimator;
import app.base.core.callback.ResponseCallback;

/**
 * 描述: 集卡抽奖页面
 */
public class CollectCardDrawView extends LinearLayout implements View.OnClickListener {

    /**
     * Indexed by the draw result, so the index the carousel reports must be 0..3.
     */
    public int[] ballImages = new int[]{R.mipmap.qiu_1, R.mipmap.qiu_2, R.mipmap.qiu_3,
            R.mipmap.qiu_4};

    public ImageView handImage;
    public ImageView[] giftImages;
    public TextView startButton;

    public TextView processView;
    public TextView rankView;

    public TextView shareView;
    public TextView ruleView;

    /**
     * While null, clicks and prize results are dropped.
     */
    public DrawActionListener delegate;

    public View rootView;

    public CollectCardDrawView(Context context) {
        super(context);
        initViews(context);
    }

    public CollectCardDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollectCardDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * The gift images get no click listener; they are only handed to the animator in startDraw.
     */
    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_collect_cards_draw, this);
        processView=rootView.findViewById(R.id.tv_process);
        rankView=rootView.findViewById(R.id.tv_rank);
        shareView=rootView.findViewById(R.id.tv_share);
        ruleView=rootView.findViewById(R.id.tv_rule);
        handImage = rootView.findViewById(R.id.iv_hand);
        int[] ids = new int[]{R.id.iv_gift_1, R.id.iv_gift_2, R.id.iv_gift_3, R.id.iv_gift_4};
        int count = 0;
        giftImages = new ImageView[ids.length];
        for (int ii = 0; ii < ids.length; ii++) {
            giftImages[count] = rootView.findViewById(ids[ii]);
            count++;
        }
        startButton = rootView.findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        processView.setOnClickListener(this);
        rankView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }


    /**
     * 重置动画
     */
    public void resetAnimations() {
        // After a successful draw this is the path shown that enables the start button again,
        // because onSuccessResponse leaves it disabled.
        handImage.clearAnimation();
        for (ImageView imageView : giftImages) {
            imageView.clearAnimation();
        }
        startButton.setEnabled(true);
    }


    public void startDraw() {
        // Disabled before the carousel starts, so the button takes no further taps while a run is
        // in progress.
        startButton.setEnabled(false);
        CarouselAnimator.startCarouselWhenReady(handImage, giftImages, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // On failure the button is enabled again so the user can retry without calling
                // resetAnimations.
                startButton.setEnabled(true);
            }

            @Override
            public void onSuccessResponse(Object data) {
                // data must be an Integer index 0..3, otherwise the cast or the ballImages lookup
                // throws; e.g. index 2 passes R.mipmap.qiu_3.
                int index = (int) data;
                if (delegate != null) {
                    delegate.onPrizeWon(ballImages[index]);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_start:
                //开始
                if (delegate!=null){
                    delegate.onStart();
                }
                break;

            case R.id.tv_process:
                //记录集卡进度
                if (delegate!=null){
                    delegate.onProcess();
                }
                break;
            case R.id.tv_rank:
                //排行榜
                if (delegate!=null){
                    delegate.onRank();
                }
                break;
            case R.id.tv_share:
                //分享
                if (delegate!=null){
                    delegate.onShare();
                }

                break;
            case R.id.tv_rule:
                //规则说明
                if (delegate!=null){
                    delegate.onRule();
                }
                break;

            default:
                break;
        }
    }

    public interface DrawActionListener {
        void onPrizeWon(int imgResource);

        void onStart();

        void onProcess();
        void onRank();
        void onShare();
        void onRule();
    }

    public void setDelegate(DrawActionListener delegate) {
        this.delegate = delegate;
    }
}
