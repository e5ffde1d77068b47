/*
 * Lazily creates one shared instance with double-checked locking over a volatile field; its init
 * method has an empty body.
 */
package com.garsalix.djiremotecontrol.controller.dji;

public class UDJiController {
    private static volatile UDJiController mUDJiController;

    public static UDJiController getInstance() {
        if (mUDJiController == null) {
            synchronized (UDJiController.class) {
                if (mUDJiController == null) {
                    mUDJiController = new UDJiController();
                }
            }
        }
        return mUDJiController;
    }

    public void init() {

    }

}
