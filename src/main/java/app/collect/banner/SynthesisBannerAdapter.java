/*
 * Turns a list of SynthesisUserDto rows into items for a VerticalBannerView. createView inflates
 * one item layout for each slot without attaching it to the parent, and bindView then fills that
 * item's name line with the phone value and whole minutes, and its description line with the
 * activity name.
 */
package app.collect.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.collect.cards.model.SynthesisUserDto;
import cn.elrefen.taopiapp.R;
import cn.third.verticalbannerview.VerticalBannerView;

import app.widget.banner.BannerAdapter;

import java.util.List;

public class SynthesisBannerAdapter extends BannerAdapter<SynthesisUserDto> {
    public SynthesisBannerAdapter(List<SynthesisUserDto> dto) {
        super(dto);
    }

    @Override
    public View createView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_card_vertical_banner, parent, false);
    }

    @Override
    public void bindView(View view, SynthesisUserDto dto) {
        // The views are looked up on every bind because this adapter keeps no view holder.
        TextView tvUserName, tvDesc;
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvDesc = view.findViewById(R.id.tv_desc);

        // time is in seconds, shown in minutes
        tvUserName.setText(String.format("%s 使用%s分钟合成 ", dto.getPhone(), (dto.time / 60)));
        tvDesc.setText(dto.getActivityName());
    }
}
