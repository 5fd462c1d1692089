package com.jalsatra.print.ticket

/**
 * @Title: Style
 * @Package com.jalsatra.print.ticket
 * @Description: 文本行样式类
 */
data class Style(val align: Byte, val fontSize: Byte) {

    /**
     * isWhite is outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isWhite: Boolean = false

}
