/*
 * Shows a ranked list of SynthesisUserDto rows using item_collect_cards_rank. Each row's rank is
 * its adapter position plus one, so the data must already be in rank order. Ranks 1 to 3 get image
 * resources and later ranks get a number, and each row then shows the user's phone value and a
 * time split into minutes and seconds.
 */
package cn.lanlelin.collect.cards.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.statusbar.StatusBarUtils;
import cn.lanlelin.collect.cards.model.SynthesisUserDto;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class RankAdapter extends BaseRecyclerAdapter<SynthesisUserDto> {

    @Override
    public BaseRecyclerViewHolder<SynthesisUserDto> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(parent, R.layout.item_collect_cards_rank);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<SynthesisUserDto> holder, SynthesisUserDto item, int position) {
    }

    public static class RankViewHolder extends BaseRecyclerViewHolder<SynthesisUserDto>{

        public ImageView rankIndexIcon;
        public TextView rankIndexText;
        public ImageView rankHeadImage;
        public TextView rankNameText;
        public TextView timeText;

        public RankViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }

        @Override
        public void initView() {
            rankIndexIcon = findViewById(R.id.iv_rank_index);
            rankIndexText = findViewById(R.id.tv_rank_index);
            rankHeadImage = findViewById(R.id.iv_rank_head);
            rankNameText = findViewById(R.id.tv_rank_name);
            timeText = findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(SynthesisUserDto model, int pos) {
            // Rank depends only on position: position 0 is rank 1, and position 3 is rank 4, which
            // takes the text branch.
            int rankIndex = pos + 1;
            // The icon view and the text view receive opposite flags, so each row switches between
            // the rank image and the rank number.
            StatusBarUtils.setVisibleOrInvisible(rankIndexIcon, rankIndex <= 3);
            StatusBarUtils.setVisibleOrInvisible(rankIndexText, rankIndex > 3);
            if (rankIndex <= 3) {
                switch (rankIndex) {
                    case 1:
                        rankIndexIcon.setImageResource(R.mipmap.icon_paiming_1);
                        break;
                    case 2:
                        rankIndexIcon.setImageResource(R.mipmap.icon_paiming_2);
                        break;
                    case 3:
                        rankIndexIcon.setImageResource(R.mipmap.icon_paiming_3);
                        break;
                }
            } else {
                rankIndexText.setText(String.valueOf(rankIndex));
            }
            // The name column is filled from getPhone(), not from a separate name field.
            rankNameText.setText(model.getPhone());
            // Minutes are time/60 and seconds time%60. For an integer time of 125 this gives
            // 用时2分5秒, and the seconds are not zero-padded.
            timeText.setText(String.format("用时%s分%s秒",model.time/60, model.time%60));
        }
    }

}
