/*
 * Backs a ViewPager whose pages are built by reflection from class names the first time the pager
 * asks for each one. Created pages are written into the caller's array, so later getItem calls
 * return the same instances and the caller can reach them too. Each new page gets its subtitle in
 * its arguments under KEY_TYPE.
 */
package cn.lanlelin.quicklibrary.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * @description: ViewPager的Fragment适配器，页面按类名在首次显示时创建，副标题作为参数"type_extra"传给页面
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    /** 页面参数：副标题（如商品分类id） */
    public static final String KEY_TYPE = "type_extra";

    /**
     * Shared with the caller and filled slot by slot in getItem. Its length must be at least the
     * number of class names.
     */
    private final Fragment[] fragments;
    private final String[] titles;
    private final String[] fragmentClassNames;
    private final String[] subtitles;

    /**
     * @param fragments          页面缓存，长度与类名相同，创建后写入
     * @param titles             标签标题
     * @param fragmentClassNames 页面类名
     * @param subtitles          标签副标题
     */
    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles,
                              String[] fragmentClassNames, String[] subtitles) {
        // LazyFragment loads its data from setUserVisibleHint, so the hint behaviour is kept.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentClassNames = fragmentClassNames;
        this.subtitles = subtitles;
    }

    @Override
    public Fragment getItem(int position) {
        // A slot the caller already filled is returned as is, without arguments being added.
        Fragment fragment = fragments[position];
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor. A missing class or constructor, or a
                // failing one, becomes an IllegalStateException that names the class.
                fragment = (Fragment) Class.forName(fragmentClassNames[position]).newInstance();
                Bundle args = new Bundle();
                // Without a subtitles array the argument is stored as null.
                args.putString(KEY_TYPE, getPageSubtitle(position));
                fragment.setArguments(args);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + fragmentClassNames[position], e);
            }
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the class names, so the titles and subtitles arrays must be at
        // least this long.
        return fragmentClassNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public String getPageSubtitle(int position) {
        // A null subtitles array gives null for every page.
        return subtitles == null ? null : subtitles[position];
    }
}
