/*
 * Building intel is serialized to "name:level:isDamaged" text. Colons and semicolons in the name
 * are backslash-escaped, and fromJson reverses the encoding.
 */
package com.velvevo.game.data.entity

/**
 * 建筑情报数据类
 * @param buildingName 建筑名称
 * @param level 建筑等级
 * @param isDamaged 是否受损
 */
data class BuildingIntel(
    val buildingName: String,
    val level: Int,
    val isDamaged: Boolean = false
) {
    fun toJson(): String {
        val escaped = buildingName.replace(":", "\\:").replace(";", "\\;")
        return "$escaped:$level:$isDamaged"
    }
    
    companion object {
        fun fromJson(json: String): BuildingIntel? {
            // Everything before the last two fields is rejoined as the name, so an escaped colon
            // survives. For example, "a\:b:2:true" rejoins to "a\:b", which unescapes to "a:b".
            val parts = json.split(":").let { if (it.size < 3) it else listOf(it.dropLast(2).joinToString(":")) + it.takeLast(2) }
            if (parts.size < 3) return null
            
            return try {
                BuildingIntel(
                    buildingName = parts[0].replace("\\:", ":").replace("\\;", ";"),
                    level = parts[1].toIntOrNull() ?: 0,
                    isDamaged = parts[2].toBoolean()
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
