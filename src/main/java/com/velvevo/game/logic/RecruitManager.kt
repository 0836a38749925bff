/*
 * Generates candidate recruits and standalone retainers with randomized type, name, alias,
 * attributes and traits, then prices them and turns a chosen candidate into an owned character.
 * generateRecruits and generateRandomRetainer both build their characters from the same private
 * helpers: type, then name, alias and the five-value attribute list. To recruit, canRecruit
 * derives money and prestige costs through calculateRecruitCost and getRecruitCost, and
 * executeRecruit only proceeds when that check passes. The remaining public functions map a
 * character's average attribute or retainer-type label to display text, colors and icons.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General
import kotlin.random.Random

object RecruitManager {

    private const val BASE_RECRUIT_COST = 500
    private const val RECRUIT_HALL_BONUS = 1
    private const val CHARM_RECRUIT_BONUS_PER_10 = 0.05
    private const val COST_PER_ATTRIBUTE_POINT = 20
    private const val MAX_RECRUITS_PER_TURN = 3
    private const val MIN_RECRUITS_PER_TURN = 1
    private const val MAX_ATTRIBUTE = 90
    private const val MIN_ATTRIBUTE = 30

    private val SURNAMES = listOf(
        "赵", "钱", "孙", "李", "周", "吴", "郑", "王", "冯", "陈",
        "褚", "卫", "蒋", "沈", "韩", "杨", "朱", "秦", "尤", "许",
        "何", "吕", "施", "张", "孔", "曹", "严", "华", "金", "魏",
        "陶", "姜", "戚", "谢", "邹", "喻", "柏", "水", "窦", "章",
        "云", "苏", "潘", "葛", "奚", "范", "彭", "郎", "鲁", "韦"
    )

    private val MALE_NAMES = listOf(
        "子龙", "云长", "翼德", "孟德", "玄德", "孔明", "公瑾", "仲谋",
        "奉先", "元让", "妙才", "文远", "儁乂", "文则", "文谦", "子孝",
        "公明", "汉升", "叔至", "季常", "伯言", "子敬", "子瑜", "德润",
        "子布", "子衡", "义封", "伯言", "子明", "子义", "兴霸", "文向",
        "休穆", "子烈", "子山", "子正", "子初", "子远", "子扬", "子伯"
    )

    private val FEMALE_NAMES = listOf(
        "春华", "月英", "尚香", "小乔", "大乔", "貂蝉", "文姬", "甄姬",
        "虞姬", "西施", "昭君", "玉环", "飞燕", "合德", "褒姒", "妲己",
        "文君", "清照", "婉儿", "红拂", "木兰", "桂英", "樊梨花", "穆桂英"
    )

    private val ALIASES = listOf(
        "虎痴", "恶来", "美髯公", "飞将", "古之恶来", "小霸王", "锦帆贼",
        "白马将军", "黄须儿", "盲夏侯", "冢虎", "凤雏", "卧龙", "幼麟",
        "毒士", "鬼才", "王佐之才", "虎步关右", "万人敌", "常胜将军"
    )

    private val CHARACTERS = listOf(
        "忠义", "勇猛", "沉稳", "机智", "谨慎", "豪爽", "刚直", "圆滑",
        "忠诚", "叛逆", "贪婪", "清廉", "暴躁", "温和", "傲慢", "谦逊"
    )

    private val FATES = listOf(
        "天命", "将星", "帝星", "辅星", "财星", "福星", "孤星", "煞星",
        "龙气", "虎威", "凤仪", "麒麟", "玄武", "朱雀", "青龙", "白虎"
    )

    private val STRATEGIST_NAMES = listOf(
        "子房", "孔明", "公瑾", "仲达", "士元", "文和", "奉孝", "元直",
        "伯言", "子敬", "子瑜", "德润", "子布", "子衡", "文若", "仲德"
    )

    private val CRAFTSMAN_NAMES = listOf(
        "鲁班", "墨子", "公输", "张衡", "马钧", "诸葛亮", "黄月英", "蒲元"
    )

    private val DOCTOR_NAMES = listOf(
        "华佗", "扁鹊", "张仲景", "孙思邈", "李时珍", "葛洪", "钱乙", "朱丹溪"
    )

    private val SCHOLAR_NAMES = listOf(
        "子建", "子安", "太白", "子美", "东坡", "仲淹", "退之", "子厚",
        "渊明", "灵运", "摩诘", "乐天", "义山", "牧之", "永叔", "务观"
    )

    private val WARRIOR_NAMES = listOf(
        "无忌", "天涯", "留香", "寻欢", "飞鸿", "云飞扬", "独孤", "西门",
        "叶孤城", "陆小凤", "楚留香", "李寻欢", "傅红雪", "花满楼", "司空", "慕容"
    )

    /**
     * Each constant carries a display label and its weight in fromRandom; the six weights add up
     * to 1.00 (0.60 + 0.10 + 0.08 × 3 + 0.06).
     */
    enum class CharacterType(val displayName: String, val probability: Double) {
        GENERAL("武将", 0.60),
        STRATEGIST("谋士", 0.10),
        CRAFTSMAN("工匠", 0.08),
        DOCTOR("医师", 0.08),
        SCHOLAR("文人", 0.08),
        WARRIOR("侠客", 0.06);

        companion object {
            // Picks a type by cumulative probability; falls back to GENERAL.
            fun fromRandom(randomValue: Double): CharacterType {
                var cumulative = 0.0
                // Entries are walked in declaration order, so a roll of 0.65 passes GENERAL at
                // 0.60 and stops at STRATEGIST at 0.70. The fallback covers a roll that lands
                // above a floating-point running total that ends just short of 1.0.
                for (type in entries) {
                    cumulative += type.probability
                    if (randomValue <= cumulative) return type
                }
                return GENERAL
            }
        }
    }

    /**
     * Inclusive per-attribute ranges used to roll one character type's stats.
     */
    private data class AttributeConfig(
        val forceRange: IntRange,
        val commandRange: IntRange,
        val strategyRange: IntRange,
        val governRange: IntRange,
        val charmRange: IntRange
    )

    /**
     * Holds an entry for each of the six types, so the lookup in generateCharacterAttributes
     * always finds its own type. Ranges differ by role, for example STRATEGIST strategy 70..95
     * against GENERAL 30..80.
     */
    private val CHARACTER_TYPE_ATTRIBUTES = mapOf(
        CharacterType.GENERAL to AttributeConfig(
            forceRange = 50..90,
            commandRange = 50..90,
            strategyRange = 30..80,
            governRange = 30..70,
            charmRange = 30..80
        ),
        CharacterType.STRATEGIST to AttributeConfig(
            forceRange = 20..50,
            commandRange = 30..60,
            strategyRange = 70..95,
            governRange = 60..90,
            charmRange = 50..85
        ),
        CharacterType.CRAFTSMAN to AttributeConfig(
            forceRange = 30..60,
            commandRange = 30..55,
            strategyRange = 60..90,
            governRange = 50..85,
            charmRange = 30..60
        ),
        CharacterType.DOCTOR to AttributeConfig(
            forceRange = 20..50,
            commandRange = 20..50,
            strategyRange = 50..80,
            governRange = 60..90,
            charmRange = 60..90
        ),
        CharacterType.SCHOLAR to AttributeConfig(
            forceRange = 15..45,
            commandRange = 20..50,
            strategyRange = 55..85,
            governRange = 65..95,
            charmRange = 60..90
        ),
        CharacterType.WARRIOR to AttributeConfig(
            forceRange = 70..95,
            commandRange = 50..80,
            strategyRange = 40..70,
            governRange = 20..50,
            charmRange = 40..75
        )
    )

    /**
     * Maps each non-GENERAL type to the same label as its displayName. getRecruitCost and the
     * display helpers below match on these exact strings, so a label changed here must be changed
     * there too.
     */
    private fun getRetainerType(characterType: CharacterType): String? {
        return when (characterType) {
            CharacterType.GENERAL -> null
            CharacterType.STRATEGIST -> "谋士"
            CharacterType.CRAFTSMAN -> "工匠"
            CharacterType.DOCTOR -> "医师"
            CharacterType.SCHOLAR -> "文人"
            CharacterType.WARRIOR -> "侠客"
        }
    }

    fun generateRecruits(
        playerCharm: Int,
        hasRecruitHall: Boolean,
        currentTurn: Int
    ): List<General> {
        // The upper bound of nextInt is exclusive, so the +1 yields a base count of 1 to 3.
        val baseCount = Random.nextInt(MIN_RECRUITS_PER_TURN, MAX_RECRUITS_PER_TURN + 1)
        val hallBonus = if (hasRecruitHall) RECRUIT_HALL_BONUS else 0
        // Integer division happens before the multiply, so charm 85 gives 8 × 0.05 = 0.4. Any
        // charm from 0 to 199 stays below 1 and is lost when the total is truncated.
        val charmBonus = (playerCharm / 10) * CHARM_RECRUIT_BONUS_PER_10
        
        // Example: base 2, hall 1 and charm 85 give 3.4, which truncates to 3. The clamp keeps the
        // result between 1 and 5.
        val totalCount = (baseCount + hallBonus + charmBonus).toInt().coerceIn(1, 5)

        return (1..totalCount).map {
            generateRandomGeneral(currentTurn)
        }
    }

    private fun generateRandomGeneral(currentTurn: Int): General {
        // Picks a weighted type, about 60% GENERAL. Name, alias and attributes are then all rolled
        // from that type.
        val characterType = CharacterType.fromRandom(Random.nextDouble())
        val name = generateCharacterName(characterType)
        val alias = generateCharacterAlias(characterType)
        val attributes = generateCharacterAttributes(characterType)
        
        // Age is 20..50 and maxAge is 60..80, both inclusive because the nextInt bound is
        // exclusive.
        val age = Random.nextInt(20, 51)
        val lifespan = Random.nextInt(60, 81)

        // Attribute indices 0..4 follow the order built by generateCharacterAttributes. Fate is
        // set about 20% of the time and is otherwise the empty string. ownerId stays 0 until
        // executeRecruit copies in a lord id. isRetainer and retainerType both follow the rolled
        // type.
        return General(
            name = name,
            alias = alias,
            force = attributes[0],
            command = attributes[1],
            strategy = attributes[2],
            govern = attributes[3],
            charm = attributes[4],
            character = CHARACTERS.random(),
            fate = if (Random.nextFloat() < 0.2f) FATES.random() else "",
            loyalty = Random.nextInt(40, 71),
            ownerId = 0,
            isRetainer = characterType != CharacterType.GENERAL,
            retainerType = getRetainerType(characterType),
            age = age,
            maxAge = lifespan,
            health = Random.nextInt(80, 101)
        )
    }

    private fun generateCharacterName(characterType: CharacterType): String {
        return when (characterType) {
            CharacterType.GENERAL -> {
                val surname = SURNAMES.random()
                // About 15% of GENERAL names take a given name from the female list. Every other
                // type uses the male or role-specific lists.
                val isFemale = Random.nextFloat() < 0.15f
                val given = if (isFemale) FEMALE_NAMES.random() else MALE_NAMES.random()
                surname + given
            }
            CharacterType.STRATEGIST -> {
                val surname = SURNAMES.random()
                val given = STRATEGIST_NAMES.random()
                surname + given
            }
            CharacterType.CRAFTSMAN -> {
                // About 30% of craftsmen get a complete name from CRAFTSMAN_NAMES, with no surname
                // added. DOCTOR does the same at 30% and WARRIOR at 40%.
                if (Random.nextFloat() < 0.3f) {
                    CRAFTSMAN_NAMES.random()
                } else {
                    val surname = SURNAMES.random()
                    val given = MALE_NAMES.random()
                    surname + given
                }
            }
            CharacterType.DOCTOR -> {
                if (Random.nextFloat() < 0.3f) {
                    DOCTOR_NAMES.random()
                } else {
                    val surname = SURNAMES.random()
                    val given = MALE_NAMES.random()
                    surname + given
                }
            }
            CharacterType.SCHOLAR -> {
                val surname = SURNAMES.random()
                val given = SCHOLAR_NAMES.random()
                surname + given
            }
            CharacterType.WARRIOR -> {
                if (Random.nextFloat() < 0.4f) {
                    WARRIOR_NAMES.random()
                } else {
                    val surname = SURNAMES.random()
                    val given = MALE_NAMES.random()
                    surname + given
                }
            }
        }
    }

    private fun generateCharacterAlias(characterType: CharacterType): String {
        // About 70% of characters get an empty alias. calculateRecruitCost treats a blank alias as
        // no alias.
        val hasAlias = Random.nextFloat() < 0.3f
        if (!hasAlias) return ""
        
        return when (characterType) {
            // Only GENERAL draws from ALIASES. Each retainer type picks from its own inline list
            // of eight.
            CharacterType.GENERAL -> ALIASES.random()
            CharacterType.STRATEGIST -> listOf("鬼才", "王佐", "毒士", "卧龙", "凤雏", "幼麟", "冢虎", "智囊").random()
            CharacterType.CRAFTSMAN -> listOf("巧匠", "神工", "鬼斧", "天工", "妙手", "匠心", "能工", "巧手").random()
            CharacterType.DOCTOR -> listOf("神医", "妙手", "仁心", "药王", "圣手", "回春", "济世", "杏林").random()
            CharacterType.SCHOLAR -> listOf("文豪", "才子", "状元", "翰林", "墨客", "诗仙", "词圣", "文宗").random()
            CharacterType.WARRIOR -> listOf("剑客", "刀客", "侠士", "游侠", "刺客", "隐侠", "豪侠", "义士").random()
        }
    }

    private fun generateCharacterAttributes(characterType: CharacterType): List<Int> {
        // The elvis fallback cannot trigger while the map covers every type. Each bound gets +1
        // because IntRange.last is inclusive but nextInt's upper bound is exclusive, so for
        // example 50..90 can produce 90.
        val config = CHARACTER_TYPE_ATTRIBUTES[characterType] ?: CHARACTER_TYPE_ATTRIBUTES[CharacterType.GENERAL]!!
        return listOf(
            Random.nextInt(config.forceRange.first, config.forceRange.last + 1),
            Random.nextInt(config.commandRange.first, config.commandRange.last + 1),
            Random.nextInt(config.strategyRange.first, config.strategyRange.last + 1),
            Random.nextInt(config.governRange.first, config.governRange.last + 1),
            Random.nextInt(config.charmRange.first, config.charmRange.last + 1)
        )
    }

    fun calculateRecruitCost(general: General): Pair<Int, Int> {
        // Retainer base costs are drawn from a random generator seeded by the retainer's own fields,
        // so repeated calls for the same retainer return the same money cost.
        val baseCost = getRecruitCost(general)
        
        val totalAttribute = general.force + general.command + general.strategy + general.govern + general.charm
        // Integer division: a total of 370 gives an average of 74.
        val avgAttribute = totalAttribute / 5
        
        // Fate and alias do not stack: a fate adds 200 whether or not there is an alias, and an
        // alias alone adds 100. Example: base 260, an alias only, average 74 → 260 + 100 + 50 =
        // 410.
        val moneyCost = baseCost + when {
            general.fate.isNotBlank() -> 200
            general.alias.isNotBlank() -> 100
            else -> 0
        } + when {
            avgAttribute >= 85 -> 150
            avgAttribute >= 75 -> 100
            avgAttribute >= 65 -> 50
            else -> 0
        }

        // Prestige uses the same 65/75/85 thresholds as money plus a lower 55 tier, matching the
        // bands in getGeneralQuality. An average of 74 costs 10 prestige.
        val prestigeCost = when {
            avgAttribute >= 85 -> 20
            avgAttribute >= 75 -> 15
            avgAttribute >= 65 -> 10
            avgAttribute >= 55 -> 5
            else -> 0
        }

        return Pair(moneyCost, prestigeCost)
    }

    /**
     * Retainers whose label matches one of the five listed types get a seeded random cost within
     * that type's band. Anything else, including a non-retainer, falls through to the attribute
     * formula at the end.
     */
    fun getRecruitCost(general: General): Int {
        val retainerType = general.retainerType
        if (retainerType != null) {
            // The seed is the hash of the name, alias, type and five attributes. Those hashes are
            // value-based for strings and ints, so equal fields give an equal seed. Loyalty, age
            // and health are not part of the seed and do not change the cost.
            val costRandom = Random(
                listOf(
                    general.name, general.alias, retainerType, general.force, general.command,
                    general.strategy, general.govern, general.charm
                ).hashCode()
            )
            // Each upper bound is exclusive, so for example 侠客 costs 250..400 inclusive. A
            // retainerType string outside these five skips the when and uses the formula below.
            when (retainerType) {
                "侠客" -> return costRandom.nextInt(250, 401)
                "谋士" -> return costRandom.nextInt(300, 501)
                "工匠" -> return costRandom.nextInt(200, 301)
                "医师" -> return costRandom.nextInt(200, 301)
                "文人" -> return costRandom.nextInt(150, 251)
            }
        }
        val avgAttribute = (general.force + general.command + general.strategy + 
                           general.govern + general.charm) / 5
        // Example: average 70 → 200 + 20 × 3 = 260. Any average of 50 or less costs a flat 200.
        return 200 + (avgAttribute - 50).coerceAtLeast(0) * 3
    }

    fun canRecruit(general: General, playerMoney: Int, playerPrestige: Int): RecruitCheckResult {
        val (moneyCost, prestigeCost) = calculateRecruitCost(general)
        
        // Money is checked before prestige, so when both are short the message only reports money.
        // Every branch still returns both costs.
        return when {
            playerMoney < moneyCost -> RecruitCheckResult(
                canRecruit = false,
                message = "钱币不足，需要$moneyCost",
                moneyCost = moneyCost,
                prestigeCost = prestigeCost
            )
            playerPrestige < prestigeCost -> RecruitCheckResult(
                canRecruit = false,
                message = "声望不足，需要$prestigeCost",
                moneyCost = moneyCost,
                prestigeCost = prestigeCost
            )
            else -> RecruitCheckResult(
                canRecruit = true,
                message = "可以招募",
                moneyCost = moneyCost,
                prestigeCost = prestigeCost
            )
        }
    }

    fun executeRecruit(
        general: General,
        playerLordId: Long,
        playerMoney: Int,
        playerPrestige: Int
    ): GeneralRecruitResult {
        // The check recomputes the costs from the general's current fields, so the costs returned
        // here match the ones canRecruit reported for the same general.
        val checkResult = canRecruit(general, playerMoney, playerPrestige)
        
        if (!checkResult.canRecruit) {
            // On failure both costs are 0, so a caller that always deducts the returned costs
            // deducts nothing.
            return GeneralRecruitResult(
                success = false,
                message = checkResult.message,
                recruitedGeneral = null,
                moneyCost = 0,
                prestigeCost = 0
            )
        }

        // Loyalty is reset to 60 whatever value was rolled at generation. Nothing is deducted
        // here; the caller applies moneyCost and prestigeCost.
        val recruitedGeneral = general.copy(
            ownerId = playerLordId,
            loyalty = 60
        )

        // Uses general.retainerType directly, so a retainer with a null type would show the text
        // "null" in the message.
        val message = if (general.isRetainer) {
            "成功招募${general.retainerType}${general.name}！"
        } else {
            "成功招募武将${general.name}！"
        }

        return GeneralRecruitResult(
            success = true,
            message = message,
            recruitedGeneral = recruitedGeneral,
            moneyCost = checkResult.moneyCost,
            prestigeCost = checkResult.prestigeCost
        )
    }

    fun getGeneralQuality(general: General): String {
        val avgAttribute = (general.force + general.command + general.strategy + 
                           general.govern + general.charm) / 5
        
        // Five quality tiers by integer average: 85+, 75+, 65+, 55+ and below.
        // getGeneralQualityColor returns its colors on the same thresholds.
        return when {
            avgAttribute >= 85 -> "传说"
            avgAttribute >= 75 -> "史诗"
            avgAttribute >= 65 -> "稀有"
            avgAttribute >= 55 -> "优秀"
            else -> "普通"
        }
    }

    fun getGeneralQualityColor(general: General): String {
        val avgAttribute = (general.force + general.command + general.strategy + 
                           general.govern + general.charm) / 5
        
        // Hex RGB color strings, one for each tier of getGeneralQuality.
        return when {
            avgAttribute >= 85 -> "#FF8C00"
            avgAttribute >= 75 -> "#9400D3"
            avgAttribute >= 65 -> "#4169E1"
            avgAttribute >= 55 -> "#228B22"
            else -> "#808080"
        }
    }

    fun getGeneralSpecialty(general: General): String {
        // mapOf keeps insertion order and maxByOrNull returns the first largest entry, so ties go
        // to the earlier key: force 80 and strategy 80 yields 武力.
        val attributes = mapOf(
            "武力" to general.force,
            "统率" to general.command,
            "智谋" to general.strategy,
            "内政" to general.govern,
            "魅力" to general.charm
        )
        val maxAttribute = attributes.maxByOrNull { it.value }
        // The map always holds five entries, so maxByOrNull never returns null here and the
        // fallback is not reached.
        return maxAttribute?.key ?: "全能"
    }

    fun getCharacterTypeLabel(general: General): String {
        val retainerType = general.retainerType
        return when {
            // Retainers with a type show that label, retainers without one get a generic retainer
            // label, and non-retainers are labelled as generals.
            general.isRetainer && retainerType != null -> retainerType
            general.isRetainer -> "门客"
            else -> "武将"
        }
    }

    fun getCharacterTypeColor(general: General): String {
        val retainerType = general.retainerType
        // The match is on the retainerType string alone. Only when no label matches does
        // isRetainer choose between the generic retainer color and the general color.
        return when (retainerType) {
            "侠客" -> "#DC143C"
            "谋士" -> "#8A2BE2"
            "工匠" -> "#FF8C00"
            "医师" -> "#00CED1"
            "文人" -> "#4169E1"
            else -> if (general.isRetainer) "#808080" else "#228B22"
        }
    }

    fun getCharacterTypeDescription(general: General): String {
        val retainerType = general.retainerType
        // Same string matching and fallback order as getCharacterTypeColor, returning a short role
        // description.
        return when (retainerType) {
            "侠客" -> "擅长刺杀，可执行特殊任务"
            "谋士" -> "擅长谋略，可参与军事策划"
            "工匠" -> "擅长工艺，可提升建筑效率"
            "医师" -> "擅长医术，可治疗伤病"
            "文人" -> "擅长文治，可提升内政"
            else -> if (general.isRetainer) "普通门客" else "可领兵作战的武将"
        }
    }

    fun getCharacterTypeIcon(general: General): String {
        val retainerType = general.retainerType
        // Same string matching and fallback order as getCharacterTypeColor, returning an emoji
        // icon.
        return when (retainerType) {
            "侠客" -> "⚔️"
            "谋士" -> "🧠"
            "工匠" -> "⚒️"
            "医师" -> "⚕️"
            "文人" -> "📜"
            else -> if (general.isRetainer) "👤" else "🎖️"
        }
    }

    fun isCharacterType(general: General, characterType: CharacterType): Boolean {
        return when (characterType) {
            // GENERAL is decided by the isRetainer flag alone. The other types go through
            // General.isRetainerOfType with the same labels that getRetainerType produces.
            CharacterType.GENERAL -> !general.isRetainer
            CharacterType.STRATEGIST -> general.isRetainerOfType("谋士")
            CharacterType.CRAFTSMAN -> general.isRetainerOfType("工匠")
            CharacterType.DOCTOR -> general.isRetainerOfType("医师")
            CharacterType.SCHOLAR -> general.isRetainerOfType("文人")
            CharacterType.WARRIOR -> general.isRetainerOfType("侠客")
        }
    }

    fun generateRandomRetainer(currentTurn: Int, ownerId: Long = 0): General {
        val retainerTypeOptions = listOf(
            CharacterType.STRATEGIST,
            CharacterType.CRAFTSMAN,
            CharacterType.DOCTOR,
            CharacterType.SCHOLAR,
            CharacterType.WARRIOR
        )
        // Unlike fromRandom, this pick is uniform: each of the five retainer types comes up about
        // 20% of the time and GENERAL never does.
        val characterType = retainerTypeOptions.random()
        
        val name = generateCharacterName(characterType)
        val alias = generateCharacterAlias(characterType)
        val attributes = generateCharacterAttributes(characterType)
        
        val age = Random.nextInt(20, 51)
        val lifespan = Random.nextInt(60, 81)

        // Same construction as generateRandomGeneral, except that loyalty is rolled from 50..80,
        // isRetainer is always true, and the owner comes from the ownerId parameter (default 0).
        return General(
            name = name,
            alias = alias,
            force = attributes[0],
            command = attributes[1],
            strategy = attributes[2],
            govern = attributes[3],
            charm = attributes[4],
            character = CHARACTERS.random(),
            fate = if (Random.nextFloat() < 0.2f) FATES.random() else "",
            loyalty = Random.nextInt(50, 81),
            ownerId = ownerId,
            isRetainer = true,
            retainerType = getRetainerType(characterType),
            age = age,
            maxAge = lifespan,
            health = Random.nextInt(80, 101)
        )
    }
}
