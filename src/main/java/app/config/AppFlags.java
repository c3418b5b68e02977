package app.config;

/**
 * @description: 构建开关
 */
public class AppFlags {

    /** 调试开关：true 时输出调试日志、显示调试入口与提示（正式包为 false） */
    public static boolean enabled = false;
}
