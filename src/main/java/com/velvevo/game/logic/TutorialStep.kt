/*
 * Lists the tutorial steps in order. Each has its number, title, description, the button label the
 * player must press, and a reward.
 */
package com.velvevo.game.logic

enum class TutorialStep(
    val stepNumber: Int,
    val title: String,
    val description: String,
    val targetButton: String,
    val reward: TutorialReward
) {
    STEP_1_DOMESTIC(
        1,
        "治理城池",
        "点击'内政'进入城池管理，建造第一个农田",
        "内政",
        TutorialReward.ResourceReward(food = 200)
    ),
    STEP_2_ARMY(
        2,
        "组建军队",
        "点击'军务'，征兵10名士兵",
        "军务",
        TutorialReward.ResourceReward(money = 100)
    ),
    STEP_3_DIPLOMACY(
        3,
        "外交互动",
        "点击'外交'，与任一势力遣使",
        "外交",
        TutorialReward.PrestigeReward(10)
    ),
    STEP_4_NEXT_TURN(
        4,
        "推进时间",
        "点击'结束回合'，体验回合循环",
        "结束回合",
        TutorialReward.RandomResourceReward()
    ),
    STEP_5_TECH(
        5,
        "研究科技",
        "点击'治学'，开始研究一项技术",
        "治学",
        TutorialReward.BuffReward("研发速度+20%", 3)
    ),
    STEP_6_MAP(
        6,
        "探索世界",
        "点击'地图'，了解大陆格局",
        "地图",
        TutorialReward.VisionReward()
    ),
    STEP_7_FAMILY(
        7,
        "了解领主",
        "点击'家族'，查看领主信息",
        "家族",
        TutorialReward.LordStatReward(charm = 2)
    ),
    /**
     * COMPLETED is numbered 8, one past the last real step. Its target button is empty, so no real
     * button name matches it.
     */
    COMPLETED(
        8,
        "引导完成",
        "恭喜完成新手引导！",
        "",
        TutorialReward.FinalReward()
    );
    
    companion object {
        /**
         * Searches all values for a matching stepNumber. Any number without a match, such as 0 or
         * 9, returns STEP_1_DOMESTIC rather than null.
         */
        fun fromNumber(number: Int): TutorialStep {
            return values().find { it.stepNumber == number } ?: STEP_1_DOMESTIC
        }
    }
}
