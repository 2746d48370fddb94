/*
 * Empty listener type; LocationWorker keeps instances of it in its listener list.
 */
package com.telrovel.core;

public interface LocationCallback {

}
