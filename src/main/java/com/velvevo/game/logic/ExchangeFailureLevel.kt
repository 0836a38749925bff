/*
 * Three failure severities for an exchange, declared in order from MINOR to SEVERE.
 */
package com.velvevo.game.logic

enum class ExchangeFailureLevel {
    MINOR,
    MODERATE,
    SEVERE
}
