/*
 * Groups, for one FactionPersonality, a display colour, an emoji icon and separate pools of
 * dialogue lines, one list per kind of diplomatic message such as threats, thanks or greetings.
 */
package com.velvevo.game.logic

import androidx.compose.ui.graphics.Color

data class PersonalityLines(
    val personality: FactionPersonality,
    val primaryColor: Color,
    val iconEmoji: String,
    val threatLines: List<String>,
    val thanksLines: List<String>,
    val requestAidLines: List<String>,
    val tributeOfferLines: List<String>,
    val tradeOfferLines: List<String>,
    val allianceOfferLines: List<String>,
    val insultLines: List<String>,
    val praiseLines: List<String>,
    val warningLines: List<String>,
    val greetingLines: List<String>
)
