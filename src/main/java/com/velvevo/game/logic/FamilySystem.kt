/*
 * Keeps game-wide state about relations with other families and about spouse interactions in one
 * singleton, which initialize empties. Feud scores per family build up through recordFeud, which
 * the marriage, killing and aid recorders feed with fixed or derived amounts. The score is read
 * back as a clamped value that gates marriage and sets the success-rate and general modifiers.
 * Spouse interactions use a five-turn cooldown keyed by spouse id. generateSpouseInteractionEvent
 * checks that cooldown and builds one of five random events, but the cooldown starts only when the
 * caller also calls recordSpouseInteraction.
 */
package com.velvevo.game.logic

object FamilySystem {
    
    /**
     * Maps a family name to its accumulated feud. mutableMapOf yields a LinkedHashMap, so
     * getAllFeuds and getFeudFamilyNames list families in the order they were first recorded.
     */
    private val familyFeuds = mutableMapOf<String, FamilyFeud>()
    /**
     * Maps a spouse id to the turn of that spouse's last recorded interaction.
     */
    private val spouseInteractionCooldowns = mutableMapOf<Long, Int>()
    
    /**
     * Empties both maps, erasing all feuds and all cooldowns.
     */
    fun initialize() {
        familyFeuds.clear()
        spouseInteractionCooldowns.clear()
    }
    
    fun recordFeud(familyName: String, feudType: FeudType, value: Int, reason: String) {
        val existingFeud = familyFeuds[familyName]
        
        if (existingFeud != null) {
            // The running score is clamped to -100..100 but the history keeps the raw change, so
            // adding 30 to 90 stores 100 while the record still says 30.
            familyFeuds[familyName] = existingFeud.copy(
                value = (existingFeud.value + value).coerceIn(-100, 100),
                history = existingFeud.history + FeudRecord(feudType, value, reason, System.currentTimeMillis())
            )
        } else {
            // For a family's first feud, the score is clamped the same way and the raw value
            // starts a one-entry history.
            familyFeuds[familyName] = FamilyFeud(
                familyName = familyName,
                value = value.coerceIn(-100, 100),
                history = listOf(FeudRecord(feudType, value, reason, System.currentTimeMillis()))
            )
        }
    }
    
    fun getFeudValue(familyName: String): Int {
        // Families with no record count as a neutral 0.
        return familyFeuds[familyName]?.value ?: 0
    }
    
    fun canMarryInto(familyName: String): Boolean {
        // The test is strictly greater, so a score of exactly -50 already blocks marriage. From 0,
        // one general killed (-40) still allows it, but two (-80) block it.
        return getFeudValue(familyName) > -50
    }
    
    fun calculateMarriageSuccessRate(familyName: String, playerCharm: Int, baseSuccessRate: Int): Int {
        val feudValue = getFeudValue(familyName)
        // Tiers are checked top down: a score of 60 gives +20, 20 gives +10, -20 gives 0, -50
        // gives -15 and -51 gives -30.
        val feudModifier = when {
            feudValue >= 50 -> 20
            feudValue >= 20 -> 10
            feudValue >= -20 -> 0
            feudValue >= -50 -> -15
            else -> -30
        }
        // Integer division truncates toward zero, so charm 57 gives +1, charm 43 gives -1, and
        // anything from 46 to 54 gives 0.
        val charmModifier = (playerCharm - 50) / 5
        // For example, base 50 with feud 25 (+10) and charm 70 (+4) gives 64. Results are held in
        // 5..95, so success is never certain either way.
        return (baseSuccessRate + feudModifier + charmModifier).coerceIn(5, 95)
    }
    
    fun getAllFeuds(): List<FamilyFeud> {
        // Returns a copy, so later feud changes do not alter the returned list.
        return familyFeuds.values.toList()
    }
    
    fun getFeudFamilyNames(): List<String> {
        return familyFeuds.keys.toList()
    }

    fun isSpouseInteractionOnCooldown(spouseId: Long, currentTurn: Int): Boolean {
        val lastInteractionTurn = spouseInteractionCooldowns[spouseId]
        return if (lastInteractionTurn != null) {
            // An interaction recorded at turn 10 keeps turns 10 through 14 on cooldown and frees
            // turn 15.
            currentTurn - lastInteractionTurn < 5
        } else {
            false
        }
    }

