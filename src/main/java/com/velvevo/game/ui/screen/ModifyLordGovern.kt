/*
 * Passes the lord's id, GOVERN and the value unchanged to modifyLordAttribute; no other Lord field
 * is read.
 */
package com.velvevo.game.ui.screen

import com.velvevo.game.data.entity.Lord
import com.velvevo.game.logic.LordAttribute
import com.velvevo.game.logic.TestController

suspend inline fun TestController.modifyLordGovern(lord: Lord, value: Int) {
    modifyLordAttribute(lord.id, LordAttribute.GOVERN, value)
}
