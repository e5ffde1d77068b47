package com.garsalix.djiremotecontrol.view;

/**
 * Implemented by screens that supply a hint and a description for the current page.
 */
public interface PresentableView {

    /**
     *
     * @return hint string to display on current page
     */
    String getHint();

    /**
     *
     * @return description info to display on current page
     */
    int getDescription();
}
