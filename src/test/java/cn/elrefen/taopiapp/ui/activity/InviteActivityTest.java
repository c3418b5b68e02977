/*
 * Opens the invite screen from the Mine tab, waits for the share dialog's poster, decodes the QR
 * code drawn into the poster with ZXing and compares its text to the expected invite link. It then
 * registers a share callback on the ResponseDispatcher singleton, taps the WeChat friend share and
 * delivers a WeChat answer, expecting one successful response. Native graphics mode makes the
 * poster bitmap hold real pixels that the decoder can read.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ShareDialog;
import app.dispatch.ResponseDispatcher;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.fragment.MineFragmentTest;
import testing.AppTestBase;

/** Invite from the Mine tab: the share dialog shows the poster with the invite link's QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteActivityTest extends AppTestBase {

    /**
     * Scans every dialog Robolectric has recorded and returns the first ShareDialog that is still
     * showing, or null when there is none; dismissed share dialogs are skipped.
     */
    private static Dialog shareDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ShareDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void shareDialogShowsPosterWithInviteQrAndWeChatShareSucceeds() throws Exception {
        MineFragmentTest.openMineTab().getView().findViewById(R.id.iv_invite).performClick();
        InviteActivity invite = started(InviteActivity.class);
        invite.findViewById(R.id.view_operation).performClick();

        // Both the dialog and a visible poster are awaited, since the poster view can exist before
        // it is made visible.
        waitFor("poster", () -> shareDialog() != null
                && shareDialog().findViewById(R.id.iv_poster).getVisibility() == View.VISIBLE);
        Dialog dialog = shareDialog();
        assertTrue(dialog.isShowing());
        ImageView poster = dialog.findViewById(R.id.iv_poster);
        // The cast requires a BitmapDrawable; any other drawable type fails here with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) poster.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, with the stride equal to the width;
        // a 300x300 poster, for example, gives 90000 entries, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before MultiFormatReader looks
        // for any supported code; decode throws when it finds none, which fails the test.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("https://h5.example/invite/index.html?inviteCode=INV100001", link);

        final List<BaseResp> shared = new ArrayList<>();
        ResponseDispatcher.ShareCallback callback = new ResponseDispatcher.ShareCallback() {
            @Override
            public void onWeChatShareSuccess(BaseResp resp) {
                shared.add(resp);
            }

            @Override
            public void onQQShareSuccess() {
            }
        };
        // The callback is added only around the share and removed in finally, so the singleton
        // keeps no reference to this test's list even when the click or the delivery throws.
        ResponseDispatcher.getInstance().addCallback(callback);
        try {
            dialog.findViewById(R.id.view_wechat_friend).performClick();
            deliverWeChatAnswer();
        } finally {
            ResponseDispatcher.getInstance().removeCallback(callback);
        }
        // Exactly one answer is expected; a duplicate delivery or a callback registered twice
        // would make the size 2.
        assertEquals(1, shared.size());
        assertTrue(shared.get(0) instanceof SendMessageToWX.Resp);
        assertEquals(BaseResp.ErrCode.ERR_OK, shared.get(0).errCode);
    }
}
