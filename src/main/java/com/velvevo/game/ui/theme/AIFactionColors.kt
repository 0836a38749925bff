/*
 * Gives each AI faction a fixed map color. The object holds one Color constant per faction, and
 * getColorByFactionName picks among them by the faction's exact display name, so callers need no
 * setup or call order.
 */
package com.velvevo.game.ui.theme

import androidx.compose.ui.graphics.Color

object AIFactionColors {
    val Zhenbei = Color(0xFF1565C0)
    val Hedong = Color(0xFF2E7D32)
    val Jiangnan = Color(0xFF00695C)
    val Shudi = Color(0xFF558B2F)
    val Jinzhang = Color(0xFFD84315)
    val Xibu = Color(0xFFBF360C)
    val Donghu = Color(0xFFE65100)
    val Jinshan = Color(0xFFFF6F00)
    val Quanzhou = Color(0xFF0277BD)
    val Mingzhou = Color(0xFF00838F)
    val Nanyang = Color(0xFF00ACC1)
    val Nanzhong = Color(0xFF6A1B9A)
    val Xiqiang = Color(0xFF7B1FA2)
    val Wuling = Color(0xFF8E24AA)

    /**
     * Matching is exact and case-sensitive on the whole string. Any name not listed, including an
     * empty one, gets the shared NeutralColor from Color.kt.
     */
    fun getColorByFactionName(name: String): Color {
        return when (name) {
            "镇北关" -> Zhenbei
            "河东郡" -> Hedong
            "江南郡" -> Jiangnan
            "蜀国" -> Shudi
            "金帐汗国" -> Jinzhang
            "西部汗国" -> Xibu
            "东胡部落" -> Donghu
            "金山汗国" -> Jinshan
            "泉州市舶司" -> Quanzhou
            "明州商会" -> Mingzhou
            "南洋商会" -> Nanyang
            "南中蛮部" -> Nanzhong
            "西羌诸部" -> Xiqiang
            "武陵蛮部" -> Wuling
            else -> NeutralColor
        }
    }
}
