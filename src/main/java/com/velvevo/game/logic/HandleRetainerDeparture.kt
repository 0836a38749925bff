package com.velvevo.game.logic

import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.General

    fun handleRetainerDeparture(retainer: General, enemyFaction: Faction) {
        // This only posts a notice; nothing here changes the general or faction.
        _message.value = "${retainer.name}已投奔${enemyFaction.name}！"
    }
