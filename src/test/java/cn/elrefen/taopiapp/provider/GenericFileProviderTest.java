/*
 * Downloads the invite poster through AppUtils.loadBitmapAsync into the cache's Downloads folder.
 * It then reads that file back through the content URI that FileProvider gives for it and compares
 * the bytes. The same provider must refuse a file in the databases folder, which shows its
 * configured paths cover the download folder but not that one.
 */
package cn.elrefen.taopiapp.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.base.core.callback.ResponseCallback;
import app.common.AppUtils;
import cn.elrefen.taopiapp.ui.activity.EmptyActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import lib.util.common.CacheDirUtils;
import testing.AppTestBase;

/**
 * The app's file provider under the authority the QQ share names (package + ".fileprovider")
 * hands out the poster the app downloaded, and nothing outside its shared folders.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest extends AppTestBase {

    /**
     * Copies the stream into memory in 4096-byte chunks and closes it; the served copy and the
     * file on disk both go through it, so they compare byte for byte.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void downloadedPosterIsServedAndFilesOutsideAreNot() throws Exception {
        Activity activity = start(EmptyActivity.class);
        AtomicReference<Object> poster = new AtomicReference<>();
        AppUtils.loadBitmapAsync(activity, "https://static.example/img/invite_share.png",
                "https://h5.example/invite/index.html?inviteCode=INV1", new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        poster.set(result);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                    }
                });
        // The callback runs later, so the result is polled; only a Bitmap counts.
        waitFor("poster", () -> poster.get() instanceof Bitmap);
        File[] saved = new File(CacheDirUtils.getDirPath(app(), "Downloads")).listFiles();
        // Exactly one file: the folder must hold only the poster just downloaded.
        assertEquals(1, saved.length);

        String authority = app().getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(app(), authority, saved[0]);
        assertEquals("content", uri.getScheme());
        assertEquals(authority, uri.getAuthority());
        byte[] served = read(app().getContentResolver().openInputStream(uri));
        assertArrayEquals(read(new FileInputStream(saved[0])), served);
        // Guards against both reads being empty, since two empty arrays would also match.
        assertTrue(served.length > 0);

        // The databases folder's own x.db, created so that the file exists on disk.
        File database = new File(app().getDatabasePath("x.db").getParentFile(), "x.db");
        database.getParentFile().mkdirs();
        database.createNewFile();
        try {
            // FileProvider throws IllegalArgumentException for a file under none of its configured
            // roots.
            FileProvider.getUriForFile(app(), authority, database);
            fail("a file outside file_paths is not shared");
        } catch (IllegalArgumentException expected) {
        }
    }
}
