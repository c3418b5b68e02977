/*
 * Callback for a tap on a list's empty page, taking no arguments.
 */
package support.base.common.ui.listener;

/**
 * @description: 列表空页面点击（如点击重试）
 */
public interface EmptyClickListener {
    void onClick();
}
