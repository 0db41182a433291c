/*
 * Two fixed int codes that the add-device pages compare against to choose their flow.
 */
package com.norbetro.loock.constants;

/**
 * 添加设备流程里 "jump_from" 的取值：经由网关添加 / 不经网关直接添加
 * （与 ChooseCenterActivity 的 0、1 区分开）
 */
public class DingConstants {
    public static final int JUMP_FROM_CENTER_ADD = 10;
    public static final int JUMP_FROM_NO_CENTER_ADD = 11;
}
