package com.velvevo.game.utils

/**
 * Adding a constant needs a new branch in both HapticFeedback mappings.
 */
enum class HapticType {
    LIGHT,      // Light tap - for minor button clicks
    MEDIUM,     // Medium tap - for important actions
    HEAVY,      // Heavy tap - for critical actions like attack/confirm
    CONFIRM,    // Confirmation - for successful operations
    REJECT,     // Rejection - for failed operations
    SUCCESS     // Success feedback
}
