/*
 * List entry that heads a group, holding the GroupItem children array it was built with and a flag
 * for whether the group starts collapsed, which the two-argument constructor sets to false.
 */
package com.garsalix.djiremotecontrol.bean.model;

public class GroupHeader extends ListItem {

  private boolean shouldCollapseByDefault;
  private final GroupItem[] groupItemList;

  public GroupHeader(int itemType, GroupItem[] groupItemList) {
    this(itemType, groupItemList, false);
  }

  public GroupHeader(int itemType, GroupItem[] groupItemList, boolean shouldCollapseByDefault) {
    super(itemType);
    this.groupItemList = groupItemList;
    this.shouldCollapseByDefault = shouldCollapseByDefault;
  }

  public boolean shouldCollapseByDefault() {
    return shouldCollapseByDefault;
  }

  public GroupItem[] getGroupItems() { return groupItemList; }
}
