/*
 * Shows three balances, one per colour, each read by posy type from the shared AppDataHolder
 * instance and written as text. initViews binds the three text views from view_posy_debris_balance
 * and loadData fills them. refreshBalances repeats that read so the numbers follow later changes
 * to the holder.
 */
package cn.lanlelin.posy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.common.AppDataHolder;

public class PosyDebrisBalanceView extends BaseAppView {

    public TextView blueBalanceText;
    public TextView greenBalanceText;
    public TextView redBalanceText;

    public PosyDebrisBalanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes into the text views found by initViews, so initViews must have run before this.
     */
    @Override
    public void loadData() {
        // posy types: 2 = blue, 3 = green, 1 = red
        int blueCount = AppDataHolder.getInstance().getAvailablePosyCount(2);
        int greenCount = AppDataHolder.getInstance().getAvailablePosyCount(3);
        int redCount = AppDataHolder.getInstance().getAvailablePosyCount(1);
        // Counts are turned into Strings because setText(int) would look the number up as a string
        // resource id.
        blueBalanceText.setText(String.valueOf(blueCount));
        greenBalanceText.setText(String.valueOf(greenCount));
        redBalanceText.setText(String.valueOf(redCount));
    }

    @Override
    public void initViews() {
        blueBalanceText = findViewById(R.id.tv_blue_balance);
        greenBalanceText = findViewById(R.id.tv_green_balance);
        redBalanceText = findViewById(R.id.tv_red_balance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_posy_debris_balance;
    }

    /**
     * Nothing is cached here, so each call re-reads all three counts from AppDataHolder.
     */
    public void refreshBalances(){
        loadData();
    }
}
