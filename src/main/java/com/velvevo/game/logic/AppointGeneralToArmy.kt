package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General

    suspend fun appointGeneralToArmy(army: Army, general: General, generalId: Long) {
        // 任命武将后，统率加成影响攻防（武将统率+100=攻防+100%）
        val originalAttack = if (army.baseAttack > 0) army.baseAttack else army.attack
        // Boosts always start from the stored base stats, so reappointing never stacks bonuses; a
        // zero base falls back to current stats.
        val originalDefense = if (army.baseDefense > 0) army.baseDefense else army.defense
        // Command 80 gives 1.8, so base attack 100 becomes 180.
        val bonusMultiplier = 1.0 + (general.command / 100.0)
        val newAttack = (originalAttack * bonusMultiplier).toInt()
        val newDefense = (originalDefense * bonusMultiplier).toInt()
        
        val updatedArmy = army.copy(
            generalId = generalId,
            attack = newAttack,
            defense = newDefense,
            baseAttack = originalAttack,
            baseDefense = originalDefense
        )
        repository.updateArmy(updatedArmy)
        _selectedArmy.value = updatedArmy
        _armyGeneral.value = general
        _playerArmies.value = _playerArmies.value.map { if (it.id == army.id) updatedArmy else it }
        _message.value = "已任命${general.name}统率该部队，攻防+${general.command}%"
    }
