/*
 * Lists the app's destinations as a sealed hierarchy, so a `when` over Screen can cover every
 * case; singleton objects mark fixed screens, while data classes carry an id.
 */
package com.velvevo.game

sealed class Screen {
    object Main : Screen()
    object Domestic : Screen()
    object Recruit : Screen()
    object Map : Screen()
    object Goal : Screen()
    /**
     * Data-class screens compare by value, so two CityDetail instances with the same cityId are
     * equal.
     */
    data class CityDetail(val cityId: Long) : Screen()
    data class CountyDetail(val countyId: Long) : Screen()
    object BattlePrep : Screen()
    object Tech : Screen()
    object Family : Screen()
    object Marriage : Screen()
    object Spy : Screen()
    object NewGame : Screen()
    object Diplomacy : Screen()
    object Settings : Screen()
    object VictoryConditions : Screen()
    object ArmyList : Screen()
    data class ArmyDetail(val armyId: Long) : Screen()
    data class PassDetail(val passId: Long) : Screen()
    object HelpCenter : Screen()
    data class HelpArticle(val articleId: String) : Screen()
}
