/*
 * Single-method callback that hands any number of untyped values back to its caller.
 */
package framework.quick.kit.base.listener;

/**
 * @description: 结果回调，args为空表示没有结果
 */
public interface OnResultListener {
    void onResult(Object... args);
}
