/*
 * Renders one cell per sign-in day in a recycler list. The adapter creates a SignInSimpleHolder
 * for each item, and the holder sets labels, badges and image state from the item's own flags plus
 * the current day index read from SignInConfigManager. Text comes from two string arrays indexed
 * by position modulo 7, so the list is laid out as repeating weeks. Each bind recomputes every
 * view it touches.
 */
package cn.lanlelin.sign_in.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.lanlelin.sign_in.model.AppSignConfigDto;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.lib.quick.base.env.AppEnv;
import app.util.statusbar.StatusBarUtils;
import app.signin.config.SignInConfigManager;

/**
 * 签到 - adapter
 */
public class SignInSimpleAdapter extends BaseRecyclerAdapter<AppSignConfigDto> {

    @Override
    public BaseRecyclerViewHolder<AppSignConfigDto> onCreateItemHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout; viewType is not consulted.
        return new SignInSimpleHolder(parent, R.layout.item_sign_in_simple);
    }

    /**
     * Nothing is bound here; all per-item work is in SignInSimpleHolder.bindData.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<AppSignConfigDto> holder, AppSignConfigDto data, int position) {
        // do nothing
    }

    private static class SignInSimpleHolder extends BaseRecyclerViewHolder<AppSignConfigDto> {
        private LinearLayout reissueLayout;
        private ImageView dayImage;
        private ImageView startDay7thImage;
        private TextView dayNumberText;
        private TextView dayText;

        /* *************************************************************************************************
         *  构造函数
         * ************************************************************************************************/
        private SignInSimpleHolder(ViewGroup parent, @LayoutRes int itemId) {
            super(parent, itemId);
        }

        /* *************************************************************************************************
         *  父类实现方法
         * ************************************************************************************************/
        @Override
        public void initView() {
            this.reissueLayout = findViewById(R.id.view_reissue);
            this.dayImage = findViewById(R.id.iv_day);
            this.startDay7thImage = findViewById(R.id.iv_start_day_7th);
            this.dayNumberText = findViewById(R.id.tv_day_number);
            this.dayText = findViewById(R.id.tv_day);
        }

        @Override
        public void bindData(AppSignConfigDto data, int position) {
            // Both arrays are read on every bind and are indexed by position % 7, so they need at
            // least seven entries; position 9 uses entry 2.
            String[] dayNumbers = AppEnv.getContext().getResources().getStringArray(R.array.sign_in_day_number);
            String[] days = AppEnv.getContext().getResources().getStringArray(R.array.sign_in_day);

            dayNumberText.setText(dayNumbers[position % 7]);
            dayText.setText(days[position % 7]);

            // previousDay and futureDay compare the item's dayNum with the manager's todayIndex,
            // while today comes from the item's own flag; with todayIndex 5, day 3 is previous and
            // day 6 is future.
            boolean previousDay = data.getDayNum() < SignInConfigManager.getInstance().getTodayIndex();
            boolean futureDay = data.getDayNum() > SignInConfigManager.getInstance().getTodayIndex();
            boolean today = data.isToday();
            boolean hasSigned = data.hasSign();
            if (hasSigned) {
                dayText.setText(R.string.sign_in_has_signed);
            }
            if (today) {
                dayNumberText.setText(R.string.sign_in_day_number_today);
            }

            // The day number shows for future days, and for today while it is unsigned. The
            // reissue layout shows only for an unsigned earlier day, e.g. day 3 unsigned when
            // todayIndex is 5. The seventh-day image shows only for dayNum 7.
            StatusBarUtils.setVisibleOrInvisible(dayNumberText, futureDay || (today && !hasSigned));
            StatusBarUtils.setVisibleOrInvisible(reissueLayout, !hasSigned && !today && previousDay);
            StatusBarUtils.setVisibleOrInvisible(startDay7thImage, data.getDayNum() == 7);
            /*
             * 已签到 - 选中
             * 去补签 - 不选中
             * 待签到 - 选中
             * 未来日 - 选中
             */
            if (previousDay) {
                // For an earlier day, signed gives disabled and selected, while unsigned gives
                // enabled and unselected, which is the reissue look.
                dayImage.setEnabled(!hasSigned);
                dayImage.setSelected(hasSigned);
            } else if (futureDay) {
                dayImage.setEnabled(true);
                dayImage.setSelected(true);
            } else {
                // Reached when the day is neither earlier nor later than todayIndex: it is always
                // selected, and enabled only until signed.
                dayImage.setEnabled(!hasSigned);
                dayImage.setSelected(true);
            }
        }
    }
}