    fun recordSpouseInteraction(spouseId: Long, currentTurn: Int) {
        spouseInteractionCooldowns[spouseId] = currentTurn
    }

    fun getSpouseInteractionCooldown(spouseId: Long, currentTurn: Int): Int {
        val lastInteractionTurn = spouseInteractionCooldowns[spouseId]
        return if (lastInteractionTurn != null) {
            // Agrees with isSpouseInteractionOnCooldown: with an interaction recorded at turn 10,
            // turn 12 leaves 3 and turn 15 or later gives 0.
            val remaining = 5 - (currentTurn - lastInteractionTurn)
            if (remaining > 0) remaining else 0
        } else {
            0
        }
    }

    fun generateSpouseInteractionEvent(spouseId: Long, spouseName: String, currentTurn: Int): RandomEvent? {
        // This only checks the cooldown and does not record the interaction, so repeated calls in
        // a free turn each yield an event.
        if (isSpouseInteractionOnCooldown(spouseId, currentTurn)) {
            return null
        }

        // Each of the five kinds is equally likely, and the else branch only completes the when
        // over Int.
        val eventType = (1..5).random()
        
        return when (eventType) {
            1 -> createChildbirthEvent(spouseName)
            2 -> createSpouseIllnessEvent(spouseName)
            3 -> createFamilyPromotionRequestEvent(spouseName)
            4 -> createSpouseGiftEvent(spouseName)
            5 -> createFamilyConflictEvent(spouseName)
            else -> null
        }
    }

