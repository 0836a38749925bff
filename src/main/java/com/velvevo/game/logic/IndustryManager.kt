package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.utils.IndustryStatus
import com.velvevo.game.utils.IndustryType

/**
 * 产业管理器接口
 * 定义产业系统相关的业务操作
 */
interface IndustryManager {
    
    /**
     * 计算城池产业产出
     * @param city 城池对象
     * @return 产业产出信息
     */
    suspend fun calculateIndustryOutput(city: City): IndustryOutput
    
    /**
     * 计算县产出
     * @param county 县对象
     * @return 县产出信息
     */
    suspend fun calculateCountyOutput(county: County): IndustryOutput
    
    /**
     * 发展产业
     * @param city 城池对象
     * @param investment 投资金额
     * @return 发展结果
     */
    suspend fun developIndustry(city: City, investment: Int): IndustryDevelopmentResult
    
    /**
     * 升级产业
     * @param city 城池对象
     * @return 升级结果
     */
    suspend fun upgradeIndustry(city: City): IndustryUpgradeResult
    
    /**
     * 修复产业损坏
     * @param city 城池对象
     * @return 修复结果
     */
    suspend fun repairIndustry(city: City): IndustryRepairResult
    
    /**
     * 切换产业类型
     * @param city 城池对象
     * @param newIndustryType 新产业类型
     * @return 切换结果
     */
    suspend fun switchIndustryType(city: City, newIndustryType: IndustryType): IndustrySwitchResult
    
    /**
     * 获取产业效率
     * @param city 城池对象
     * @return 产业效率
     */
    suspend fun getIndustryEfficiency(city: City): Double
    
    /**
     * 检查产业是否可以升级
     * @param city 城池对象
     * @return 是否可以升级
     */
    suspend fun canUpgradeIndustry(city: City): Boolean
    
    /**
     * 初始化城池产业
     * @param city 城池对象
     * @param industryType 产业类型
     */
    suspend fun initializeCityIndustry(city: City, industryType: IndustryType)
    
    /**
     * 更新产业状态
     * @param city 城池对象
     * @param newStatus 新状态
     */
    suspend fun updateIndustryStatus(city: City, newStatus: IndustryStatus)
    
    /**
     * 获取产业描述
     * @param industryType 产业类型
     * @return 产业描述
     */
    fun getIndustryDescription(industryType: IndustryType): String
    
    /**
     * 获取产业状态描述
     * @param status 产业状态
     * @return 状态描述
     */
    fun getIndustryStatusDescription(status: IndustryStatus): String
}
