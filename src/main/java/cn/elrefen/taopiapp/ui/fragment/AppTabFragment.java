/*
 * Hosts two fixed tab pages in a ViewPager tied to a TabLayout. onCreateView inflates the layout
 * into rootView. onActivityCreated then looks up the pager and the tab strip, builds the tabs and
 * calls setVisibleState. findViews must run before setupTabs, because setupTabs uses both views.
 * TabFragmentAdapter creates the pages from class names, with titles and subtitles given in
 * parallel arrays.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.fragment.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import app.common.AppUtils;

public class AppTabFragment extends BaseFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Fragment[] fragments;//每个fragment
    public String[] titles;//标题
    public String[] fragmentClassNames; //类名
    public String[] tabSubtitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params come from the container.
        // The view is kept in rootView, which findViews searches.
        rootView = inflater.inflate(R.layout.fragment_app_tabs, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setUpContent();
        setVisibleState(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setVisibleState(false);
    }

    public final void findViews() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.vPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void setVisibleState(boolean isVisibleToUser) {

    }

    public final void setUpContent() {
        setupTabs();
    }

    public final void setupTabs() {
        // The three arrays below are indexed together: entry i of fragmentClassNames, titles and
        // tabSubtitles describes the same tab. All three must have the same length, two here.
        fragmentClassNames = new String[]{
                TestFragment.class.getName(),
                DatasFragment.class.getName()
        };
        titles = new String[]{"关注", "推荐"};
        tabSubtitles = new String[]{"", ""};

        //创建fragments，绑定适配器
        fragments = new Fragment[fragmentClassNames.length];
        // The offscreen limit equals the page count, 2. Both pages stay alive once created instead
        // of being released when scrolled away.
        int offscreenPageCount = fragmentClassNames.length;
        viewPager.setOffscreenPageLimit(offscreenPageCount);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        TabFragmentAdapter adapter = new TabFragmentAdapter(
                fragmentManager, fragments, titles, fragmentClassNames,tabSubtitles); //初始化adapter
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Called after setupWithViewPager, so the tabs built from the adapter titles already exist
        // when this runs.
        AppUtils.setupDefaultTabs(context,tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
