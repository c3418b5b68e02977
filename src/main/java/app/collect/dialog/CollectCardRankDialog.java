/*
 * Shows a full-screen ranking in a RecyclerView, with a row for the signed-in user below it.
 * setRankData is the input: it gives the list to the lazily created RankAdapter's data holder,
 * then lets showOwnRow search the same list for the user. initViews wires the list and the close
 * icon, and every click this dialog listens to closes it.
 */
package app.collect.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.R;
import cn.lanlelin.collect.cards.model.SynthesisUserDto;
import cn.lanlelin.collect.cards.ui.adapter.RankAdapter;
import cn.elrefen.taopiapp.data.model.UserDto;

import app.common.AppDataHolder;
import app.common.ImageLoader;
import app.dialog.BaseDialog;
import app.lib.quick.base.env.AppEnv;

import java.util.List;

public class CollectCardRankDialog extends BaseDialog {
    public RecyclerView rankList;
    public RankAdapter rankAdapter;
    public TextView userRankIndex, userRankName, userRankCount;
    public ImageView userHeadImage;

    public CollectCardRankDialog(@NonNull Activity mContext) {
        super(mContext, R.style.dialog_40);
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
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_collect_cards_rank;
    }

    @Override
    public void initViews() {
        rankList = findViewById(cn.elrefen.taopiapp.R.id.rv_rank);
        userRankIndex = findViewById(cn.elrefen.taopiapp.R.id.tv_user_rank_index);
        userHeadImage = findViewById(cn.elrefen.taopiapp.R.id.iv_rank_head);
        userRankName = findViewById(cn.elrefen.taopiapp.R.id.tv_rank_name);
        userRankCount = findViewById(cn.elrefen.taopiapp.R.id.tv_rank_count);
        initRankList();
        findViewById(cn.elrefen.taopiapp.R.id.iv_rank_close).setOnClickListener(this);
    }

    @Override
    public void setupData() {

    }

    /**
     * The own row under the list: the signed-in user's place in it (matched by account code) with
     * the row's name and time, else "-" with the user's nickname.
     */
    public void showOwnRow(List<SynthesisUserDto> rankData) {
        UserDto user = AppDataHolder.getInstance().getUser();
        if (user == null) {
            // With no signed-in user the own row is left untouched.
            return;
        }
        ImageLoader.loadAvatar(getContext(), user.getHeadAvatar(), userHeadImage);
        userRankName.setText(user.getNickname());
        // These are the defaults for a user who is not in the list; the loop below overwrites the
        // name and the count only on a match.
        userRankCount.setText("暂未上榜");
        // A null list skips the loop. The first row with a matching account code wins, and its
        // 0-based position becomes a 1-based rank, e.g. index 2 shows 3.
        for (int i = 0; rankData != null && i < rankData.size(); i++) {
            SynthesisUserDto row = rankData.get(i);
            // The user's code is checked for null first, so a user without one never matches any
            // row.
            if (user.getAccountCode() != null && user.getAccountCode().equals(row.accountCode)) {
                userRankIndex.setText(String.valueOf(i + 1));
                // On a match the name shown switches from the user's nickname to the row's phone
                // value.
                userRankName.setText(row.getPhone());
                userRankCount.setText(String.format("用时%s分%s秒", row.time / 60, row.time % 60));
                break;
            }
        }
    }

    /**
     * Created on first use, so initRankList and setRankData share one adapter whichever of them
     * runs first.
     */
    public final RankAdapter getRankAdapter() {
        if (rankAdapter == null) {
            rankAdapter = new RankAdapter();
        }
        return rankAdapter;
    }

    public final void initRankList() {
        // Uses the owner activity as context; the divider drawable taken from AppEnv sets the
        // spacing between rows.
        rankList.setLayoutManager(new LinearLayoutManager(getOwnerActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getOwnerActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = AppEnv.getDrawable(cn.elrefen.taopiapp.R.drawable.decoration_transparent_5);
        dividerItemDecoration.setDrawable(divider);
        rankList.addItemDecoration(dividerItemDecoration);
        rankList.setAdapter(getRankAdapter());
    }

    public void setRankData(List<SynthesisUserDto> dto) {
        // The holder gets the list before the own row is searched in it, so the list and the row
        // show the same data.
        getRankAdapter().getDataHolder().setData(dto);
        showOwnRow(dto);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener in initViews, so every click here is a
        // close.
        dismiss();
    }
}
