/*
 * An empty interface: it declares no methods to implement.
 */
package com.syberex.ilockos10.pro.callbacks;

public interface BlurCallBacks {
}
