package com.velvevo.game.utils

/**
 * 音乐场景：每个场景播放其 MusicType 的曲目
 */
enum class MusicScene(val type: MusicType) {
    MAIN_MENU(MusicType.THEME),
    DIPLOMACY(MusicType.THEME),
    BATTLE(MusicType.BATTLE),
    MILITARY(MusicType.BATTLE),
    FESTIVAL(MusicType.FESTIVAL),
    VICTORY(MusicType.FESTIVAL),
    DEFEAT(MusicType.SOMBER),
    MAJOR_LOSS(MusicType.SOMBER)
}
