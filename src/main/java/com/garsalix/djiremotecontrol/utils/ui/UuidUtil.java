/*
 * Returns the device identifier: the virtual apron serial number from DebugManager when that debug
 * option is on, otherwise the CommonUtil value.
 */
package com.garsalix.djiremotecontrol.utils.ui;

import com.telnovan.commonlib.utils.CommonUtil;
import com.garsalix.djiremotecontrol.debug.DebugManager;

public class UuidUtil {

    public static String getUuid(){
        if(DebugManager.getInstance().isVirtualApronEnable()){
            return DebugManager.getInstance().getVirtualApronSN();
        }else{
            return CommonUtil.getUuid();
        }

    }
}
