package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 机械钥匙列表的一项（MechanicalKeyAlarmActivity 只声明其列表）
 */
public class MachineKeyInfo implements Serializable {
}
