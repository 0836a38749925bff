/*
 * Lord is a Room-persisted, serializable game character holding stats, age, health and family
 * links. Spouse and child IDs are stored as comma-separated strings: the getters parse them into
 * lists, and the add methods rebuild the string and return a modified copy. Because the class is
 * immutable, a caller must save the returned copy for the change to take effect.
 */
package com.velvevo.game.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 领主实体类 - 代表游戏中的人物(武将/文臣)
 * 使用Room数据库注解，支持持久化存储
 */
@Entity(tableName = "lords")
data class Lord(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val force: Int = 50,        // 武力
    val strategy: Int = 50,     // 统率
    val govern: Int = 50,       // 政治
    val charm: Int = 50,        // 魅力
    val prestige: Int = 0,      // 声望
    val age: Int = 25,          // 初始年龄20-40
    val maxAge: Int = 70,       // 最大年龄60-80
    val health: Int = 100,      // 健康0-100
    val character: String = "坚韧", // 性格（中文描述）
    val fate: String = "起于微末",  // 命格
    val isPlayer: Boolean = false, // 是否为玩家
    val spouseIds: String = "",    // 配偶ID列表，逗号分隔
    val childrenIds: String = "",  // 子女ID列表，逗号分隔
    val origin: String = "WARRIOR", // 出身类型
    val factionId: Long = 0        // 所属势力ID
) : java.io.Serializable {
    // ==================== 计算属性 ====================
    
    /**
     * 是否死亡
     */
    val isDead: Boolean get() = health <= MIN_HEALTH
    
    /**
     * 是否超龄（超过寿命）
     */
    val isOverAge: Boolean get() = age > maxAge
    
    /**
     * 显示年龄
     */
    val displayAge: Int get() = age
    
    /**
     * 健康状态描述
     */
    val healthStatus: String get() = when {
        // The first matching threshold wins, so health 45 fails the 80 and 60 checks and yields
        // "一般". Anything below 20, including negative values, yields "垂危".
        health >= 80 -> "健康"
        health >= 60 -> "良好"
        health >= 40 -> "一般"
        health >= 20 -> "虚弱"
        else -> "垂危"
    }
    
    /**
     * 获取配偶ID列表
     */
    fun getSpouseIdList(): List<Long> = 
        if (spouseIds.isBlank()) emptyList() else spouseIds.split(",").mapNotNull { it.toLongOrNull() }
    
    /**
     * 获取子女ID列表
     */
    fun getChildrenIdList(): List<Long> = 
        if (childrenIds.isBlank()) emptyList() else childrenIds.split(",").mapNotNull { it.toLongOrNull() }
    
    /**
     * 添加配偶ID
     */
    fun addSpouseId(spouseId: Long): Lord {
        // Tokens that fail toLongOrNull are dropped while parsing, so the rewritten string loses
        // them. For example, "3,x,5" plus 7 becomes "3,5,7".
        val currentList = getSpouseIdList().toMutableList()
        // If the ID is already present, nothing is added, but a copy is still returned.
        if (!currentList.contains(spouseId)) {
            currentList.add(spouseId)
        }
        return copy(spouseIds = currentList.joinToString(","))
    }
    
    /**
     * 添加子女ID
     */
    fun addChildId(childId: Long): Lord {
        // This mirrors addSpouseId for childrenIds, with the same duplicate and invalid-token
        // handling.
        val currentList = getChildrenIdList().toMutableList()
        if (!currentList.contains(childId)) {
            currentList.add(childId)
        }
        return copy(childrenIds = currentList.joinToString(","))
    }
    
    /**
     * 是否有配偶
     */
    fun hasSpouse(): Boolean = getSpouseIdList().isNotEmpty()
    
    /**
     * 是否有子女
     */
    fun hasChildren(): Boolean = getChildrenIdList().isNotEmpty()
    
    // ==================== 常量 ====================
    
    companion object {
        // isDead uses MIN_HEALTH as its threshold. The age range constants are not checked
        // anywhere in this class.
        const val MAX_HEALTH = 100
        const val MIN_HEALTH = 0
        const val MIN_INITIAL_AGE = 20
        const val MAX_INITIAL_AGE = 40
        const val MIN_MAX_AGE = 60
        const val MAX_MAX_AGE = 80
    }
}
