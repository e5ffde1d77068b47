/*
 * Group header with no real children that links straight to one PresentableView class, checked the
 * same way as GroupItem to be a View.
 */
package com.garsalix.djiremotecontrol.bean.model;

import android.view.View;

import com.garsalix.djiremotecontrol.view.PresentableView;

public class SingleItem extends GroupHeader {
    private final Class<? extends PresentableView> linkedViewClass;

    public SingleItem(int itemType,Class<? extends PresentableView> linkedViewClass) {
        // The one-slot array's only element is null, so getGroupItems returns length 1 holding a
        // null entry.
        super(itemType,new GroupItem[1]);
        if(!View.class.isAssignableFrom(linkedViewClass)) {
            throw new RuntimeException("Class " + linkedViewClass.getSimpleName() + " needs to extend from a View!");
        }
        this.linkedViewClass = linkedViewClass;
    }

    public Class<? extends PresentableView> getLinkedViewClass(){ return linkedViewClass;}
}
