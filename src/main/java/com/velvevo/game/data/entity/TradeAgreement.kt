/*
 * Models a multi-turn resource swap between the player faction and an AI faction as an immutable
 * value, where every change returns a new copy. Each executed turn calls decreaseRemainingTurns,
 * which counts down and sets EXPIRED on the last turn. breakAgreement instead stamps BROKEN with
 * the breaker, time and reason. The derived properties read status and remainingTurns together, so
 * callers must keep the returned copy after each change.
 */
package com.velvevo.game.data.entity

/**
 * 贸易协议实体 - 在多个回合内持续生效
 */
data class TradeAgreement(
    /**
     * 协议ID
     */
    val id: Long = 0,

    /**
     * 协议名称
     */
    val name: String = "",

    /**
     * 玩家势力ID
     */
    val playerFactionId: Long = 0,

    /**
     * AI势力ID
     */
    val aiFactionId: Long = 0,

    /**
     * AI势力名称
     */
    val aiFactionName: String = "",

    /**
     * 玩家提供的资源类型
     */
    val playerResourceType: String = "",

    /**
     * 玩家每回合提供的资源数量
     */
    val playerResourceAmount: Int = 0,

    /**
     * AI提供的资源类型
     */
    val aiResourceType: String = "",

    /**
     * AI每回合提供的资源数量
     */
    val aiResourceAmount: Int = 0,

    /**
     * 协议总持续回合数
     */
    val totalDuration: Int = DEFAULT_DURATION,

    /**
     * 剩余执行回合数
     */
    val remainingTurns: Int = DEFAULT_DURATION,

    /**
     * 协议状态：ACTIVE/EXPIRED/BROKEN
     */
    val status: AgreementStatus = AgreementStatus.ACTIVE,

    /**
     * 签订时间
     */
    val signedAt: Long = System.currentTimeMillis(),

    /**
     * 签订时的回合数
     */
    val signedTurn: Int = 1,

    /**
     * 破坏协议的势力ID
     */
    val brokenBy: Long = 0,

    /**
     * 破坏时间
     */
    val brokenAt: Long = 0,

    /**
     * 破坏原因/描述
     */
    val breakReason: String = ""
) {
    companion object {
        /** 默认协议持续回合数 */
        const val DEFAULT_DURATION = 10

        /** 资源类型常量 */
        const val RESOURCE_FOOD = "food"
        /**
         * These strings are the stored values of playerResourceType and aiResourceType; the
         * display helpers below match on them exactly.
         */
        const val RESOURCE_IRON = "iron"
        const val RESOURCE_WOOD = "wood"
        const val RESOURCE_MONEY = "money"

        /**
         * 获取资源类型的中文名称
         */
        fun getResourceDisplayName(type: String): String = when (type) {
            // Any string not listed here, including an empty type, falls through to the unknown
            // label.
            RESOURCE_FOOD -> "粮草"
            RESOURCE_IRON -> "铁矿"
            RESOURCE_WOOD -> "木材"
            RESOURCE_MONEY -> "钱币"
            else -> "未知"
        }

        /**
         * 获取所有可交易资源类型
         */
        fun getAllResourceTypes(): List<Pair<String, String>> {
            // The display names repeat those in getResourceDisplayName, so adding a resource type
            // means updating both places.
            return listOf(
                RESOURCE_FOOD to "粮草",
                RESOURCE_MONEY to "钱币",
                RESOURCE_IRON to "铁矿",
                RESOURCE_WOOD to "木材"
            )
        }
    }

    /**
     * 协议是否有效（可执行）
     */
    val isActive: Boolean
        get() = status == AgreementStatus.ACTIVE && remainingTurns > 0

    /**
     * 协议是否已过期
     */
    val isExpired: Boolean
        get() = status == AgreementStatus.EXPIRED || remainingTurns <= 0

    /**
     * 协议是否被破坏
     */
    val isBroken: Boolean
        get() = status == AgreementStatus.BROKEN

    /**
     * 减少剩余回合数
     */
    fun decreaseRemainingTurns(): TradeAgreement {
        // Example: 2 becomes 1 and stays ACTIVE, while 1 becomes 0 with status EXPIRED, so no copy
        // from here is left ACTIVE at zero. A value already at or below 0 also lands on 0 and
        // EXPIRED.
        return if (remainingTurns > 1) {
            copy(remainingTurns = remainingTurns - 1)
        } else {
            copy(
                remainingTurns = 0,
                status = AgreementStatus.EXPIRED
            )
        }
    }

    /**
     * 破坏协议
     */
    fun breakAgreement(breakerId: Long, reason: String): TradeAgreement {
        // remainingTurns is left unchanged, so executedTurns still counts only the turns run
        // before the break.
        return copy(
            status = AgreementStatus.BROKEN,
            brokenBy = breakerId,
            brokenAt = System.currentTimeMillis(),
            breakReason = reason
        )
    }

    /**
     * 获取协议状态描述
     */
    val statusDescription: String
        get() = when (status) {
            AgreementStatus.ACTIVE -> "有效（剩余${remainingTurns}回合）"
            AgreementStatus.EXPIRED -> "已过期"
            // The suffix marks our side only when brokenBy equals playerFactionId; any other id is
            // shown as the other side.
            AgreementStatus.BROKEN -> "已撕毁${if (brokenBy == playerFactionId) "（我方）" else "（对方）"}"
        }

    /**
     * 获取协议交换描述
     */
    val exchangeDescription: String
        get() {
            val playerResource = getResourceDisplayName(playerResourceType)
            val aiResource = getResourceDisplayName(aiResourceType)
            // Example: 50 food against 20 iron renders both amounts followed by their display
            // names.
            return "我方每回合提供${playerResourceAmount}$playerResource，对方提供${aiResourceAmount}$aiResource"
        }

    /**
     * 计算已执行回合数
     */
    val executedTurns: Int
        get() = totalDuration - remainingTurns
}
