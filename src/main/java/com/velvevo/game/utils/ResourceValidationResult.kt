package com.velvevo.game.utils

/**
 * 资源验证结果密封类
 */
sealed class ResourceValidationResult {
    /**
     * 验证成功
     */
    data class Success(val message: String = "资源充足") : ResourceValidationResult()
    
    /**
     * 验证失败
     */
    data class Failure(
        val resourceType: String,
        val required: Int,
        val available: Int,
        val message: String
    ) : ResourceValidationResult()
}
