/*
 * Opens AppTabActivity and checks that the first tab's fragment loads page 1 of ten items, then
 * page 2 of two more when scrolled to its end. It then taps each button of the second tab and
 * checks which activity each one starts, using the screen that started returns.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.ui.fragment.DatasFragment;
import cn.elrefen.taopiapp.ui.fragment.TestFragment;
import cn.third.web.WebViewActivity;
import testing.AppTestBase;

/** The demo tab screen: the list tab loads the recommended list page by page, the other tab's buttons open screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTabActivityTest extends AppTestBase {

    @Test
    public void listTabLoadsAndTestTabButtonsOpenTheirScreens() {
        AppTabActivity tabs = start(AppTabActivity.class);
        assertEquals("关注", tabs.tabLayout.getTabAt(0).getText().toString());
        DatasFragment list = (DatasFragment) tabs.fragments[0];
        waitFor("list tab page 1", () -> list.dataList.size() == 10);
        assertEquals("R1", ((ParamDataDto) list.dataList.get(0)).code);
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        settle();
        // scrollToPosition does not run the scroll listener, so the idle state is reported by
        // hand; that report is what asks for the next page.
        list.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 12 is the first page's 10 plus 2 on the second; index 10 is the first item of page 2.
        waitFor("list tab page 2", () -> list.dataList.size() == 12);
        assertEquals("R11", ((ParamDataDto) list.dataList.get(10)).code);

        tabs.tabLayout.getTabAt(1).select();
        TestFragment test = (TestFragment) tabs.fragments[1];
        test.getView().findViewById(R.id.btn_datas_activity).performClick();
        started(DatasActivity.class);
        test.getView().findViewById(R.id.btn_tabs_activity).performClick();
        started(AppTabActivity.class);
        test.getView().findViewById(R.id.btn_web_activity).performClick();
        // The web button opens WebViewActivity, whose WebView shadow records the URL the WebView
        // was given.
        assertEquals("http://m.baidu.com/", shadowOf(started(WebViewActivity.class).webView).getLastLoadedUrl());
        test.getView().findViewById(R.id.tv_hello_word).performClick();
        started(InviteActivity.class);
    }
}
