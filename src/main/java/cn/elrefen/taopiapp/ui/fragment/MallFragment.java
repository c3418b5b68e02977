/*
 * Builds the goods page: one tab per goods category, each backed by a MallListFragment, plus a
 * search entry and a two-view guide overlay. After onActivityCreated the categories are fetched
 * from GoodsApi. On success an all-categories entry is put first, and setupCategories fills
 * parallel class-name, title and subtitle arrays for TabFragmentAdapter. A GuideEvent with
 * KEY_GUIDE_GET_COUPON shows the overlay. A click on either overlay view hides it and posts the
 * guide-complete event.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.mall.activity.SearchActivity;
import cn.lanlelin.mall.fragment.MallListFragment;
import cn.lanlelin.mall.model.GoodsCategoryListVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.GuideEvent;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.fragment.base.BaseEventFragment;

import com.google.android.material.tabs.TabLayout;

import app.common.EventPoster;
import app.common.ResourceSiteTimer;
import app.base.core.callback.ResponseCallback;
import app.goods.GoodsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */

public class MallFragment extends BaseEventFragment {

    public View guideMallView;
    public View guideShadowView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // The rookie guide ends here: the overlay points at the goods to exchange.
        if (event instanceof GuideEvent && GuideEvent.KEY_GUIDE_GET_COUPON.equals(event.getType())) {
            guideShadowView.setVisibility(View.VISIBLE);
            guideMallView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Search opens the search screen, the two guide views close the overlay, and every other
        // click goes to the base class. The popup resource site is offered after each of these
        // branches.
        if (v.getId() == R.id.tv_search) {
            SearchActivity.launch(activity);
        } else if (v.getId() != R.id.view_guide_shadow && v.getId() != R.id.iv_guide_mall) {
            super.onClick(v);
        } else {
            guideShadowView.setVisibility(View.GONE);
            guideMallView.setVisibility(View.GONE);
            EventPoster.postGuide(GuideEvent.KEY_GUIDE_COMPLETE); // 引导完成
        }
        ResourceSiteTimer.getInstance().showPopupSite(activity);
    }

    public final void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.vpg_content);
        guideShadowView = view.findViewById(R.id.view_guide_shadow);
        guideMallView = view.findViewById(R.id.iv_guide_mall);
        guideShadowView.setOnClickListener(this);
        guideMallView.setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
    }

    public final void loadData() {
        requestCategories();
    }

    public final void requestCategories() {
        GoodsApi.getGoodsCategories(activity, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {

            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                AppResponseDto resp = (AppResponseDto) response;
                List<GoodsCategoryListVo> data = (List<GoodsCategoryListVo>) resp.data;
                if (data == null) {
                    // A missing list becomes an empty one, so the page always has at least the
                    // all-categories tab.
                    data = new ArrayList<>(1);
                }
                // The all-categories entry goes in at index 0 and shifts the server categories
                // right by one. For example, three categories from the server produce four tabs.
                data.add(0, GoodsCategoryListVo.createAllCategory());
                setupCategories(data);
            }
        });
    }

    public final void setupCategories(List<GoodsCategoryListVo> categoryList) {
        int categoryCount = categoryList.size();
        String[] fragmentClassNames = new String[categoryCount];
        String[] titles = new String[categoryList.size()];
        String[] tabSubtitles = new String[categoryList.size()];
        int i = 0;
        for (GoodsCategoryListVo category : categoryList) {
            fragmentClassNames[i] = MallListFragment.class.getName();
            titles[i] = category.getName();
            // The subtitle array carries category ids, not display text; entry i pairs with title
            // i.
            tabSubtitles[i] = category.getCategoryId();
            i++;
        }
        Fragment[] fragments = new Fragment[categoryCount]; // 每个fragment
        // Every category page is kept alive once created. With ten categories, all ten pages stay
        // in memory.
        viewPager.setOffscreenPageLimit(categoryCount);
        // The answer can arrive after the fragment is detached, when getChildFragmentManager would
        // throw. In that case the adapter is not installed.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragmentManager,
                fragments, titles, fragmentClassNames, tabSubtitles); //初始化adapter
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter titles in list order, with the all-categories tab first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
