/*
 * Six schools of thought, each holding its name, core effect, unlock condition and requirement as
 * plain display strings, none of which is parsed or checked here.
 */
package com.velvevo.game.utils

/**
 * 思想流派
 */
enum class ThoughtSchool(
    val displayName: String,
    val coreEffect: String,
    val unlockCondition: String,
    val requirement: String
) {
    CONFUCIAN("儒家", "民心+20%，士族支持-15%，人才招募+10%", "治学谱系治国之道中级", "民心≥60"),
    LEGALIST("法家", "钱币+25%，行政效率+20%，士族支持-10%", "治学谱系治国之道高级", "士族支持-0"),
    TAOIST("道家", "民心+15%，健康事件概率-30%，产量+5%", "治学谱系百家之学中级", "无特殊要求"),
    MOHIST("墨家", "匠造研发速度+30%，军械成本-15%，士族支持+5%", "治学谱系百家之学高级", "民心≥60"),
    MILITARY("兵家", "战力+15%，军队维护-10%，民心-5%", "治学谱系兵家之学高级", "声望≥200"),
    DIPLOMATIC("纵横家", "外交成功率+25%，挑拨成功率+20%", "治学谱系纵横之术高级", "魅力≥80")
}
