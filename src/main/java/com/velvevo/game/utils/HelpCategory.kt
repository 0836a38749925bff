/*
 * Fixed list of help sections, each with a stable string id, a display name and an emoji icon;
 * fromId maps a stored id back to its section.
 */
package com.velvevo.game.utils

/**
 * Help Category Enum
 * 帮助栏目分类
 */
enum class HelpCategory(
    val id: String,
    val displayName: String,
    val icon: String
) {
    GETTING_STARTED("getting_started", "快速入门", "🚀"),
    CORE_MECHANICS("core_mechanics", "核心机制", "⚙️"),
    CITY_MANAGEMENT("city_management", "城市管理", "🏙️"),
    MILITARY("military", "军事系统", "⚔️"),
    DIPLOMACY("diplomacy", "外交系统", "🤝"),
    TALENTS("talents", "武将系统", "👤"),
    RETAINERS("retainers", "家臣系统", "🏛️"),
    TECH_POLICY("tech_policy", "科技政策", "📚"),
    RESOURCES("resources", "资源系统", "💰"),
    EVENTS("events", "事件系统", "📜"),
    STRATEGY("strategy", "进阶攻略", "🎯"),
    FAQ("faq", "常见问题", "❓");

    companion object {
        fun fromId(id: String): HelpCategory {
            // An unknown id falls back to GETTING_STARTED rather than null, so fromId("xyz")
            // returns GETTING_STARTED.
            return values().find { it.id == id } ?: GETTING_STARTED
        }

        fun getAllCategories(): List<HelpCategory> {
            return values().toList()
        }
    }
}