    private fun createChildbirthEvent(spouseName: String): RandomEvent {
        // The gender is picked with roughly even odds.
        val isMale = Math.random() > 0.5
        val childGender = if (isMale) "麟儿" else "千金"
        
        // The id combines a kind prefix with the current time in milliseconds. Probability 1.0 and
        // minTurn 1 leave the decision to this object's own cooldown check and random pick.
        return RandomEvent(
            id = "spouse_childbirth_${System.currentTimeMillis()}",
            name = "喜得$childGender",
            description = "$spouseName 为你诞下$childGender！整个府邸都沉浸在喜悦之中，下人们忙着准备满月酒，亲朋好友纷纷前来祝贺。",
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    "大摆筵席",
                    "钱币-2000，声望+15，民心+10，记录家族史册",
                    resourceEffect = ResourceEffect(moneyChange = -2000),
                    popularityEffect = 10,
                    prestigeEffect = 15
                ),
                RandomEventOption(
                    "低调庆祝",
                    "钱币-500，声望+5，家族和睦",
                    resourceEffect = ResourceEffect(moneyChange = -500),
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    "赏赐下人",
                    "钱币-1000，民心+15，下人忠诚度提升",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    popularityEffect = 15
                )
            ),
            eventType = EventType.GOOD
        )
    }

    private fun createSpouseIllnessEvent(spouseName: String): RandomEvent {
        // Options trade money against prestige, and the free option costs 20 prestige.
        return RandomEvent(
            id = "spouse_illness_${System.currentTimeMillis()}",
            name = "$spouseName 染疾",
            description = "$spouseName 突然染病，卧床不起。医师诊断后表示需要精心调养，可能需要花费不少钱财购买珍贵药材。",
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    "不惜代价医治",
                    "钱币-3000，配偶康复，声望+10，夫妻感情加深",
                    resourceEffect = ResourceEffect(moneyChange = -3000),
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    "常规治疗",
                    "钱币-1000，配偶缓慢康复，有后遗症风险",
                    resourceEffect = ResourceEffect(moneyChange = -1000)
                ),
                RandomEventOption(
                    "听天由命",
                    "不花钱，配偶可能病逝，声望-20，家族蒙羞",
                    prestigeEffect = -20
                )
            ),
            eventType = EventType.BAD
        )
    }

    private fun createFamilyPromotionRequestEvent(spouseName: String): RandomEvent {
        // These options change only noble support, ranging from +20 to -5.
        return RandomEvent(
            id = "spouse_family_request_${System.currentTimeMillis()}",
            name = "枕边风",
            description = "$spouseName 向你提起她的娘家，希望能提拔几个族人担任要职。她表示这既能巩固你的统治，也能让她的家族光耀门楣。",
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    "大力提拔",
                    "任命3名亲属为官，士族支持+20，但可能任用庸才， spouse满意度+30",
                    nobleSupportEffect = 20
                ),
                RandomEventOption(
                    "适度安排",
                    "任命1名有才能的亲属，士族支持+10， spouse满意度+15",
                    nobleSupportEffect = 10
                ),
                RandomEventOption(
                    "婉言拒绝",
                    "坚持任人唯贤，士族支持-5， spouse满意度-20，但避免外戚干政风险",
                    nobleSupportEffect = -5
                )
            ),
            eventType = EventType.GENERAL
        )
    }

    private fun createSpouseGiftEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_gift_${System.currentTimeMillis()}",
            name = "$spouseName 的惊喜",
            description = "$spouseName 亲手为你准备了一份礼物。原来她听说你最近政务繁忙，特意准备了补品和亲手缝制的衣物。",
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    "欣然接受",
                    "声望+5，民心+5，夫妻感情加深",
                    popularityEffect = 5,
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    "回赠厚礼",
                    "钱币-1000，声望+10， spouse满意度+20，成为佳话",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    "忙于政务",
                    "暂时搁置， spouse满意度-10",
                    popularityEffect = -5
                )
            ),
            eventType = EventType.GOOD
        )
    }

    private fun createFamilyConflictEvent(spouseName: String): RandomEvent {
        // Backing the spouse's kin costs 15 noble support, mediation gains 5, and the impartial
        // ruling gives 10 prestige instead.
        return RandomEvent(
            id = "spouse_conflict_${System.currentTimeMillis()}",
            name = "家族纷争",
            description = "$spouseName 向你哭诉，她的娘家与本地士族发生冲突，对方仗势欺人。她希望你能为她娘家做主。",
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    "全力支持",
                    "为 spouse娘家出头， spouse满意度+30，但本地士族支持-15，可能引发士族不满",
                    nobleSupportEffect = -15
                ),
                RandomEventOption(
                    "调解斡旋",
                    "居中调解，双方各退一步， spouse满意度+10，士族支持+5",
                    nobleSupportEffect = 5
                ),
                RandomEventOption(
                    "秉公处理",
                    "不偏不倚，按律法处理，声望+10， spouse满意度-15，但树立公正形象",
                    prestigeEffect = 10
                )
            ),
            eventType = EventType.GENERAL
        )
    }

    /**
     * Uses the same tiers as the feud modifier in calculateMarriageSuccessRate, so a general's
     * family at -30 gives -15.
     */
    fun calculateGeneralFamilyModifier(generalFamily: String): Int {
        val feudValue = getFeudValue(generalFamily)
        return when {
            feudValue >= 50 -> 20
            feudValue >= 20 -> 10
            feudValue >= -20 -> 0
            feudValue >= -50 -> -15
            else -> -30
        }
    }
    
    fun recordFamilyMemberKilled(familyName: String, victimName: String, isGeneral: Boolean) {
        // Killing a general counts twice as heavily as killing any other member.
        val value = if (isGeneral) -40 else -20
        recordFeud(familyName, FeudType.KILLING, value, "杀害家族成员：$victimName")
    }
    
    fun recordFamilyMarriage(familyName: String) {
        // Each marriage adds 30, so two marriages from 0 reach 60 and the top +20 tier.
        recordFeud(familyName, FeudType.MARRIAGE, 30, "联姻结盟")
    }
    
    fun recordFamilyAid(familyName: String, aidValue: Int) {
        // Gives one point per thousand, held in 5..25: aid of 3000 still gives 5, 12000 gives 12,
        // and 40000 gives only 25.
        val value = (aidValue / 1000).coerceIn(5, 25)
        recordFeud(familyName, FeudType.AID, value, "提供援助")
    }
}
