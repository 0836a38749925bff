/*
 * Holds one agent mission as plain strings and numbers, with status, type, result and failure type
 * kept as text and turned into their enums on demand through valueOf, which throws
 * IllegalArgumentException when the stored text matches no constant. The progress percent and the
 * item cost list are recomputed from the stored fields on each call. The companion maps give the
 * base money and food cost and the base turn count for each MissionType.
 */
package com.velvevo.game.data.entity

/**
 * 特工任务实体类
 * 用于存储特工执行的各种任务信息
 */
data class Mission(
    val id: Long = 0,
    val factionId: Long = 0L,          // 派遣方势力ID
    val name: String,                   // 任务名称（如"出塞行动"）
    val type: String,                   // 真实类型（如"GATHER_INTEL"）
    val status: String = "PENDING",     // 执行状态
    val agentId: Long,                  // 参与执行特工ID
    val targetCityId: Long,              // 目标城市ID
    val targetFactionId: Long = 0,       // 目标势力ID（叛变/暗杀时）
    val targetGeneralId: Long = 0,       // 目标武将ID（叛变时）
    val createdAt: Long = System.currentTimeMillis(),  // 创建时间
    val startedAt: Long = 0,             // 开始时间
    val completedAt: Long = 0,           // 完成时间
    val duration: Int = 1,               // 需要的回合数
    val progress: Int = 0,              // 已进行的回合数
    val successRate: Int = 0,            // 任务成功率
    val result: String = "UNKNOWN",      // 任务结果
    val costMoney: Int = 0,               // 银耗
    val costFood: Int = 0,                // 粮耗
    val costItems: String = "",           // 物耗
    val resultDetails: String = "",        // 详细结果描述
    val intelData: String = "",            // 情报数据
    val failureType: String = "NONE",      // 失败细分类型
    val isResultViewed: Boolean = false      // 是否已查看结果
) {
    /**
     * 获取任务状态枚举
     */
    fun getStatusEnum(): MissionStatus = MissionStatus.valueOf(status)
    
    /**
     * 获取任务类型枚举
     */
    val typeEnum: MissionType get() = MissionType.valueOf(type)
    
    /**
     * 获取任务结果枚举
     */
    fun getResultEnum(): MissionResult = MissionResult.valueOf(result)
    
    /**
     * 获取失败类型枚举
     */
    fun getFailureTypeEnum(): FailureType = FailureType.valueOf(failureType)
    
    /**
     * 检查任务是否执行中
     */
    fun isInProgress(): Boolean = status == "IN_PROGRESS"
    
    /**
     * 检查任务是否已完成
     */
    fun isCompleted(): Boolean = status == "COMPLETED"
    
    /**
     * 检查任务是否失败
     */
    fun isFailed(): Boolean = result == "FAILED"
    
    /**
     * 获取任务进度百分比
     */
    fun getProgressPercent(): Int = if (duration > 0) (progress * 100 / duration).coerceIn(0, 100) else 0
    
    /**
     * 获取物耗列表
     */
    fun getCostItemsList(): List<Pair<String, Int>> {
        // A blank or whitespace-only costItems yields an empty list rather than one malformed
        // entry.
        if (costItems.isBlank()) return emptyList()
        // Entries are separated by ";" and each is "name:amount", so "a:3;b:x;c" gives [(a,3),
        // (b,0)] and c is dropped.
        return costItems.split(";").mapNotNull { item ->
            val parts = item.split(":")
            // Only entries that split into exactly two parts are kept, so an entry with no colon
            // or with extra colons, including the empty piece after a trailing ";", is discarded
            // by mapNotNull.
            if (parts.size == 2) {
                // The name is kept untrimmed, so surrounding spaces stay part of it.
                val name = parts[0]
                // A non-numeric amount becomes 0 instead of failing, so the item is still listed.
                val amount = parts[1].toIntOrNull() ?: 0
                name to amount
            } else null
        }
    }
    
    /**
     * 任务基础消耗与持续时间配置
     */
    companion object {
        // 基础消耗：(银耗, 粮耗)
        val BASE_COSTS = mapOf(
            MissionType.GATHER_INTEL to (500 to 200),
            MissionType.DEFECT_GENERAL to (1000 to 400),
            MissionType.ASSASSINATE to (1500 to 600),
            MissionType.SABOTAGE_CITY to (800 to 300)
        )
        
        // 基础持续时间（回合数）
        val BASE_DURATIONS = mapOf(
            MissionType.GATHER_INTEL to 1,
            MissionType.DEFECT_GENERAL to 2,
            MissionType.ASSASSINATE to 2,
            MissionType.SABOTAGE_CITY to 1
        )
    }
}
