package com.velvevo.game.logic

// ✅ Структура случайных событий
data class RandomEvent(
    val id: String,
    val name: String,
    val description: String,
    val triggerProbability: Double = 0.1, // 0.0 - 1.0 (10% по умолчанию)
    val minTurn: Int = 1, // Минимальный ход для события
    val options: List<RandomEventOption>,
    val eventType: EventType = EventType.GENERAL,
    val requiredFaction: String? = null,

    // Дополнительные данные для PolicyOpposition
    val policyOppositionData: PolicyOppositionData? = null
)
