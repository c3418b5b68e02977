/*
 * Keeps its own copy of the options and shows them in a system AlertDialog list. The tapped option
 * itself, not its index, goes to the listener.
 */
package framework.quick.kit.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import framework.quick.kit.base.listener.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 单选列表弹窗，选项按toString显示，点击后回调所选项并关闭
 */
public class OptionPickerDialog<T> {

    private final Activity activity;
    /**
     * An own copy, so later changes to the list passed to setOptions do not affect it.
     */
    private final List<T> options = new ArrayList<>();
    private OnResultListener onResultListener;

    public OptionPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setOptions(List<T> list) {
        // A null list clears the options, and show then opens an empty list.
        options.clear();
        if (list != null) {
            options.addAll(list);
        }
    }

    public void show() {
        // A finishing Activity shows nothing, so the listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            // String.valueOf turns a null option into the text "null" instead of failing.
            names[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs.
                        dialog.dismiss();
                        if (onResultListener != null) {
                            // which is the tapped row, so it picks the option at that index.
                            onResultListener.onResult(options.get(which));
                        }
                    }
                })
                .show();
    }
}
