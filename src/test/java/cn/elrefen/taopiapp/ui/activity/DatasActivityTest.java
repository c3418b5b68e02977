/*
 * Loads DatasActivity and checks the first page of 10 rows and the divider spacing. It then
 * scrolls smoothly to the end, so the list's own scroll handling fetches page 2. The second page
 * holds 2 items, fewer than a full page, so the adapter marks the end of the list.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import testing.AppTestBase;

/** The demo list: page 1 of the recommended list, the next page when scrolled to the bottom. */
@RunWith(RobolectricTestRunner.class)
public class DatasActivityTest extends AppTestBase {

    /**
     * Smooth scrolling runs in steps posted to the main looper; advancing 20 ms at a time until
     * the state is idle lets the scroll and its idle callback finish.
     */
    private static void scrollTo(RecyclerView view, int position) {
        view.smoothScrollToPosition(position);
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollingToTheEndLoadsPageTwo() {
        DatasActivity list = start(DatasActivity.class);
        waitFor("page 1", () -> list.dataList.size() == 10);
        settle();
        // Still 10 after settle, because nothing loads page 2 without a scroll.
        assertEquals("page 1 only until the user scrolls", 10, list.dataList.size());
        RecyclerView.LayoutManager rows = list.recyclerView.getLayoutManager();
        // The gap from row 0's bottom to row 1's top must equal the divider drawable's intrinsic
        // height.
        assertEquals("the divider's height between rows", list.getResources().getDrawable(R.drawable.rv_item_divider).getIntrinsicHeight(),
                rows.findViewByPosition(1).getTop() - rows.findViewByPosition(0).getBottom());

        scrollTo(list.recyclerView, list.adapter.getItemCount() - 1);
        waitFor("page 2", () -> list.dataList.size() == 12);

        assertEquals("R11", ((ParamDataDto) list.dataList.get(10)).code);
        assertEquals(2, list.pageNum);
        // 2 items is fewer than the page size of 10, so hasMore turns false.
        assertFalse("a short page ends the list", list.adapter.hasMore);
        scrollTo(list.recyclerView, 11);
        // Row 11 is the last row; its holder exists only once the scroll has laid it out.
        TextView row = list.recyclerView.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_name);
        assertEquals(((ParamDataDto) list.dataList.get(11)).msg, row.getText().toString());
    }
}
