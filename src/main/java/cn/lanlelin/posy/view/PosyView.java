/*
 * Hosts the posy screen: it loads the coupon icon and user-based state, turns three child clicks
 * into PosyCallback calls, and passes posy lists and refresh requests on to PosyDetailView.
 * setPosyInfo splits one list by type code into blue, green and red lists. User state is redrawn
 * by refreshUserInfo on loadData and on each UserUIEvent, which arrives through the event bus
 * switch that follows window attachment.
 */
package cn.lanlelin.posy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.posy.model.PosyInfoVo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.lib.quick.base.env.AppEnv;
import app.common.AppDataHolder;
import app.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PosyView extends BaseAppView {

    public TextView couponCountText;
    public PosyDetailView posyDetailView;
    public TextView lightUpOneKey;
    public PosyDebrisBalanceView debrisBalanceView;
    /**
     * Receives the three button clicks; while it is null, those clicks do nothing.
     */
    public PosyCallback callback;

    @Override
    public int getLayoutId() {
        return R.layout.view_posy;
    }

    public PosyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadData() {
        AppGlobalInfoDto globalInfo = AppDataHolder.getInstance().getAppGlobalInfo();
        // Without global info the coupon icon is left unloaded, but user info is still refreshed.
        if (null != globalInfo) {
            ImageLoader.loadImage(getContext(), globalInfo.getTicketUrl(), findViewById(R.id.iv_coupon_icon));
        }

        refreshUserInfo();
    }

    @Override
    public void initViews() {
        couponCountText = findViewById(R.id.tv_coupon_count);
        posyDetailView = findViewById(R.id.view_posy_detail);
        debrisBalanceView = findViewById(R.id.view_debris_balance);
        lightUpOneKey = findViewById(R.id.tv_light_up_one_key);
        // All three clicks land in onClick, which routes them by view id.
        lightUpOneKey.setOnClickListener(this);
        findViewById(R.id.tv_daily_draw).setOnClickListener(this);
        findViewById(R.id.iv_posy_guide).setOnClickListener(this);
    }

    /**
     * Keeps matching entries in their original order in a new list; a null list throws. Example:
     * types 1, 2, 2, 3 with posyType 2 give the two type-2 entries.
     */
    public final List<PosyInfoVo> filterByType(List<PosyInfoVo> posyInfos, int posyType) {
        List<PosyInfoVo> result = new ArrayList<>();

        for (PosyInfoVo posyInfo : posyInfos) {
            if (posyInfo.getPosyType() == posyType) {
                result.add(posyInfo);
            }
        }
        return result;
    }

    /**
     * With no user, only the one-key button is disabled. Balances, coupon count and the button's
     * selected state keep their previous values. Otherwise the button is enabled again and
     * canLightUpOneKey sets its selected state.
     */
    public final void refreshUserInfo() {
        UserDto userDto = AppDataHolder.getInstance().getUser();
        if (null == userDto) {
            lightUpOneKey.setEnabled(false);
        } else {
            lightUpOneKey.setEnabled(true);
            debrisBalanceView.refreshBalances();
            // The coupon text is the posy_coupon_count string formatted with the user's ticket
            // count.
            couponCountText.setText(AppEnv.getString(R.string.posy_coupon_count, userDto.getTicketNum()));
            lightUpOneKey.setSelected(userDto.canLightUpOneKey());
        }
    }

    public void refreshDetail() {
        posyDetailView.refreshAll();
    }

    public TextView getLightUpOneKeyView() {
        return lightUpOneKey;
    }

    public void updateDetail(int posyType, long delayTime) {
        posyDetailView.flashAndRefresh(posyType, delayTime);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with setEventBus(false) on detach, so event handling follows window attachment.
        setEventBus(true);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; a click on any other id falls to default and does nothing
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_light_up_one_key:
                if (callback != null) {
                    callback.onLightUpOneKeyClick();
                }
                break;
            case R.id.tv_daily_draw:
                if (callback != null) {
                    callback.onDailyDrawClick();
                }
                break;
            case R.id.iv_posy_guide:
                if (callback != null) {
                    callback.onRuleClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setEventBus(false);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events of other types get only the base handling.
        if (event instanceof UserUIEvent) {
            refreshUserInfo();
        }
    }


    public void setPosyCallback(PosyCallback callback) {
        this.callback = callback;
    }

    public interface PosyCallback {
        void onLightUpOneKeyClick();

        void onDailyDrawClick();

        void onRuleClick();
    }

    public void setPosyInfo(List<PosyInfoVo> posyInfos) {
        // A null list returns early, leaving the detail view's previous lists in place.
        if (posyInfos == null) return;
        // Type 2 is blue, 3 green, 1 red; entries of any other type are dropped. Example: types 2,
        // 1, 5 give one blue, no green and one red, and the type-5 entry is lost.
        List<PosyInfoVo> posyBlueInfos = filterByType(posyInfos, 2);
        List<PosyInfoVo> posyGreenInfos = filterByType(posyInfos, 3);
        List<PosyInfoVo> posyRedInfos = filterByType(posyInfos, 1);

        // Each of the three lists is always passed, even when empty.
        posyDetailView.setBlueInfos(posyBlueInfos);
        posyDetailView.setGreenInfos(posyGreenInfos);
        posyDetailView.setRedInfos(posyRedInfos);
    }

    public void setPosyItemCallback(PosyDetailView.PosyItemCallback callback) {
        // Forwarded straight to posyDetailView, which must already be bound by initViews.
        posyDetailView.setPosyItemCallback(callback);
    }
}
