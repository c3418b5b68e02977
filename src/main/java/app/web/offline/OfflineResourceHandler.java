/*
 * Serves H5 requests from files under the LocalWeb cache directory instead of the network. A URL
 * passes from shouldInterceptRequest to interceptUrl, which keeps only URLs whose host contains
 * the configured offline host and maps the path after the host onto that directory.
 * getLocalFileWebState then picks a MIME type from how the URL ends. buildLocalResponse opens the
 * file only after checking that it stays inside the directory. Any null return lets the WebView
 * load the request normally.
 */
package app.web.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import lib.util.common.CacheDirUtils;
import lib.util.common.DebugLog;
import app.lib.quick.util.tools.HostConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * H5离线资源拦截处理器
 */
public class OfflineResourceHandler {

	/**
	 * The instance holds no state, so one shared object serves every web view.
	 */
	public static final OfflineResourceHandler INSTANCE = new OfflineResourceHandler();

	public static OfflineResourceHandler getInstance() {
		return INSTANCE;
	}
	public WebResourceResponse shouldInterceptRequest(Context context, WebView webView, WebResourceRequest request) {
		Uri uri = request.getUrl();
		return shouldInterceptUrl(context, webView, uri.toString());
	}

	public WebResourceResponse shouldInterceptUrl(Context context, WebView webView,String url) {
		return interceptUrl(context, webView ,url);
	}

	public final WebResourceResponse interceptUrl(Context context, WebView webView, String privateUrl) {
		String offlineHost = HostConfig.getHost("http://api.offline.example");//自己的域名
		String host = Uri.parse(privateUrl).getHost();
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		// The match is a substring test, so any host containing the configured host is intercepted
		// too.
		if (!host.contains(offlineHost)) {//不匹配自己的域名则不拦截
			return null;
		}
		int pathStart = privateUrl.indexOf(host) + host.length() + 1;
		if (pathStart > privateUrl.length()) {//只有域名，没有路径
			return null;
		}
		String relativePath = privateUrl.substring(pathStart);//取相对路径
		// Query or fragment text stays in this path. Only the html and htm branches trim it off.
		String filePath = CacheDirUtils.getDirPath(context, "LocalWeb") + File.separator +relativePath ;
		return getLocalFileWebState(context, filePath ,  privateUrl);
	}

	private WebResourceResponse getLocalFileWebState(Context context, String filePath ,  String privateUrl) {
		// The other types match only when the URL ends with the extension, so "a.css?v=1" is not
		// intercepted.
		if (privateUrl.endsWith(".css")) {
			return buildLocalResponse(context , filePath, "text/css");
		}
		if (privateUrl.endsWith(".js")) {
			return buildLocalResponse(context ,filePath, "application/x-javascript");
		}
		if (privateUrl.endsWith(".html") || privateUrl.contains(".html")) {
			// The path is cut right after ".html". Example: ".../index.html?x=1" is read from
			// ".../index.html".
			return buildLocalResponse(context , filePath.substring(0, filePath.indexOf(".html") + 5), "text/html");
		}
		if (privateUrl.endsWith(".htm") || privateUrl.contains(".htm")) {
			// Any ".html" URL was already caught above, since ".htm" is also a prefix of ".html".
			return buildLocalResponse(context ,filePath.substring(0, filePath.indexOf(".htm") + 4), "text/html");
		}
		if (privateUrl.endsWith(".svg")) {
			return buildLocalResponse(context , filePath, "image/svg+xml");
		}
		if (privateUrl.endsWith(".gif")) {
			return buildLocalResponse(context , filePath, "image/gif");
		}
		if (privateUrl.endsWith(".jpeg")) {
			return buildLocalResponse(context , filePath, "image/jpeg");
		}
		if (privateUrl.endsWith(".jpg")) {
			return buildLocalResponse(context , filePath, "image/jpg");
		}
		if (privateUrl.endsWith(".png")) {
			return buildLocalResponse(context , filePath, "image/png");
		}
		if (privateUrl.endsWith(".webp")) {
			return buildLocalResponse(context , filePath, "image/webp");
		}
		if (privateUrl.endsWith(".ico")) {
			return buildLocalResponse(context , filePath, "image/x-icon");
		}

		/**
		 * 首页路由，如：/#/index
		 * */
		if (privateUrl.endsWith("/#/index")) {
			// The file path keeps the "#/index" text, so the file looked up is literally named
			// that under the cache directory.
			return buildLocalResponse(context , filePath, "text/html");
		}

		return null;
	}
	
	 public final WebResourceResponse buildLocalResponse(Context context , String filePath, String mimeType) {
		 File file = new File(filePath);
		 File baseDir = new File(String.valueOf(CacheDirUtils.getDirPath(context, "LocalWeb")));
		 // This check runs before the existence check, so a path resolving outside the cache
		 // directory is refused even when the file exists.
		 if (!isInsideDir(baseDir, file)) {
			 DebugLog.log("getLocalFileRes outside offline dir " + filePath);
			 return null;
		 }
		 if (!file.exists()) {
			 DebugLog.log("getLocalFileRes not exists " + filePath);
			 return null;
		 }
		 DebugLog.log("H5Offline File: " + filePath);
		 FileInputStream inputStream = null;
		 try {
			 inputStream = new FileInputStream(filePath);
		 } catch (IOException e) {
			 e.printStackTrace();
			 DebugLog.log("FileInputStream open failed " + filePath + "," + e.toString());
		 }
		 // "utf-8" is declared for every MIME type, images included.
		 android.webkit.WebResourceResponse resource = new android.webkit.WebResourceResponse(mimeType, "utf-8", inputStream);

		 // The platform response is wrapped so it can be returned where the smtt
		 // WebResourceResponse type is expected.
		 return WrappedResponse.wrap(resource);
	 }

	 private static boolean isInsideDir(File baseDir, File file) {
		 try {
			 String base = baseDir.getCanonicalPath();
			 String target = file.getCanonicalPath();
			 // Adding the separator keeps sibling folders out. Example: with base "/c/LocalWeb",
			 // the target "/c/LocalWebX/a" fails, while "/c/LocalWeb/a" passes.
			 return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		 } catch (IOException e) {
			 // A path that cannot be canonicalized is treated as lying outside the directory.
			 return false;
		 }
	 }

}
