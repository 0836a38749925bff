/*
 * Picks and builds diplomatic messages that one faction sends to another, each with a title, a
 * line of dialogue and three reply options. generateMessage is the random path: it may return
 * null, and otherwise picks a message type from the relation value and the sender's personality.
 * generateDiplomacyMessage maps a diplomacy action straight to a type with a fixed relation value.
 * Both paths end in createMessage, which pairs the type with its title and reply options and
 * fetches the dialogue text. The personality comes from the faction's type string each time it is
 * needed, so nothing is stored between calls.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction
import kotlin.random.Random

object FactionMessageGenerator {
    
    /**
     * Generate a message based on game state
     */
    fun generateMessage(
        fromFaction: Faction,
        toFactionId: Int,
        currentRelation: Int,
        currentTurn: Int
    ): FactionMessage? {
        val chance = Random.nextFloat()
        // nextFloat returns a value in [0, 1), so a message is produced only when the roll is at
        // most 0.3, about 30% of calls; the rest return null.
        if (chance > 0.3f) return null
        
        val personality = inferPersonalityFromFactionType(fromFaction.type)
        // The first matching branch wins, and each branch rolls its own number only after its
        // other conditions hold, so a failed roll falls through to the next branch. For example,
        // at relation -40 an AGGRESSIVE sender that misses the 40% threat roll still has a 30%
        // INSULT chance, and otherwise gets GREETING.
        val messageType = when {
            // The bounds are strict, so relations of exactly -30 or 30 skip the relation-based
            // branches and go to the personality checks.
            currentRelation < -30 && Random.nextFloat() < 0.4f -> {
                if (Random.nextBoolean()) FactionMessageType.THREAT else FactionMessageType.WARNING
            }
            currentRelation > 30 && Random.nextFloat() < 0.4f -> {
                if (Random.nextBoolean()) FactionMessageType.THANKS else FactionMessageType.PRAISE
            }
            // Relation is not checked here, so a hostile MERCHANT that misses the threat roll
            // still offers trade half the time.
            personality == FactionPersonality.MERCHANT && Random.nextFloat() < 0.5f -> {
                FactionMessageType.TRADE_OFFER
            }
            personality == FactionPersonality.DIPLOMATIC && currentRelation > 20 && Random.nextFloat() < 0.4f -> {
                FactionMessageType.ALLIANCE_OFFER
            }
            // NOMAD and NEUTRAL senders have no branch of their own, so they only get the
            // relation-based types or GREETING.
            personality == FactionPersonality.AGGRESSIVE && currentRelation < 0 && Random.nextFloat() < 0.3f -> {
                FactionMessageType.INSULT
            }
            else -> FactionMessageType.GREETING
        }
        
        return createMessage(fromFaction, toFactionId, messageType, currentRelation)
    }
    
    private fun createMessage(
        fromFaction: Faction,
        toFactionId: Int,
        messageType: FactionMessageType,
        currentRelation: Int
    ): FactionMessage {
        val personality = inferPersonalityFromFactionType(fromFaction.type)
        val dialogues = FactionDialogueDatabase.getLinesByPersonality(personality)
        // The dialogue line depends on both personality and message type, so two senders of the
        // same type can get different text.
        val content = FactionDialogueDatabase.getRandomLine(personality, messageType)
        
        // Types without their own branch, such as PRAISE, GREETING, REQUEST_AID and TRIBUTE_OFFER,
        // fall into the generic letter title and options. relationChange is the delta the reply
        // applies. Every THREAT, INSULT and WARNING option is zero or negative.
        val (title, options) = when (messageType) {
            FactionMessageType.THREAT -> Pair(
                "⚠️ ${fromFaction.name}的威胁",
                listOf(
                    FactionMessageOption(text = "强硬回应", relationChange = -10, resultDescription = "你强硬回应了威胁，关系恶化。"),
                    FactionMessageOption(text = "暂时忍让", relationChange = 0, resultDescription = "你选择暂时忍让，关系不变。"),
                    FactionMessageOption(text = "求和", relationChange = -5, resultDescription = "你请求和平，但对方态度傲慢。")
                )
            )
            FactionMessageType.THANKS -> Pair(
                "🙏 ${fromFaction.name}的感谢",
                listOf(
                    FactionMessageOption(text = "客气回应", relationChange = 5, resultDescription = "你客气回应，关系改善。"),
                    FactionMessageOption(text = "表示友谊", relationChange = 10, resultDescription = "你表达了友谊，关系大幅改善。"),
                    FactionMessageOption(text = "淡然处之", relationChange = 0, resultDescription = "你淡然处之，关系不变。")
                )
            )
            FactionMessageType.TRADE_OFFER -> Pair(
                "💰 ${fromFaction.name}的贸易提议",
                listOf(
                    FactionMessageOption(text = "接受", relationChange = 10, resultDescription = "你接受了贸易提议，双方获益，关系改善。"),
                    FactionMessageOption(text = "讨价还价", relationChange = 5, resultDescription = "你讨价还价后接受，关系小幅改善。"),
                    FactionMessageOption(text = "拒绝", relationChange = -5, resultDescription = "你拒绝了提议，关系恶化。")
                )
            )
            FactionMessageType.ALLIANCE_OFFER -> Pair(
                "🤝 ${fromFaction.name}的结盟提议",
                listOf(
                    FactionMessageOption(text = "欣然接受", relationChange = 20, resultDescription = "你接受了结盟，双方结为同盟！"),
                    FactionMessageOption(text = "考虑考虑", relationChange = 0, resultDescription = "你表示需要考虑，关系不变。"),
                    FactionMessageOption(text = "婉拒", relationChange = -10, resultDescription = "你婉拒了提议，关系恶化。")
                )
            )
            FactionMessageType.INSULT -> Pair(
                "😤 ${fromFaction.name}的嘲讽",
                listOf(
                    FactionMessageOption(text = "怒斥", relationChange = -15, resultDescription = "你怒斥对方，关系大幅恶化。"),
                    FactionMessageOption(text = "无视", relationChange = -5, resultDescription = "你选择无视，关系小幅恶化。"),
                    FactionMessageOption(text = "反讽", relationChange = -10, resultDescription = "你反讽回去，关系恶化。")
                )
            )
            FactionMessageType.WARNING -> Pair(
                "⚡ ${fromFaction.name}的警告",
                listOf(
                    FactionMessageOption(text = "重视", relationChange = 0, resultDescription = "你重视了警告，小心行事。"),
                    FactionMessageOption(text = "无视", relationChange = -10, resultDescription = "你无视警告，关系恶化。"),
                    FactionMessageOption(text = "反驳", relationChange = -15, resultDescription = "你反驳了警告，关系大幅恶化。")
                )
            )
            else -> Pair(
                "📜 ${fromFaction.name}的来信",
                listOf(
                    FactionMessageOption(text = "友好回应", relationChange = 5, resultDescription = "你友好回应，关系改善。"),
                    FactionMessageOption(text = "冷淡回应", relationChange = 0, resultDescription = "你冷淡回应，关系不变。"),
                    FactionMessageOption(text = "无视", relationChange = -3, resultDescription = "你无视来信，关系小幅恶化。")
                )
            )
        }
        
        // Each option built above gets its own random id from the FactionMessageOption default.
        return FactionMessage(
            fromFaction = fromFaction,
            toFactionId = toFactionId,
            messageType = messageType,
            title = title,
            content = content,
            options = options
        )
    }
    
    /**
     * Matching is on the exact type string. Unknown types become NEUTRAL, and SCHOLAR is never
     * produced here.
     */
    private fun inferPersonalityFromFactionType(type: String): FactionPersonality {
        return when (type) {
            "山林蛮族" -> FactionPersonality.AGGRESSIVE
            "海隅城邦" -> FactionPersonality.MERCHANT
            "草原汗国" -> FactionPersonality.NOMAD
            "中原藩镇" -> FactionPersonality.DIPLOMATIC
            "傀儡政权" -> FactionPersonality.NEUTRAL
            else -> FactionPersonality.NEUTRAL
        }
    }
    
    /**
     * Generate a message for diplomacy action
     */
    fun generateDiplomacyMessage(
        fromFaction: Faction,
        toFactionId: Int,
        action: DiplomacyAction,
        result: String
    ): FactionMessage? {
        // Unlike generateMessage, this skips the 30% roll, so the four listed actions always
        // produce a message. Any other action returns null.
        return when (action) {
            DiplomacyAction.DECLARE_WAR -> createMessage(fromFaction, toFactionId, FactionMessageType.THREAT, -50)
            DiplomacyAction.TRIBUTE -> createMessage(fromFaction, toFactionId, FactionMessageType.TRIBUTE_OFFER, 20)
            DiplomacyAction.ALLIANCE -> createMessage(fromFaction, toFactionId, FactionMessageType.ALLIANCE_OFFER, 30)
            DiplomacyAction.TRADE -> createMessage(fromFaction, toFactionId, FactionMessageType.TRADE_OFFER, 15)
            else -> null
        }
    }
}
