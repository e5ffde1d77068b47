/*
 * Marker interface with no methods; implementers are tracked through Observable.
 */
package com.garsalix.djiremotecontrol.callback;

public interface Observer {
}
