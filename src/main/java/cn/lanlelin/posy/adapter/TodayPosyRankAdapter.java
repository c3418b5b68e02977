/*
 * Fills a ranked leaderboard list from LeaderBoardVo items, one item_rank row each. RankViewHolder
 * looks up its five views once in initView, then bindData writes the rank badge, avatar, nickname
 * and count from the item and its list position. Holders are reused, so bindData sets every view
 * on each call, including which of the two rank views is visible, and no value from an earlier row
 * is left behind.
 */
package cn.lanlelin.posy.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.posy.model.LeaderBoardVo;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.common.ImageLoader;
import app.util.statusbar.StatusBarUtils;

public class TodayPosyRankAdapter extends BaseRecyclerAdapter<LeaderBoardVo> {



    @Override
    public BaseRecyclerViewHolder<LeaderBoardVo> onCreateItemHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_rank; viewType is not used, so all rows share one layout.
        return new RankViewHolder(parent, R.layout.item_rank);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<LeaderBoardVo> holder, LeaderBoardVo item, int position) {

    }

    /**
     * Keeps the row's views in fields so bindData can write them without looking them up again.
     */
    public static class RankViewHolder extends BaseRecyclerViewHolder<LeaderBoardVo>{

        public ImageView rankIndexImage;
        public TextView rankIndexText;
        public ImageView rankHeadImage;
        public TextView rankNameText;
        public TextView rankCountText;

        public RankViewHolder(ViewGroup parent, int holderViewRes) {
            super(parent, holderViewRes);
        }

        @Override
        public void initView() {
            rankIndexImage = findViewById(R.id.iv_rank_index);
            rankIndexText = findViewById(R.id.tv_rank_index);
            rankHeadImage = findViewById(R.id.iv_rank_head);
            rankNameText = findViewById(R.id.tv_rank_name);
            rankCountText = findViewById(R.id.tv_rank_count);
        }

        @Override
        public void bindData(LeaderBoardVo leaderBoardVo, int position) {
            // Positions are 0-based but ranks start at 1, so position 0 shows rank 1 and position
            // 4 shows rank 5.
            int index = position + 1;
            // The two calls take opposite conditions, so ranks 1 to 3 use the badge image and
            // later ranks use the number text, and a reused row switches between the two.
            StatusBarUtils.setVisibleOrInvisible(rankIndexImage, index <= 3);
            StatusBarUtils.setVisibleOrInvisible(rankIndexText, index > 3);
            if(index<=3){
                switch (index){
                    case 1:
                        rankIndexImage.setImageResource(R.mipmap.icon_paiming_1);
                        break;
                    case 2:
                        rankIndexImage.setImageResource(R.mipmap.icon_paiming_2);
                        break;
                    case 3:
                        rankIndexImage.setImageResource(R.mipmap.icon_paiming_3);
                        break;
                }
            }else{
                rankIndexText.setText(String.valueOf(index));
            }
            // A null or empty avatar shows the default head, not the one a reused row showed.
            if(!TextUtils.isEmpty(leaderBoardVo.getHeadAvatar())){
                ImageLoader.loadImage(itemView.getContext(), leaderBoardVo.getHeadAvatar(), rankHeadImage);
            }else{
                ImageLoader.loadAvatar(itemView.getContext(), null, rankHeadImage);
            }
            rankNameText.setText(leaderBoardVo.getNickname());
            // The count is turned into a String because TextView.setText(int) would treat the
            // number as a string resource id.
            rankCountText.setText(String.valueOf(leaderBoardVo.getLightCount()));
        }
    }
}
