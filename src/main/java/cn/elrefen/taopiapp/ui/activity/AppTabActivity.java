/*
 * Two-tab screen: a ViewPager holds fragments built from class names, and a TabLayout mirrors it.
 * onCreate must read the intent, then bind views, then set up tabs, because setupTabs uses both
 * viewPager and initialPosition.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.fragment.DatasFragment;
import cn.elrefen.taopiapp.ui.fragment.TestFragment;

import com.google.android.material.tabs.TabLayout;

import app.common.AppUtils;

public class AppTabActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page to show first, taken from the "position" extra. start() adds no extra, so screens
     * opened through it begin on page 0.
     */
    public int initialPosition;

    public ViewPager viewPager;

    /**
     * Parallel arrays indexed by tab: entry i of each describes the same page, so all of them must
     * keep the same length.
     */
    public String[] titles, subtitles, fragmentClassNames;

    public Fragment[] fragments;

    public TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tab);
        readIntentPosition();
        bindViews();
        setupViews();
    }

    public final void setupViews() {

        setupTabs();
    }

    public final void setupTabs() {

        fragmentClassNames = new String[]{DatasFragment.class.getName(), TestFragment.class.getName()};

        titles = new String[]{"关注", "粉丝"};
        subtitles = new String[]{"", ""};

        //initViewPager
        fragments = new Fragment[fragmentClassNames.length];
        // With the limit equal to the tab count, both pages stay alive while switching instead of
        // being recreated.
        viewPager.setOffscreenPageLimit(fragmentClassNames.length);
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                fragments,
                titles,
                fragmentClassNames,
                subtitles);
        viewPager.setAdapter(fragmentAdapter);

        //initTabLayout
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which builds the tabs from the adapter titles, so the
        // styling applies to tabs that already exist.
        AppUtils.setupDefaultTabs(context, tabLayout);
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

        // Called after the adapter is set. ViewPager clamps an out-of-range position, so a
        // "position" of 5 lands on the last tab.
        viewPager.setCurrentItem(initialPosition);
    }

    public final void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vPager);
    }

    public final void readIntentPosition() {
        Intent intent = getIntent();
        initialPosition = intent.getIntExtra("position", 0);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppTabActivity.class));
    }
}
