/*
 * Empty generic base that makes every subclass Serializable.
 */
package com.galreren.QunYiGuan.base;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
}
