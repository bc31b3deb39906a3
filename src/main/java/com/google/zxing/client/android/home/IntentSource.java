/*
 * Lists the possible sources of an intent that launched scanning, with NONE for no or unknown
 * source.
 */
package com.google.zxing.client.android.home;

/**
 * IntentSource是一个枚举类，它代表了几种可能的意图来源。具体来说，这四种意图来源是：<br>
 *     <br>
 * 
 * NATIVE_APP_INTENT：代表来自本地应用程序的意图<br>
 * PRODUCT_SEARCH_LINK：代表来自产品搜索的链接<br>
 * ZXING_LINK：代表来自ZXing（条码/二维码识别库）的链接<br>
 * NONE：表示没有特定的意图来源或者来源未知<br>
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
