package com.garsalix.djiremotecontrol.bean.model;

/**
 * 列表条目的基类，只保存条目类型（GroupHeader、GroupItem 由此派生）。
 */
public abstract class ListItem {

    private final int itemType;

    protected ListItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
