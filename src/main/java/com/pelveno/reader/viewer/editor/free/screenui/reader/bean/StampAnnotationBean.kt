/*
 * Describes one chosen stamp: its type plus either a resource name or a text stamp config,
 * depending on the constructor used; the other field keeps its default of "" or null.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.bean

class StampAnnotationBean {
    val type: StampType
    var resName: String = ""
        private set
    var textStampConfig: TextStampConfig? = null
        private set

    constructor(type: StampType, resName: String) {
        this.type = type
        this.resName = resName
    }

    constructor(type: StampType, textStampConfig: TextStampConfig) {
        this.type = type
        this.textStampConfig = textStampConfig
    }

    enum class StampType {
        Standard,
        Text,
        Image
    }
}
