/*
 * Fills up to three advert slots from the app's current resource sites and routes a tap on a
 * filled slot to that site's own onClick. The BaseAppView constructor inflates the layout, runs
 * initViews to collect the slots, then runs loadData to bind them, all before this class's
 * constructor body runs.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;

import shared.feature.common.ui.util.TitleBarUtils;
import app.common.AppDataHolder;
import app.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动资源位广告视图
 */
public class ActivityResourceView extends BaseAppView {

    public ActivityResourceView(@NonNull Context context) {
        super(context);
    }

    public ActivityResourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityResourceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_activity_resource;
    }

    @Override
    public void loadData() {
        bindAdverts();
    }

    /**
     * Assigned in initViews, which runs inside the superclass constructor. Having no initializer
     * is what keeps that value, since a field initializer here would run afterwards and overwrite
     * it.
     */
    public List<ImageView> adverts;

    @Override
    public void initViews() {
        TitleBarUtils.fitStatusBar(this);
        int[] advertIds = new int[]{
                R.id.iv_advert_1,
                R.id.iv_advert_2,
                R.id.iv_advert_3
        };
        adverts = new ArrayList<>(advertIds.length);
        for (int advertId : advertIds) {
            ImageView v = findViewById(advertId);
            v.setOnClickListener(this);
            adverts.add(v);
        }
    }

    public final void bindAdverts() {
        List<ResourceSiteListVo> vos = AppDataHolder.getInstance().getCurrentResourceSites(10);
        // Sites pair with slots by index: sites past the third are ignored, and slots past the
        // list's size keep whatever tag and image they already had.
        for (int i = 0; i < vos.size(); i++) {
            if (i < adverts.size()) {
                ImageView v = adverts.get(i);
                ResourceSiteListVo vo = vos.get(i);
                v.setTag(vo);
                // A site with an empty picture is still tagged, so its slot stays clickable even
                // though no image is loaded.
                if (!TextUtils.isEmpty(vo.getPic())) {
                    ImageLoader.load(getContext(), vo.getPic(), v);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advert_1:
            case R.id.iv_advert_2:
            case R.id.iv_advert_3:
                // An untagged slot, one that no site was bound to, ignores the tap.
                if (v.getTag() != null) {
                    ResourceSiteListVo vo = (ResourceSiteListVo) v.getTag();
                    vo.onClick(getContext());
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
