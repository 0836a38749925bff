/*
 * Enumerates seven industries, each with a display name, its core output and the terrain it suits,
 * all held as fixed text.
 */
package com.velvevo.game.utils

enum class IndustryType(
    val displayName: String,
    val coreOutput: String,
    val terrain: String
) {
    AGRICULTURE("农耕业", "粮草", "平原、河流"),
    LIVESTOCK("畜牧业", "粮草、人", "草原、高山"),
    MINING("采矿业", "铁矿", "山地、丘"),
    FORESTRY("伐木业", "木材", "森林、密"),
    COMMERCE("商业", "钱币", "平原、河"),
    SHIPBUILDING("造船业", "木材消耗、解锁水", "沿海、沿"),
    ARMAMENT("军械制造业", "军械、消耗铁", "任意")
}
