/*
 * Holds a shooting interval as a step count paired with a length value; both are plain mutable
 * fields set by the constructor.
 */
package com.garsalix.djiremotecontrol.bean;

/**
 * 描   述: 拍摄间隔
 */
public class IntervalBean {
    
    //多少步
    private int steps;
    //多长米
    private double lats;
    
    public IntervalBean(int steps, double lats) {
        this.steps = steps;
        this.lats = lats;
    }
    
    public int getSteps() {
        return steps;
    }
    
    public void setSteps(int steps) {
        this.steps = steps;
    }
    
    public double getLats() {
        return lats;
    }
    
    public void setLats(double lats) {
        this.lats = lats;
    }
}
