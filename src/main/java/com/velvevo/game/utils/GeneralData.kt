/*
 * Immutable record holding a name, an alias, four Int ratings that default to 50, two text fields
 * and a retainer flag.
 */
package com.velvevo.game.utils

data class GeneralData(
    val name: String,
    val alias: String = "",
    val force: Int = 50,
    val command: Int = 50,
    val strategy: Int = 50,
    val govern: Int = 50,
    val character: String = "忠义",
    val fate: String = "",
    val isRetainer: Boolean = false
)
