package com.norbetro.loock.common;

/**
 * 门锁型号分组与广告展示间隔
 */
public class Constants {
    /** F3S、F3P 型号（支持胁迫指纹、机械钥匙告警） */
    public static final String[] LOCK_F3S_F3P_MODEL_ARR = {"DSL-C07A", "DSL-C09"};
    /** F3 系列型号（关门即上锁） */
    public static final String[] LOCK_F3_F3P_MODEL_ARR = {"DSL-C05", "DSL-C07A", "DSL-C09"};
    /** 广告统计的时间窗（毫秒），开发者选项可改成测试值 */
    public static long TIME_WINDOW = 5 * 60 * 1000;
    /** 两次广告的最短间隔（毫秒） */
    public static long AD_SHOW_INTERVAL = 30 * 60 * 1000;
}
