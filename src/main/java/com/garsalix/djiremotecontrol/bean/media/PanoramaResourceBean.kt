/*
 * Holds a serializable panorama resource result: a status and its display name, plus nested
 * groups, each with an id, a name, a fold flag and its own media list.
 */
package com.garsalix.djiremotecontrol.bean.media

import java.io.Serializable

class PanoramaResourceBean : Serializable {
    var status: String? = null
    var statusName: String? = null
    var list: List<ProjectListBean>? = null

    class ProjectListBean : Serializable {
        var spId: String? = null
        var shepherdName: String? = null
        var isFold: Boolean = false
        var list: List<PanoramaAssistantMediaBean>? = null
        var isCreateLocal: Boolean? = null
    }
}
