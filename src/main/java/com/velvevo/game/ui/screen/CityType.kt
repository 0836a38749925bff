/*
 * Enumerates the three kinds of city: capital, normal and pass.
 */
package com.velvevo.game.ui.screen

enum class CityType { CAPITAL, NORMAL, PASS }
