package com.velvevo.game.utils

import androidx.annotation.RawRes

/**
 * 一首曲目：类型与 res/raw 中的音频资源
 */
data class MusicTrack(
    val type: MusicType,
    @RawRes val resId: Int
)
