/*
 * Immersive placeholder screen holding only a title bar. Its back button runs onBackPressed and
 * its right button does nothing.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.os.Bundle;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;

public class EmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_empty);
        // Runs after setContentView, because the title bar lookup needs the inflated layout.
        initTitleBar();
    }

    public final void initTitleBar() {
        ((TitleNavigationbar) findViewById(R.id.view_title)).setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
}
