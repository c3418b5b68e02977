/*
 * Defers a fragment's data loading until its view exists and its user-visible hint is true,
 * whichever comes last. onCreateView and setUserVisibleHint both funnel into tryLazyLoad, which
 * loads once per created view and after that reports repeat visibility through onVisibleAgain.
 */
package cn.elrefen.taopiapp.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.lib.quick.base.env.AppEnv;
import app.util.ScreenUtils;

/**
 * 懒加载Fragment基类
 */
public abstract class LazyFragment extends BaseFragment {
    public boolean isViewCreated = false;
    public boolean isDataLoaded = false;
    public boolean isLazyLoaded = false;

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void onDataReady();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewInRoot(int id) {
        // Uses rootView, which is only set in onCreateView, so calling this earlier throws a
        // NullPointerException.
        return (T) getRootView().findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public final void tryLazyLoad() {
        if (!isViewCreated) {
            return;
        }
        if (getUserVisibleHint() && !isDataLoaded) {
            context = getContext();
            loadData();
            isLazyLoaded = true;
            onDataReady();
            isDataLoaded = true;
        } else if (isDataLoaded && getUserVisibleHint()) {
            // Runs on any later call once data is loaded and the page is visible again.
            onVisibleAgain();
        }
    }

    public void onVisibleAgain() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page size is set here as well because loadData can run inside onCreateView, before
        // onActivityCreated calls initActivity.
        if (ScreenUtils.isLargeScreen(AppEnv.getContext())) {
            loadCount = 30;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Clearing isDataLoaded makes the next onCreateView load again; isLazyLoaded is never
        // reset.
        isDataLoaded = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }
}
