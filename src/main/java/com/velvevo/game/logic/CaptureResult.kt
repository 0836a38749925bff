/*
 * Result of a capture attempt on a general: the outcome, its probability and a status text.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

data class CaptureResult(
    val general: General,
    val captured: Boolean,
    val probability: Double,
    val status: String
)
