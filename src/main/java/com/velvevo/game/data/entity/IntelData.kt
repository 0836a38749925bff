/*
 * Holds intelligence gathered about one city and converts it to and from a string of key:value
 * fields separated by '|'. toJson escapes ':' and '|' in the city name and joins generals and
 * buildings with ';' through their own toJson; fromJson reverses these steps, so both must use the
 * same keys and separators.
 */
package com.velvevo.game.data.entity

/**
 * 情报系统：目标城池的情报数据。
 */
data class IntelData(
    val cityName: String,             // 城池名
    val garrisonCount: Int,           // 驻军数
    val generals: List<GeneralIntel>, // 将领情报
    val buildings: List<BuildingIntel>, // 建筑情报
    val popularSupport: Int,          // 民心
    val nobleSupport: Int,            // 贵族支持
    val gatheredAt: Long = System.currentTimeMillis() // 情报收集时间戳
) {
    /**
     * 序列化为紧凑字符串（以 "|" 分隔字段）。
     */
    fun toJson(): String {
        return try {
            buildString {
                append("cityName:").append(cityName.replace(":", "\\:").replace("|", "\\|"))
                append("|garrisonCount:").append(garrisonCount)
                append("|generals:").append(generals.joinToString(";") { it.toJson() })
                append("|buildings:").append(buildings.joinToString(";") { it.toJson() })
                append("|popularSupport:").append(popularSupport)
                append("|nobleSupport:").append(nobleSupport)
                append("|gatheredAt:").append(gatheredAt)
            }
        } catch (e: Exception) { "" }
    }

    companion object {
        fun fromJson(json: String): IntelData? {
            // Blank input gives null, and that includes the empty string toJson returns when it
            // fails.
            if (json.isBlank()) return null
            return try {
                val map = mutableMapOf<String, String>()
                // This splits only on a '|' that has no backslash before it, so an escaped bar in
                // the city name stays inside its section: cityName:A\|B stays whole.
                json.split(Regex("(?<!\\\\)\\|")).forEach { section ->
                    val parts = section.split(":", limit = 2)
                    // With limit = 2 the split happens at the first ':' only, so the key is the
                    // text before it and any later colons stay in the value.
                    if (parts.size == 2) map[parts[0]] = parts[1]
                    else if (parts.size == 1) map[parts[0]] = ""
                }
                // A missing or unparsable key falls back to empty, zero or the current time rather
                // than failing.
                IntelData(
                    cityName = map["cityName"]?.replace("\\:", ":")?.replace("\\|", "|") ?: "",
                    garrisonCount = map["garrisonCount"]?.toIntOrNull() ?: 0,
                    generals = map["generals"]?.split(";")?.mapNotNull { GeneralIntel.fromJson(it) } ?: emptyList(),
                    buildings = map["buildings"]?.split(";")?.mapNotNull { BuildingIntel.fromJson(it) } ?: emptyList(),
                    popularSupport = map["popularSupport"]?.toIntOrNull() ?: 0,
                    nobleSupport = map["nobleSupport"]?.toIntOrNull() ?: 0,
                    gatheredAt = map["gatheredAt"]?.toLongOrNull() ?: System.currentTimeMillis()
                )
            } catch (e: Exception) { null }
        }
    }
}
