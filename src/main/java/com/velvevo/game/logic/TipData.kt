/*
 * Holds one tip's text and priority, plus an optional labelled callback to run.
 */
package com.velvevo.game.logic

data class TipData(
    val id: String,
    val title: String,
    val message: String,
    val priority: TipPriority = TipPriority.NORMAL,
    val actionLabel: String? = null,
    val action: (() -> Unit)? = null
)
