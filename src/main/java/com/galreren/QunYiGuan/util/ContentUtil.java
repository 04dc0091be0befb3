package com.galreren.QunYiGuan.util;

/**
 * The same log and toast helpers as LogUtil, under the name older callers use.
 */
public class ContentUtil extends LogUtil {
}
