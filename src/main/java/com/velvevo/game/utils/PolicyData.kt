package com.velvevo.game.utils

/**
 * 政策数据类
 * 用于定义政策的静态数据
 *
 * @param id 唯一标识符
 * @param name 政策名称
 * @param type 政策类型
 * @param description 政策描述
 * @param effects 政策效果列表
 * @param unlockConditions 解锁条件
 * @param prestigeCost 推行所需声望
 * @param moneyCost 推行所需钱币
 * @param prerequisitePolicyIds 前置政策ID列表
 */
data class PolicyData(
    val id: String,
    val name: String,
    val type: PolicyType,
    val description: String,
    val effects: List<PolicyEffect>,
    val unlockConditions: PolicyUnlockCondition,
    val prestigeCost: Int,
    val moneyCost: Int = 0,
    val prerequisitePolicyIds: List<String> = emptyList()
)
