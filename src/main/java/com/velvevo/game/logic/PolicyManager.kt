package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.utils.InstitutionData
import com.velvevo.game.utils.PolicyCategoryData
import com.velvevo.game.utils.PolicyPromulgationStatus

/**
 * 政令管理器
 * 处理政令的发布、执行和取消
 */
interface PolicyManager {
    
    /**
     * 获取可用政令列表
     */
    suspend fun getAvailablePolicies(gameState: GameState): List<PolicyCategoryData>
    
    /**
     * 发布政令
     */
    suspend fun enactPolicy(
        policyId: String,
        lord: Lord,
        city: City,
        gameState: GameState
    ): PolicyEnactResult
    
    /**
     * 发布政令
     */
    suspend fun enactPolicy(
        gameState: GameState,
        policyId: String
    ): PolicyEnactResult
    
    /**
     * 取消政令
     */
    suspend fun cancelPolicy(
        gameState: GameState,
        policyId: String
    ): PolicyCancelResult
    
    /**
     * 废止政令
     */
    suspend fun abolishPolicy(
        policyId: String,
        lord: Lord,
        city: City,
        gameState: GameState
    ): PolicyAbolishResult
    
    /**
     * 计算政令效果
     */
    suspend fun calculatePolicyEffects(gameState: GameState): Map<String, Float>
    
    /**
     * 检查政令是否可以发布
     */
    suspend fun canEnactPolicy(
        policyId: String,
        lord: Lord,
        city: City,
        gameState: GameState
    ): PolicyCheckResult
    
    /**
     * 获取已发布的政令
     */
    suspend fun getEnactedPolicies(lordId: Long): List<Policy>
    
    /**
     * 获取政令对特定效果的数值影响
     */
    suspend fun getPolicyEffectValue(gameState: GameState, effectType: String): Float
    
    /**
     * 获取所有可用制度
     */
    suspend fun getAvailableInstitutions(gameState: GameState): List<InstitutionData>
    
    /**
     * 获取当前生效的制度
     */
    suspend fun getActiveInstitutions(gameState: GameState): List<InstitutionData>
    
    /**
     * 推行制度
     */
    suspend fun promulgateInstitution(gameState: GameState, institutionId: String): InstitutionPromulgateResult
    
    /**
     * 废止制度
     */
    suspend fun abolishInstitution(gameState: GameState, institutionId: String): InstitutionAbolishResult
    
    /**
     * 检查是否可以推行制度
     */
    suspend fun canPromulgateInstitution(gameState: GameState, institutionId: String): CanPromulgateResult
    
    /**
     * 获取制度推行状态
     */
    suspend fun getInstitutionStatus(gameState: GameState, institutionId: String): PolicyPromulgationStatus
    
    /**
     * 应对反对派
     */
    suspend fun handleOpposition(
        gameState: GameState,
        institutionId: String,
        oppositionType: OppositionType
    ): OppositionHandleResult
    
    /**
     * 计算制度对数值的影响
     */
    suspend fun calculateInstitutionEffects(gameState: GameState): InstitutionEffects
    
    /**
     * 获取当前生效的政令
     */
    suspend fun getActivePolicies(gameState: GameState): List<ActivePolicyInfo>
}
