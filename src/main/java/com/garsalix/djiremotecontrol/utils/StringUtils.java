/*
 * Looks up a string resource by id through the application context held by ContextHolder.
 */
package com.garsalix.djiremotecontrol.utils;

import com.garsalix.base.ContextHolder;

public class StringUtils {
    public static String getStringByApplication(int res) {
        return ContextHolder.application().getResources().getString(res);
    }
}
