/*
 * Converts a battle state record to a flat text form and back. toJson writes each field as
 * key:value and joins the fields with '|'. fromJson splits on '|', then on the first ':', into a
 * map, so field order does not matter and missing or unparseable fields get defaults. Lists use
 * ';' as a separator, and a nested duel result goes through DuelResultSnapshot's own toJson and
 * fromJson.
 */
package com.velvevo.game.data.entity

import com.velvevo.game.logic.BattlePhase
import com.velvevo.game.utils.WeatherType

/**
 * 战斗快照
 */
data class BattleSnapshot(
    val sourceCityId: Long,                    // 发起方城市ID
    val targetCityId: Long,                    // 目标城市ID
    val playerArmyIds: List<Long>,             // 玩家军队ID列表
    val enemyArmyIds: List<Long>,              // 敌方军队ID列表
    val playerGeneralIds: List<Long>,          // 玩家武将ID列表
    val enemyGeneralId: Long?,                 // 敌方武将ID
    val currentRound: Int,                     // 当前回合
    val maxRounds: Int,                        // 最大回合数
    val battlePhase: BattlePhase,              // 战斗阶段
    val weather: WeatherType,                  // 当前天气
    val weatherSeed: Long,                     // 天气种子
    val playerMorale: Int,                     // 玩家士气
    val enemyMorale: Int,                      // 敌方士气
    val playerInitialCount: Int,               // 玩家初始兵数
    val enemyInitialCount: Int,                // 敌方初始兵数
    val isDuelInitiated: Boolean,              // 单挑是否已发起
    val duelResultSnapshot: DuelResultSnapshot?, // 单挑结果快照
    val isBattleEnded: Boolean,                // 战斗是否已结束
    val battleReports: List<String>,           // 战斗报告历史
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * 序列化为以 | 分隔的 键:值 字符串
     */
    fun toJson(): String {
        // Any exception during building yields an empty string, which fromJson treats as blank and
        // turns into null.
        return try {
            val fields = mutableListOf<String>()
            fields.add("sourceCityId:$sourceCityId")
            fields.add("targetCityId:$targetCityId")
            // An empty list writes "playerArmyIds:"; on reading, split gives [""], which
            // mapNotNull drops, so the list comes back empty.
            fields.add("playerArmyIds:${playerArmyIds.joinToString(";")}")
            fields.add("enemyArmyIds:${enemyArmyIds.joinToString(";")}")
            fields.add("playerGeneralIds:${playerGeneralIds.joinToString(";")}")
            // Null is written as -1; fromJson keeps only values above zero, so -1 (and also 0)
            // read back as null.
            fields.add("enemyGeneralId:${enemyGeneralId ?: -1}")
            fields.add("currentRound:$currentRound")
            fields.add("maxRounds:$maxRounds")
            fields.add("battlePhase:${battlePhase.name}")
            fields.add("weather:${weather.name}")
            fields.add("weatherSeed:$weatherSeed")
            fields.add("playerMorale:$playerMorale")
            fields.add("enemyMorale:$enemyMorale")
            fields.add("playerInitialCount:$playerInitialCount")
            fields.add("enemyInitialCount:$enemyInitialCount")
            fields.add("isDuelInitiated:$isDuelInitiated")
            fields.add("duelResult:${duelResultSnapshot?.toJson() ?: ""}")
            fields.add("isBattleEnded:$isBattleEnded")
            // Reports are joined with ";;" and each comma becomes "\,"; fromJson splits on ";;"
            // and reverses the comma escape.
            fields.add("battleReports:${battleReports.joinToString(";;") { it.replace(",", "\\,") }}")
            fields.add("timestamp:$timestamp")
            fields.joinToString("|")
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        /**
         * 从 toJson 生成的字符串反序列化
         */
        fun fromJson(json: String): BattleSnapshot? {
            // A blank input, including the empty string that toJson returns on failure, gives null
            // instead of a snapshot full of defaults.
            if (json.isBlank()) return null
            return try {
                val map = mutableMapOf<String, String>()
                json.split("|").forEach { pair ->
                    val parts = pair.split(":", limit = 2)
                    val key = parts[0]
                    // A piece without a colon is stored with an empty value, and if a key appears
                    // twice the later value replaces the earlier one.
                    val value = if (parts.size == 2) parts[1] else ""
                    map[key] = value
                }

                // Each field falls back to a default when it is missing or fails to parse. For
                // example, maxRounds becomes 5, each morale value becomes 100, and weatherSeed and
                // timestamp take the current time.
                BattleSnapshot(
                    sourceCityId = map["sourceCityId"]?.toLongOrNull() ?: 0L,
                    targetCityId = map["targetCityId"]?.toLongOrNull() ?: 0L,
                    playerArmyIds = map["playerArmyIds"]?.split(";")?.mapNotNull { it.toLongOrNull() } ?: emptyList(),
                    enemyArmyIds = map["enemyArmyIds"]?.split(";")?.mapNotNull { it.toLongOrNull() } ?: emptyList(),
                    playerGeneralIds = map["playerGeneralIds"]?.split(";")?.mapNotNull { it.toLongOrNull() } ?: emptyList(),
                    enemyGeneralId = map["enemyGeneralId"]?.toLongOrNull()?.takeIf { it > 0 },
                    currentRound = map["currentRound"]?.toIntOrNull() ?: 0,
                    maxRounds = map["maxRounds"]?.toIntOrNull() ?: 5,
                    battlePhase = map["battlePhase"]?.let {
                        // valueOf throws for a name that is not a constant of the enum, so an
                        // unknown phase string becomes DEPLOYMENT.
                        try { BattlePhase.valueOf(it) } catch (e: Exception) { BattlePhase.DEPLOYMENT }
                    } ?: BattlePhase.DEPLOYMENT,
                    weather = map["weather"]?.let {
                        // In the same way, an unrecognised weather name becomes SUNNY.
                        try { WeatherType.valueOf(it) } catch (e: Exception) { WeatherType.SUNNY }
                    } ?: WeatherType.SUNNY,
                    weatherSeed = map["weatherSeed"]?.toLongOrNull() ?: System.currentTimeMillis(),
                    playerMorale = map["playerMorale"]?.toIntOrNull() ?: 100,
                    enemyMorale = map["enemyMorale"]?.toIntOrNull() ?: 100,
                    playerInitialCount = map["playerInitialCount"]?.toIntOrNull() ?: 0,
                    enemyInitialCount = map["enemyInitialCount"]?.toIntOrNull() ?: 0,
                    isDuelInitiated = map["isDuelInitiated"]?.toBoolean() ?: false,
                    duelResultSnapshot = map["duelResult"]?.takeIf { it.isNotBlank() }?.let {
                        // The blank check above means an empty duel field gives null without
                        // calling the nested parser.
                        DuelResultSnapshot.fromJson(it)
                    },
                    isBattleEnded = map["isBattleEnded"]?.toBoolean() ?: false,
                    battleReports = map["battleReports"]?.takeIf { it.isNotEmpty() }?.split(";;")?.map { it.replace("\\,", ",") } ?: emptyList(),
                    timestamp = map["timestamp"]?.toLongOrNull() ?: System.currentTimeMillis()
                )
            } catch (e: Exception) {
                // Any parse failure, including one from the snapshot constructor, makes the whole
                // result null.
                null
            }
        }
    }
}
