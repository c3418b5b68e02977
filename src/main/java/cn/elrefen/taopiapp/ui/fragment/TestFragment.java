/*
 * Debug screen whose four clickable views each open another activity (invite, data list, tab host,
 * web view) through the shared onClick. The click listeners are bound once the activity is
 * created, after the view has been inflated.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.AppTabActivity;
import cn.elrefen.taopiapp.ui.activity.DatasActivity;
import cn.elrefen.taopiapp.ui.activity.InviteActivity;
import cn.elrefen.taopiapp.ui.fragment.base.BaseFragment;
import cn.third.web.WebViewActivity;

public class TestFragment extends BaseFragment {

    public TestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the result is stored in the base class's rootView and
        // returned without being attached to the container.
        rootView = inflater.inflate(R.layout.fragment_test, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindClickListeners();
        initData();
    }

    private void bindClickListeners() {

        findView(R.id.tv_hello_word).setOnClickListener(this);

        findView(R.id.btn_datas_activity).setOnClickListener(this);
        findView(R.id.btn_tabs_activity).setOnClickListener(this);
        findView(R.id.btn_web_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base onClick runs before the switch, and ids with no case here fall through with no
        // further effect.
        super.onClick(view);

        switch (view.getId()){

            case R.id.tv_hello_word:
                InviteActivity.start(context);
                break;

            case R.id.btn_datas_activity:
                DatasActivity.start(context);
                break;

            case R.id.btn_tabs_activity:
                AppTabActivity.start(context);
                break;

            case R.id.btn_web_activity:
                WebViewActivity.start(context, "http://m.baidu.com/");
                break;
        }

    }

    private void initData(){

    }


}
