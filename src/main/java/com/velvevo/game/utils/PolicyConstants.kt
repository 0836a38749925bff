/*
 * Holds the game's fixed tables of institutions and policies as a singleton, built once on first
 * access and then only read. INSTITUTION_DATA has twelve entries, three for each of LAND, TAX,
 * MILITARY and OFFICIAL, and each carries militarySupport and commonersSupport numbers.
 * POLICY_CATEGORY_DATA has twelve entries, three for each of DOMESTIC, MILITARY, ECONOMIC and
 * DIPLOMATIC, and each sets cooldownRounds and sometimes a money, wants, food or army morale cost.
 * The effectsSummary strings are display text only, so editing a number there changes no numeric
 * field. The four lookup functions scan these lists in declaration order, so callers see entries
 * in the order they are written here.
 */
package com.velvevo.game.utils

/**
 * 政策常量定义
 * 包含各种制度和政策常量
 */
object PolicyConstants {

    // 预定义的制度数据
    val INSTITUTION_DATA = listOf(
        // 土地制度类
        InstitutionData(
            id = "juntian",
            name = "均田制",
            type = InstitutionType.LAND,
            description = "按人口分配土地，使耕者有其田",
            effectsSummary = "粮草+20%，人口+10%",
            militarySupport = -30,
            commonersSupport = 20
        ),
        InstitutionData(
            id = "zhuangyuan",
            name = "庄园制",
            type = InstitutionType.LAND,
            description = "允许士族建立庄园，集中土地经营",
            effectsSummary = "士族支持+25%，钱币+15%",
            militarySupport = 20,
            commonersSupport = -10
        ),
        InstitutionData(
            id = "tuntian",
            name = "屯田制",
            type = InstitutionType.LAND,
            description = "在边境屯田驻军，军民合一",
            effectsSummary = "粮草+30%，军队维护-20%",
            militarySupport = -15,
            commonersSupport = 5
        ),

        // 税制类
        InstitutionData(
            id = "shiyi",
            name = "什一税",
            type = InstitutionType.TAX,
            description = "实行十分之一税率，减轻百姓负担",
            effectsSummary = "基础税率10%",
            militarySupport = 0,
            commonersSupport = 0
        ),
        InstitutionData(
            id = "tanding",
            name = "摊丁入亩",
            type = InstitutionType.TAX,
            description = "将丁税并入田赋，简化税制",
            effectsSummary = "钱币+20%，人口+15%",
            militarySupport = -10,
            commonersSupport = 15
        ),
        InstitutionData(
            id = "zhongnong",
            name = "重农抑商",
            type = InstitutionType.TAX,
            description = "重视农业，抑制商业发展",
            effectsSummary = "粮草+25%，钱币-10%",
            militarySupport = 10,
            commonersSupport = 10
        ),

        // 军事制度类
        InstitutionData(
            id = "fubing",
            name = "府兵制",
            type = InstitutionType.MILITARY,
            description = "兵农合一，平时务农，战时出征",
            effectsSummary = "军队维护-30%，战力-5%",
            militarySupport = 5,
            commonersSupport = 5
        ),
        InstitutionData(
            id = "mubing",
            name = "募兵制",
            type = InstitutionType.MILITARY,
            description = "招募职业军人，提升军队战力",
            effectsSummary = "战力+15%，军队维护+25%",
            militarySupport = -5,
            commonersSupport = 0
        ),
        InstitutionData(
            id = "shibing",
            name = "世兵制",
            type = InstitutionType.MILITARY,
            description = "军户世袭，世代为兵",
            effectsSummary = "战力+10%，军队维护-15%",
            militarySupport = 10,
            commonersSupport = -5
        ),

        // 官制类
        InstitutionData(
            id = "chaju",
            name = "察举制",
            type = InstitutionType.OFFICIAL,
            description = "由地方官员推荐人才",
            effectsSummary = "士族支持+15%，人才招募+10%",
            militarySupport = 20,
            commonersSupport = -5
        ),
        InstitutionData(
            id = "jiupin",
            name = "九品中正制",
            type = InstitutionType.OFFICIAL,
            description = "按门第选拔官员",
            effectsSummary = "士族支持+30%，人才招募+5%",
            militarySupport = 30,
            commonersSupport = -15
        ),
        InstitutionData(
            id = "keju",
            name = "科举制",
            type = InstitutionType.OFFICIAL,
            description = "通过考试选拔人才，打破门第限制",
            effectsSummary = "民心+20%，人才招募+20%",
            militarySupport = -25,
            commonersSupport = 25
        )
    )

