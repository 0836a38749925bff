/*
 * Four levels that classify a snackbar message, from plain INFO to ERROR.
 */
package com.velvevo.game.ui.components

/**
 * Snackbar类型
 */
enum class SnackbarType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR
}
