/*
 * Stand-in for the Tencent X5 web core SDK (TBS): the request an X5 client is asked to intercept.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
