/*
 * Captures one general's id, name, stats and governor flag, and round-trips it through a
 * colon-separated text form. toJson escapes colons and semicolons in the name and writes six
 * fields; fromJson splits only on unescaped colons and restores the name.
 */
package com.velvevo.game.data.entity

data class GeneralIntel(
    val generalId: Long,
    val name: String,
    val force: Int,
    val strategy: Int,
    val loyalty: Int,
    val isGovernor: Boolean = false
) {
    fun toJson(): String {
        return "${generalId}:${name.replace(":", "\\:").replace(";", "\\;")}:${force}:${strategy}:${loyalty}:${isGovernor}"
    }
    
    companion object {
        fun fromJson(json: String): GeneralIntel? {
            // 仅按未转义的冒号拆分，保留名称中的 "\:"
            val parts = json.split(Regex("(?<!\\\\):"))
            // Fewer than six pieces yields null, while unparsable numbers fall back to 0 instead
            // of failing.
            if (parts.size < 6) return null
            return try {
                GeneralIntel(
                    generalId = parts[0].toLongOrNull() ?: 0L,
                    name = parts[1].replace("\\:", ":").replace("\\;", ";"),
                    force = parts[2].toIntOrNull() ?: 0,
                    strategy = parts[3].toIntOrNull() ?: 0,
                    loyalty = parts[4].toIntOrNull() ?: 0,
                    isGovernor = parts[5].toBoolean()
                )
            } catch (e: Exception) { null }
        }
    }
}
