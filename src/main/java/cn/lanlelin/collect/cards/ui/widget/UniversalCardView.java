/*
 * Renders a card with a progress indicator, five digit labels and one action button, and turns
 * taps on that button into compose or charge requests. bindData sets the indicator and labels from
 * a percentage string. From exchangeStatus and chargeEnable it also sets two pieces of state:
 * whether the button is in compose mode and whether it is selected. onClick reads those two, the
 * composed field and the button's selected flag, so bindData must run before taps do anything
 * useful.
 */
package cn.lanlelin.collect.cards.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;

import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.text.FormatUtil;
import lib.common.base.util.toast.ToastUtil;

@SuppressLint("NewApi")
public class UniversalCardView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public View cardView;
    /**
     * Five labels, filled in order from tv_universal_1 to tv_universal_5; bindData gives each
     * label the split digit at the same position.
     */
    public TextView[] labelViews;

    /**
     * Either a RatingBar or a plain ProgressBar, depending on the layout; bindData checks which
     * one at runtime.
     */
    public View progressView;

    public TextView chargeView;

    public interface CardActionListener {
        void onCompose();

        void onCharge();
    }

    public CardActionListener listener;


    /**
     * Set by bindData and read by onClick to choose between onCompose and onCharge.
     */
    public boolean composed;


    public UniversalCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before initView because initView inflates the layout with it.
        this.context = context;
        initView();
    }

    public UniversalCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initLabels() {
        int[]ids={R.id.tv_universal_1,
                R.id.tv_universal_2,
                R.id.tv_universal_3,
                R.id.tv_universal_4,
                R.id.tv_universal_5};
        labelViews = new TextView[5];
        int i=0;
        for(int id:ids) {
            labelViews[i] = cardView.findViewById(id);
            i++;
        }
    }

    /**
     * rate is parsed as a number, and a non-numeric string throws NumberFormatException. For a
     * RatingBar, rating = numStars * value / 100, so 5 stars and "60" give 3.0. For a ProgressBar
     * the value is truncated, so "60.7" gives 60. An empty or null rate leaves the bar and
     * labels unchanged.
     */
    public void bindData(String rate,int exchangeStatus,boolean chargeEnable){
        if(!TextUtils.isEmpty(rate)){
            if(progressView instanceof RatingBar){
                RatingBar ratingBar=(RatingBar) progressView;
                float num=Float.parseFloat(rate);
                ratingBar.setRating(ratingBar.getNumStars()*num/100);
            }else{
                ProgressBar progressBar=(ProgressBar)progressView;
                int num=(int) Float.parseFloat(rate);
                progressBar.setProgress(num);
            }
            // splitDigits must return at least five entries, one per label; a shorter array throws
            // ArrayIndexOutOfBoundsException in the loop below.
            String[] array=FormatUtil.splitDigits(rate);
            int i=0;
            for(TextView labelView:labelViews){
                labelView.setText(array[i]);
                i++;
            }
        }
        // With exchangeStatus 1 the button is always selected. Otherwise its selected state follows
        // chargeEnable, and its text is cleared when charging is disabled.
        composed= exchangeStatus ==1;
        if(composed){
            chargeView.setText("\u5408\u6210");
            chargeView.setSelected(true);
        }else{
            chargeView.setSelected(chargeEnable);
            chargeView.setText(chargeEnable?"\u5145\u7535":null);
        }
    }

    public final void initView() {
        // With a non-null root the inflater attaches the layout to this view and returns this
        // view, so cardView is the card itself. Inflating comes first because initLabels and the
        // lookups below search cardView.
        cardView= LayoutInflater.from(context).inflate(R.layout.view_universal_card,this);
        initLabels();
        progressView=cardView.findViewById(R.id.view_rating);
        chargeView=cardView.findViewById(R.id.tv_charge);
        chargeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_charge){
            // With no listener the tap is ignored with no toast, because this check comes before
            // the selected check.
            if(listener==null) return;
            // The button is unselected only when bindData saw no compose status and charging
            // disabled; a tap then just shows the limited message.
            if(!chargeView.isSelected()){
                ToastUtil.show(AppEnv.getString(R.string.collect_universal_card_limited));
                return;
            }
            if(composed){
                listener.onCompose();
            }else{
                listener.onCharge();
            }
        }
    }

    public void setCallback(CardActionListener callback){
        this.listener=callback;
    }
}
