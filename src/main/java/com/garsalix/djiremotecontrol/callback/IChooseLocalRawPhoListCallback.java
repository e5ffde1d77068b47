/*
 * Callback that delivers a list of strings through getLocalRawListListener.
 */
package com.garsalix.djiremotecontrol.callback;

import java.util.List;

public interface IChooseLocalRawPhoListCallback {
    void getLocalRawListListener(List<String> list);
}
