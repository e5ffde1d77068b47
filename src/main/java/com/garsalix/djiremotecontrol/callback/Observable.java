/*
 * Registry contract for Observer instances: add one, remove one, or clear all.
 */
package com.garsalix.djiremotecontrol.callback;

public interface Observable {
    public void add(Observer observer);
    public void remove(Observer observer);
    public void removeAll();
}
