/*
 * Lists the ad platforms the SDK knows, each with a display name, and maps the platform
 * identifiers found in ad entries to these constants.
 */
package com.quamenia.advert;

import java.util.Locale;

public enum Platform {
  /**
   * 未知平台
   */
  UNKNOWN("未知"),
  /**
   * 穿山甲平台
   */
  CSJ("穿山甲"),
  /**
   * 优量汇平台
   */
  YLH("优量汇"),
  /**
   * 百度平台
   */
  BD("百度"),
  /**
   * 快手平台
   */
  KS("快手"),
  /**
   * 宅心平台
   */
  ZX("宅心"),
  /**
   * 京媒平台
   */
  JM("京媒");

  private final String name;

  Platform(String name) {
    this.name = name;
  }

  public static Platform fromName(String value) {
    // Matching upper-cases the value with the default locale, so case is ignored; unmatched values
    // give UNKNOWN, and null throws NullPointerException.
    switch (value.toUpperCase(Locale.getDefault())) {
      case "JINGMEI":
        return JM;
      case "CHUANSHANJIA":
        return CSJ;
      case "BAIQINGTENG":
        return BD;
      case "YOULIANGHUI":
        return YLH;
      case "KUAISHOU":
        return KS;
      case "QUAMENIA":
        return ZX;
      default:
        return UNKNOWN;
    }
  }

  public String getName() {
    return name;
  }
}
