/*
 * Checks required amounts against available amounts and reports Success or Failure. The batch
 * helpers run (type, required, available) triples through validateResource. They then reduce the
 * results to an all-sufficient flag or the first shortfall. Failure messages show a Chinese
 * resource name.
 */
package com.velvevo.game.utils

/**
 * 资源验证器工具类
 */
object ResourceValidator {
    
    /**
     * 验证资源是否充足
     * @param resourceType 资源类型
     * @param required 需要的数量
     * @param available 可用的数量
     * @return 验证结果
     */
    fun validateResource(resourceType: String, required: Int, available: Int): ResourceValidationResult {
        // Equality passes: required 100 with available 100 succeeds, while available 99 fails.
        return if (available >= required) {
            ResourceValidationResult.Success()
        } else {
            ResourceValidationResult.Failure(
                resourceType = resourceType,
                required = required,
                available = available,
                message = "${getResourceTypeName(resourceType)}不足，需要 $required，当前 $available"
            )
        }
    }
    
    /**
     * 验证多个资源是否充足
     */
    fun validateMultipleResources(requirements: List<Triple<String, Int, Int>>): List<ResourceValidationResult> {
        // Gives one result per triple, in input order, so indexes line up with the requirements
        // list.
        return requirements.map { (type, required, available) ->
            validateResource(type, required, available)
        }
    }
    
    /**
     * 检查是否所有资源都充足
     */
    fun areAllResourcesAvailable(requirements: List<Triple<String, Int, Int>>): Boolean {
        // An empty requirements list yields true.
        return validateMultipleResources(requirements).all { it is ResourceValidationResult.Success }
    }
    
    /**
     * 获取第一个不足的资源
     */
    fun getFirstInsufficientResource(requirements: List<Triple<String, Int, Int>>): ResourceValidationResult.Failure? {
        // Null when nothing is short; otherwise the result for the earliest failing triple in
        // input order.
        return validateMultipleResources(requirements)
            .filterIsInstance<ResourceValidationResult.Failure>()
            .firstOrNull()
    }
    
    /**
     * 获取资源类型的中文名称
     */
    private fun getResourceTypeName(type: String): String {
        // Matching ignores case, so "MONEY" gives 钱币; unknown types come back unchanged, keeping
        // their original casing.
        return when (type.lowercase()) {
            "money", "钱币" -> "钱币"
            "army", "军队" -> "军队"
            "food", "粮草" -> "粮草"
            "wood", "木材" -> "木材"
            "iron", "铁矿" -> "铁矿"
            "population", "人口" -> "人口"
            "prestige", "威望" -> "威望"
            "general", "武将" -> "武将"
            "noble_support", "贵族支持度" -> "贵族支持度"
            else -> type
        }
    }
}
