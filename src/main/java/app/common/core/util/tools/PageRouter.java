package app.common.core.util.tools;

/**
 * 页面路由: the activity that opens generic H5 pages.
 */
public class PageRouter {
    /**
     * Class name of the web container activity, set once at start-up.
     */
    public static String webActivityName;
}
