/*
 * Adapter of the turntable's vertical winners banner. createView inflates one row from the
 * collect-card banner layout, and bindView fills that row from one TurntableRewardDto.
 */
package app.base.banner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.turntables.data.TurntableRewardDto;
import cn.elrefen.taopiapp.R;
import cn.third.verticalbannerview.VerticalBannerView;

import app.widget.banner.BannerAdapter;

import java.util.List;

/**
 * Turntable winners banner: one row per record, "<account> <reward>". Uses the same row layout as
 * the collect-card synthesis banner.
 */
public class TurntableBannerAdapter extends BannerAdapter<TurntableRewardDto> {

    public TurntableBannerAdapter(List<TurntableRewardDto> data) {
        super(data);
    }

    @Override
    public View createView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_card_vertical_banner, parent, false);
    }

    @Override
    public void bindView(View view, TurntableRewardDto dto) {
        TextView tvUserName = view.findViewById(R.id.tv_user_name);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        // The name view shows accountName, and the description view shows the record's
        // activityName.
        tvUserName.setText(dto.accountName);
        tvDesc.setText(dto.activityName);
    }
}
