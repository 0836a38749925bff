/*
 * Creates a child directly from the lord and a spouse, rolling gender and attributes instead of
 * taking them from a PendingChild. The child is inserted to obtain its id, and that id is added to
 * the lord. The spouse is then cleared of pregnancy, with currentYear stored as her last birth
 * year. Any exception yields a failed ChildbirthResult.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.Education
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Spouse
import kotlin.random.Random

/**
 * 创建新子嗣
 * 
 * 未指定名字时随机生成子嗣名字
 * 
 * 生产后更新配偶的生育冷却期
 * 
 * @param customName 可选的子嗣名字，为null时随机生成
 * @param lord 领主
 * @param spouse 生产配偶
 * @param currentYear 当前游戏年份（用于更新配偶生育冷却期）
 * @return 生育结果
 */
suspend fun createNewChildBlock(
    customName: String? = null,
    childbirthSystem: ChildbirthSystem,
    lord: Lord,
    spouse: Spouse,
    currentYear: Int
): ChildbirthResult = with(childbirthSystem) {
    // Gender is a 50/50 roll, and a null customName falls back to a name generated from the lord's
    // name and that gender.
    return try {
        // 决定性别
        val gender = if (Random.nextBoolean()) Gender.MALE else Gender.FEMALE
        
        // 取名
        val childName = customName ?: generateChildName(lord.name, gender)
        
        // 根据领主属性生成子嗣属性
        val force = generateAttribute(lord.force)
        // Each of these attributes, like force above, is derived only from the lord's matching
        // attribute and not from the spouse's.
        val strategy = generateAttribute(lord.strategy)
        val govern = generateAttribute(lord.govern)
        val charm = generateAttribute(lord.charm)
        
        // 先生成性格和命格
        val character = generateCharacter()
        val fate = generateFate()
        
        // 创建子嗣，父亲为领主
        val child = Child(
            name = childName,
            fatherId = lord.id,
            motherId = spouse.id,
            gender = gender,
            force = force,
            strategy = strategy,
            govern = govern,
            charm = charm,
            character = character,
            fate = fate,
            education = Education.NONE
        )
        
        // 插入子嗣到数据库
        val childId = repository.insertChild(child)
        
        // 取回带 ID 的子嗣
        val childWithId = child.copy(id = childId)
        
        // 更新领主的子嗣列表
        val updatedLord = lord.addChildId(childId)
        // The spouse update below writes currentYear with no fallback. A currentYear of 0 stores
        // 0, which checkPregnancyBlock reads as no recorded birth, so the cooldown is skipped.
        repository.updateLord(updatedLord)
        
        // 更新生产配偶的子嗣数量、生产状态和生育冷却期
        // 记录生产年份，1年内不能再次怀孕
        spouse.copy(
            isPregnant = false,
            pregnancyTurn = 0,
            childrenCount = spouse.childrenCount + 1,
            turnsWithoutChildbirth = 0,
            lastChildbirthYear = currentYear
        ).let { updatedSpouse ->
            repository.updateSpouse(updatedSpouse)
        }
        
        // 生成成功消息
        val genderText = if (gender == Gender.MALE) "子" else "女"
        val message = "恭喜！${lord.name}与${spouse.name}喜得${genderText}嗣，取名${childWithId.name}"
        
        ChildbirthResult(
            success = true,
            child = childWithId,
            message = message
        )
    } catch (e: Exception) {
        // On failure, no child is returned and the message includes the exception text.
        ChildbirthResult(
            success = false,
            child = null,
            message = "创建子嗣失败：${e.message}"
        )
    }
}
