/*
 * Pairs a local photo path with a fixed status and a mutable upload flag.
 */
package com.garsalix.djiremotecontrol.bean.media

data class RawPhoResourceBean(val localPath: String, val status: Boolean, var isNeedToUpLoad: Boolean)
