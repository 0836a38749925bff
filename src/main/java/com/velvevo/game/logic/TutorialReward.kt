/*
 * Defines the closed set of reward kinds a tutorial step can carry. Variants with values are data
 * classes that hold amounts, while RandomResourceReward, VisionReward and FinalReward have no
 * fields.
 */
package com.velvevo.game.logic

sealed class TutorialReward {
    data class ResourceReward(
        val food: Int = 0,
        val money: Int = 0,
        val iron: Int = 0,
        val wood: Int = 0
    ) : TutorialReward()
    
    data class PrestigeReward(val amount: Int) : TutorialReward()
    
    class RandomResourceReward : TutorialReward()
    
    data class BuffReward(
        val description: String,
        val duration: Int
    ) : TutorialReward()
    
    class VisionReward : TutorialReward()
    
    /**
     * Every stat defaults to 0, so a reward names only the stats it raises.
     */
    data class LordStatReward(
        val strength: Int = 0,
        val intelligence: Int = 0,
        val politics: Int = 0,
        val charm: Int = 0
    ) : TutorialReward()
    
    class FinalReward : TutorialReward()
}
