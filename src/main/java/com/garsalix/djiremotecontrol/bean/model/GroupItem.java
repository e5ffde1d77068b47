/*
 * List entry for one child row of a group, linked to a PresentableView class.
 */
package com.garsalix.djiremotecontrol.bean.model;

import android.view.View;

import com.garsalix.djiremotecontrol.view.PresentableView;

public class GroupItem extends ListItem {

  private final Class<? extends PresentableView> linkedViewClass;

  public GroupItem(int itemType, Class<? extends PresentableView> linkedViewClass) {
    super(itemType);
    // Rejects any class that is not also a View subtype by throwing a RuntimeException, so callers
    // of getLinkedViewClass can rely on getting a View class.
    if(!View.class.isAssignableFrom(linkedViewClass)) {
      throw new RuntimeException("Class " + linkedViewClass.getSimpleName() + " needs to extend from a View!");
    }
    this.linkedViewClass = linkedViewClass;
  }

  public Class<? extends PresentableView> getLinkedViewClass() { return linkedViewClass; }
}