    // 预定义的政策数据
    val POLICY_CATEGORY_DATA = listOf(
        // 内政类
        PolicyCategoryData(
            id = "qingyao",
            name = "轻徭薄赋",
            type = PolicyCategoryType.DOMESTIC,
            description = "减轻徭役和赋税，安抚百姓",
            effectsSummary = "民心+10，粮草产出-10%",
            cooldownRounds = 6
        ),
        PolicyCategoryData(
            id = "xingshui",
            name = "兴修水利",
            type = PolicyCategoryType.DOMESTIC,
            description = "修建水利设施，提升农业产出",
            effectsSummary = "粮草+15%（下回合起）",
            cooldownRounds = -1,
            moneyCost = 200
        ),
        PolicyCategoryData(
            id = "anfu",
            name = "安抚流民",
            type = PolicyCategoryType.DOMESTIC,
            description = "安抚流民，吸纳人口",
            effectsSummary = "人口+5%，民心+5",
            cooldownRounds = 1,
            wantsCost = 100
        ),

        // 军事类
        PolicyCategoryData(
            id = "zhengjun",
            name = "整军经武",
            type = PolicyCategoryType.MILITARY,
            description = "整顿军队，提升战力",
            effectsSummary = "战力+10%，军队维护+10%",
            cooldownRounds = 12,
            armyMoraleCost = 100
        ),
        PolicyCategoryData(
            id = "jianbi",
            name = "坚壁清野",
            type = PolicyCategoryType.MILITARY,
            description = "加固防御，清空野外资源",
            effectsSummary = "防守+20%，粮草产出-20%",
            cooldownRounds = 3
        ),
        PolicyCategoryData(
            id = "mubingling",
            name = "募兵令",
            type = PolicyCategoryType.MILITARY,
            description = "发布募兵令，扩充军队",
            effectsSummary = "可招募数量+50%，民心-5",
            cooldownRounds = 1,
            wantsCost = 200
        ),

        // 经济类
        PolicyCategoryData(
            id = "kaicang",
            name = "开仓放粮",
            type = PolicyCategoryType.ECONOMIC,
            description = "打开粮仓，救济百姓",
            effectsSummary = "民心+15，粮草-500",
            cooldownRounds = 1,
            foodCost = 500
        ),
        PolicyCategoryData(
            id = "guli",
            name = "鼓励商贸",
            type = PolicyCategoryType.ECONOMIC,
            description = "鼓励商业贸易，发展经济",
            effectsSummary = "钱币+20%，士族支持+5",
            cooldownRounds = 6
        ),
        PolicyCategoryData(
            id = "yantie",
            name = "盐铁官营",
            type = PolicyCategoryType.ECONOMIC,
            description = "将盐铁收归官营，增加收入",
            effectsSummary = "钱币+30%，民心-10",
            cooldownRounds = 12
        ),

        // 外交类
        PolicyCategoryData(
            id = "heqin",
            name = "和亲政策",
            type = PolicyCategoryType.DIPLOMATIC,
            description = "与目标势力联姻，改善关系",
            effectsSummary = "与目标势力关系+20",
            cooldownRounds = -1
        ),
        PolicyCategoryData(
            id = "zhizi",
            name = "质子外交",
            type = PolicyCategoryType.DIPLOMATIC,
            description = "派遣质子，建立互信",
            effectsSummary = "与目标势力关系+15，互不侵犯",
            cooldownRounds = 24
        ),
        PolicyCategoryData(
            id = "huimeng",
            name = "会盟大典",
            type = PolicyCategoryType.DIPLOMATIC,
            description = "召集会盟，增进友好关系",
            effectsSummary = "所有友好势力关系+5",
            cooldownRounds = 1,
            wantsCost = 500
        )
    )

    /**
     * 根据ID获取制度数据
     */
    fun getInstitutionById(id: String): InstitutionData? {
        // Scans the list from the start and returns the first entry whose id equals the argument
        // exactly, so "keju" yields the OFFICIAL entry with commonersSupport 25, while "Keju", an
        // empty string or any unknown id yields null. Every id in the table is distinct, so at
        // most one entry can match, and a duplicate id added later would be hidden behind the
        // earlier one.
        return INSTITUTION_DATA.find { it.id == id }
    }

    /**
     * 根据类型获取制度列表
     */
    fun getInstitutionsByType(type: InstitutionType): List<InstitutionData> {
        // Builds a new list of the matching entries in their written order, so LAND gives juntian,
        // zhuangyuan, tuntian. A type with no entries gives an empty list rather than null, so
        // callers can iterate without a null check.
        return INSTITUTION_DATA.filter { it.type == type }
    }

    /**
     * 根据ID获取政策数据
     */
    fun getPolicyById(id: String): PolicyCategoryData? {
        // Works like the institution lookup but over the policy table, so "kaicang" returns the
        // ECONOMIC entry with foodCost 500 and cooldownRounds 1. The comparison is exact and
        // case-sensitive, and an unmatched id returns null.
        return POLICY_CATEGORY_DATA.find { it.id == id }
    }

    /**
     * 根据类型获取政策列表
     */
    fun getPoliciesByType(type: PolicyCategoryType): List<PolicyCategoryData> {
        // Keeps declaration order, so DIPLOMATIC returns heqin, zhizi, huimeng in that order. Each
        // call allocates a fresh filtered list, and a type with no entries yields an empty list.
        return POLICY_CATEGORY_DATA.filter { it.type == type }
    }
}
