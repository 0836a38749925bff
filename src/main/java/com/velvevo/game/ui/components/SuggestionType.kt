/*
 * Classifies a suggestion; unlike SnackbarType it has no ERROR level.
 */
package com.velvevo.game.ui.components

/**
 * 建议类型
 */
enum class SuggestionType {
    INFO,
    WARNING,
    SUCCESS
}
