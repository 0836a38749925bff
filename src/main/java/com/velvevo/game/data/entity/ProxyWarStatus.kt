/*
 * Enumerates five proxy-war states, each pairing a Chinese display label with a longer
 * description.
 */
package com.velvevo.game.data.entity

enum class ProxyWarStatus(
    val displayName: String,
    val description: String
) {
    ACTIVE("进行中", "代理人战争正在进行中"),
    SUCCESS("成功", "傀儡政权已成功建立"),
    FAILED("失败", "代理人战争失败，反对派被镇压"),
    CANCELLED("取消", "代理人战争被主动取消"),
    DISCOVERED("被发现", "代理人战争被发现，引发外交危机")
}
