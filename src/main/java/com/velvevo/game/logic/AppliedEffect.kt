package com.velvevo.game.logic

import com.velvevo.game.utils.StratagemEffectType
import com.velvevo.game.utils.StratagemTarget

/**
 * 应用效果数据类，记录一次谋略效果的详细信息
 * @property effectType 效果类型
 * @property target 作用目标
 * @property value 实际应用的效果数值
 * @property description 效果描述文本
 */
data class AppliedEffect(
    val effectType: StratagemEffectType,
    val target: StratagemTarget,
    val value: Double,
    val description: String
)
