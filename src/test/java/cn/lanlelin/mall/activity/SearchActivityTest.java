package cn.lanlelin.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.lanlelin.mall.adapter.MallListAdapter;
import cn.lanlelin.mall.model.GoodsListVo;
import testing.AppTestBase;

/** Search from the Mall tab: goods whose names hold the word, or the app's empty message. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchFindsGoodsHoldingTheWordOrSaysNoneFound() {
        SearchActivity search = openSearch();
        View hotKeys = search.findViewById(R.id.view_hot_key);
        View results = search.findViewById(R.id.rv_content);
        View empty = search.findViewById(R.id.view_result_empty);

        // "耳机" matches only 蓝牙耳机, so the list holds exactly that one name.
        type(search, "耳机");
        waitFor("results", () -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hotKeys.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("蓝牙耳机"), names(results));

        type(search, "杯");
        // Waits for the new goods rather than for visibility, since the list was already visible
        // from the previous search.
        waitFor("results", () -> names(results).contains("保温杯"));
        assertEquals(Arrays.asList("保温杯"), names(results));

        type(search, "手表");
        // "手表" matches no goods, which switches the list to the empty view whose message quotes
        // the word.
        waitFor("empty message", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("没有找到与“手表”相关的商品",
                ((TextView) search.findViewById(R.id.tv_result_empty)).getText().toString());
    }

    /** The server's hot keywords show as chips; a chip searches by its id; an empty box shows them again. */
    @Test
    public void hotKeyChipsSearchByTheirIdAndComeBackOnAnEmptyBox() {
        SearchActivity search = openSearch();
        RecyclerView chips = search.findViewById(R.id.rv_hot_key);
        View results = search.findViewById(R.id.rv_content);
        View empty = search.findViewById(R.id.view_result_empty);
        waitFor("hot keys", () -> chips.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_hot_key).getVisibility());

        tapChip(chips, "耳机");
        waitFor("results", () -> !names(results).isEmpty());
        // The tapped chip's word is written into the search box, as if the user had typed it.
        assertEquals("耳机", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.view_hot_key).getVisibility());
        assertEquals(Arrays.asList("蓝牙耳机"), names(results));

        // An empty search settles into the starting state: hot keys shown, with neither results
        // nor the empty message.
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_hot_key).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        tapChip(chips, "手表");
        waitFor("empty message", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“手表”相关的商品",
                ((TextView) search.findViewById(R.id.tv_result_empty)).getText().toString());
    }

    private static void tapChip(RecyclerView chips, String name) {
        chips.measure(0, 0);
        // Lays the chips out with fixed bounds so their rows exist to be matched by text.
        chips.layout(0, 0, 1000, 1000);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_hot_key);
            if (name.contentEquals(chip.getText())) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test with the missing name instead of returning silently.
        throw new AssertionError("no chip " + name);
    }

    /** Signs in, opens the Mall tab and taps its search box. */
    private static SearchActivity openSearch() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        // Reads the application's started intents, skipping any other activity until
        // SearchActivity is found; null means the tap opened no search.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && !SearchActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("search opened", intent);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        // Runs pending work so the results or the empty view are updated before the caller checks
        // them.
        settle();
    }

    private static List<String> names(View results) {
        List<String> names = new ArrayList<>();
        MallListAdapter adapter = (MallListAdapter) ((RecyclerView) results).getAdapter();
        // A null data list means nothing has loaded yet, which gives an empty name list rather
        // than an exception.
        if (adapter.dataList != null) {
            for (Object goods : adapter.dataList) {
                names.add(((GoodsListVo) goods).getGoodsName());
            }
        }
        return names;
    }
}
