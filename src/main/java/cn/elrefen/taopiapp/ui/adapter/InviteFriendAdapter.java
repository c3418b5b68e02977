/*
 * Lists invited friends with one row layout. FriendViewHolder finds its four views in initView and
 * fills them from the InviterFriendVo in bindData, while the adapter's own onBindViewHolder does
 * nothing.
 */
package cn.elrefen.taopiapp.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.InviterFriendVo;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.common.ImageLoader;

/**
 * 邀请的好友列表: avatar, nickname, invite time and the reward earned from the friend.
 */
public class InviteFriendAdapter extends BaseRecyclerAdapter<InviterFriendVo> {

    @Override
    public BaseRecyclerViewHolder<InviterFriendVo> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent, R.layout.item_invite_friend);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<InviterFriendVo> holder, InviterFriendVo friend, int position) {
    }

    public static class FriendViewHolder extends BaseRecyclerViewHolder<InviterFriendVo> {
        public ImageView headImage;
        public TextView nameText;
        public TextView timeText;
        public TextView amountText;

        public FriendViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }

        @Override
        public void initView() {
            // The views are looked up once and kept in fields, so each later bind only sets their
            // content.
            headImage = findViewById(R.id.iv_head);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            amountText = findViewById(R.id.tv_amount);
        }

        @Override
        public void bindData(InviterFriendVo friend, int pos) {
            ImageLoader.loadAvatar(headImage.getContext(), friend.getInvitedHeadAvatar(), headImage);
            nameText.setText(friend.getInvitedNickname());
            timeText.setText(friend.getInviteTime());
            // A null amount leaves the text empty; otherwise it gets a plus sign and plain digits,
            // for example 1.50 shows as +1.50 and 1E+2 as +100.
            amountText.setText(friend.getAmount() == null ? "" : "+" + friend.getAmount().toPlainString());
        }
    }
}
