/*
 * Defines the five calendar festivals with their dates, stat effects and flavour text, and maps a
 * game turn to at most one of them. The calendar runs 36 turns to a year and three turns to a
 * month, and each turn stands for day 5, 15 or 25 of its month. A festival is found when its month
 * matches the turn's month and its day lies within 5 of the turn's day. isFestivalDay wraps that
 * lookup, and getFestivalGreeting picks a message by festival id.
 */
package com.velvevo.game.utils

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/**
 * 传统节日常量定义
 */
object FestivalConstants {
    
    /**
     * 春耕节 - 春季节日
     */
    val SPRING_FESTIVAL = Festival(
        id = "spring_festival",
        name = "春耕节",
        description = "万物复苏，农民开始春耕，全国上下一片繁忙景象。节日期间农业产量提升，民心高涨。",
        icon = "🌸",
        month = 3,
        day = 15,
        color = Color(0xFF81C784), // 浅绿色
        effects = FestivalEffects(
            popularityBonus = 5,
            resourceProductionBonus = 0.15f,
            moraleBonus = 5
        ),
        folkActivities = listOf(
            "农民们载歌载舞，庆祝春耕开始",
            "各地举行祭祀仪式，祈求丰收",
            "商人带来春茶，市场交易活跃"
        )
    )
    
    /**
     * 端午节 - 夏季节日
     */
    val SUMMER_FESTIVAL = Festival(
        id = "summer_festival",
        name = "端午祭",
        description = "纪念先贤，驱邪避疫。节日期间举行龙舟竞渡，军队士气高昂。",
        icon = "🐉",
        month = 6,
        day = 5,
        color = Color(0xFF64B5F6), // 蓝色
        effects = FestivalEffects(
            popularityBonus = 3,
            resourceProductionBonus = 0.1f,
            moraleBonus = 10,
            recruitmentBonus = 0.1f
        ),
        folkActivities = listOf(
            "龙舟竞渡，百姓欢呼",
            "军队举行比武大会，选拔勇士",
            "医师免费发放艾草，保佑健康"
        )
    )
    
    /**
     * 丰收节 - 秋季节日
     */
    val AUTUMN_FESTIVAL = Festival(
        id = "autumn_festival",
        name = "丰收节",
        description = "金秋时节，五谷丰登。这是最重要的节日，全国放假三天，庆祝丰收。",
        icon = "🌾",
        month = 9,
        day = 15,
        color = Color(0xFFFFB74D), // 金色
        effects = FestivalEffects(
            popularityBonus = 10,
            resourceProductionBonus = 0.2f,
            moraleBonus = 5,
            taxIncomeBonus = 0.15f
        ),
        folkActivities = listOf(
            "各地粮仓满载，百姓喜气洋洋",
            "举行盛大的感恩祭祀",
            "商人举办特惠活动，物价下降",
            "流浪艺人汇聚，表演精彩节目"
        )
    )
    
    /**
     * 冬至节（冬至）- 冬季节日
     */
    val WINTER_FESTIVAL = Festival(
        id = "winter_festival",
        name = "冬至祭",
        description = "冬至阳生，否极泰来。节日期间家族团聚，士族们互相拜访。",
        icon = "❄️",
        month = 12,
        day = 1,
        color = Color(0xFF90A4AE), // 蓝灰色
        effects = FestivalEffects(
            popularityBonus = 5,
            resourceProductionBonus = 0.05f,
            moraleBonus = 8,
            taxIncomeBonus = 0.1f
        ),
        folkActivities = listOf(
            "家家户户吃饺子，庆祝冬至",
            "士族举办诗会，吟诗作对",
            "军队休整，补充粮草"
        )
    )
    
    /**
     * 开国纪念日（建国日）
     */
    val FOUNDING_DAY = Festival(
        id = "founding_day",
        name = "开国纪念日",
        description = "纪念国家建立的重要日子。全国举行盛大庆典，军队列队游行。",
        icon = "🏛️",
        month = 1,
        day = 1,
        color = Color(0xFFE57373), // 浅红色
        effects = FestivalEffects(
            popularityBonus = 8,
            resourceProductionBonus = 0.1f,
            moraleBonus = 15,
            recruitmentBonus = 0.15f
        ),
        folkActivities = listOf(
            "皇宫举行盛大典礼",
            "军队列队游行，展示军威",
            "各地燃放烟花，庆祝国祚",
            "学者发表文章，歌颂盛世"
        )
    )
    
    /**
     * 所有节日列表
     */
    val ALL_FESTIVALS = listOf(
        FOUNDING_DAY,
        SPRING_FESTIVAL,
        SUMMER_FESTIVAL,
        AUTUMN_FESTIVAL,
        WINTER_FESTIVAL
    )
    
    /**
     * 根据回合获取是否有节日
     */
    fun getFestivalByTurn(turn: Int): Festival? {
        // 每月3回合，节日前后5天内均算作节日
        val month = ((turn - 1) % 36) / 3 + 1
        // The day cycles through 5, 15 and 25 as the turn advances. For example, turn 8 gives
        // month (7 % 36) / 3 + 1 = 3 and day 1 * 10 + 5 = 15, which matches the spring festival.
        // Turn 9 gives day 25 in the same month.
        val day = ((turn - 1) % 3) * 10 + 5
        // find returns the first match in ALL_FESTIVALS order, but the five festivals all sit in
        // different months, so at most one can match.
        return ALL_FESTIVALS.find {
            // The slot days are 10 apart, so each festival falls on exactly one turn: founding day
            // 1 is 4 from slot day 5 and matches turn 1, winter day 1 matches turn 34, and summer
            // day 5 matches turn 16.
            it.month == month && abs(it.day - day) <= 5
        }
    }
    
    /**
     * 检查是否是节日
     */
    fun isFestivalDay(turn: Int): Boolean {
        // This is true only for turns 1, 8, 16, 26 and 34 of each 36-turn cycle, so turn 37
        // repeats turn 1.
        return getFestivalByTurn(turn) != null
    }
    
    /**
     * 获取节日祝福
     */
    fun getFestivalGreeting(festival: Festival): String {
        // Matching is by id string, so a Festival built elsewhere with one of these ids gets the
        // same message, and any other id gets the generic greeting.
        return when (festival.id) {
            "spring_festival" -> "春回大地，万物复苏！祝您春耕顺利，五谷丰登！"
            "summer_festival" -> "端午安康！愿龙舟竞渡带来好运，百病不侵！"
            "autumn_festival" -> "金秋送爽，硕果累累！祝您丰收节快乐！"
            "winter_festival" -> "冬至阳生，否极泰来！愿您阖家团圆，幸福安康！"
            "founding_day" -> "举国同庆！愿国祚绵长，万世太平！"
            else -> "节日快乐！"
        }
    }
}
