/*
 * Static faction definition: leader, starting cities, a type label and a display color.
 */
package com.velvevo.game.utils

data class FactionData(
    val id: Int,
    val name: String,
    val leaderName: String,
    val leaderCharacter: String,
    val initialCityIds: List<Int>,
    val type: String,
    val color: String
) {
    companion object {
        /**
         * These labels equal the displayName values of FactionType, except GENERAL, which has no
         * constant here.
         */
        const val TYPE_CENTRAL = "中原"
        const val TYPE_GRASSLAND = "草原"
        const val TYPE_MARITIME = "海隅"
        const val TYPE_BARBARIAN = "蛮族"
        
        /**
         * Colors are #RRGGBB hex strings, one per named faction, meant for the color field.
         */
        const val COLOR_HEDONG = "#2E7D32"
        const val COLOR_QUANZHOU = "#0277BD"
        const val COLOR_DONGHU = "#E65100"
        const val COLOR_WULING = "#8E24AA"
        const val COLOR_SHUDI = "#558B2F"
        const val COLOR_NANYANG = "#00ACC1"
        const val COLOR_JIANGNAN = "#00695C"
        const val COLOR_JINSHAN = "#FF6F00"
        const val COLOR_JINZHANG = "#D84315"
        const val COLOR_MINGZHOU = "#00838F"
        const val COLOR_NANZHONG = "#6A1B9A"
        const val COLOR_XIBU = "#BF360C"
        const val COLOR_XIQIANG = "#7B1FA2"
        const val COLOR_ZHENBEI = "#1565C0"
    }
}
