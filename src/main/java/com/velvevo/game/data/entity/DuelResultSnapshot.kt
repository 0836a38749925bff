/*
 * Holds one duel's outcome and converts it to and from a colon-delimited string, with toJson and
 * fromJson as a round-trip pair.
 */
package com.velvevo.game.data.entity

data class DuelResultSnapshot(
    val playerGeneralId: Long,
    val enemyGeneralId: Long,
    val playerWon: Boolean,
    val playerDamage: Int,
    val enemyDamage: Int,
    val description: String
) {
    /**
     * Joins the fields with colons in constructor order and turns commas in the description into
     * backslash-comma.
     */
    fun toJson(): String {
        return "$playerGeneralId:$enemyGeneralId:${playerWon}:$playerDamage:$enemyDamage:${description.replace(",", "\\,")}"
    }
    
    companion object {
        fun fromJson(json: String): DuelResultSnapshot? {
            val parts = json.split(":")
            // Fewer than six pieces gives null; extra pieces rejoin into the description, so
            // "1:2:true:30:10:a:b" yields "a:b".
            if (parts.size < 6) return null
            return try {
                DuelResultSnapshot(
                    parts[0].toLongOrNull() ?: 0L,
                    parts[1].toLongOrNull() ?: 0L,
                    parts[2].toBoolean(),
                    parts[3].toIntOrNull() ?: 0,
                    parts[4].toIntOrNull() ?: 0,
                    parts.drop(5).joinToString(":").replace("\\,", ",")
                )
            } catch (_: Exception) { null }
        }
    }
}
