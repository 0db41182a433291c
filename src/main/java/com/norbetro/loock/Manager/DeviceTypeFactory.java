package com.norbetro.loock.Manager;

/**
 * 设备工厂类
 */
public class DeviceTypeFactory {
}
