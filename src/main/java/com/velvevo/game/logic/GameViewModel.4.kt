package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.HelpArticle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = GameRepository.getInstance(application)
    // ===== 百科数据仓库 =====
    val helpRepository = HelpRepository()

    private val _isLoading = MutableStateFlow(true)

    // 存档状态
    private val _hasExistingGame = MutableStateFlow(false)

    private val _saveMessage = MutableStateFlow<String?>(null)

    // ===== 百科文章列表 =====
    private val _helpArticles = MutableStateFlow<List<HelpArticle>>(emptyList())

    // ===== 百科文章加载 =====
    private fun loadHelpArticles() {
        viewModelScope.launch {
            helpRepository.loadArticles(getApplication())
            // Articles are published only after loadArticles returns, so the list stays empty
            // until then.
            _helpArticles.value = helpRepository.getAllArticles()
            GameLogger.info("UI", "百科文章加载完成，共 ${helpRepository.getAllArticles().size} 篇")
        }
    }

    private fun checkExistingGame() {
        viewModelScope.launch {
            try {
                val existingState = repository.getLatestGameState()
                // A state whose playerLordId is zero or negative counts as having no save.
                if (existingState != null && existingState.playerLordId > 0) {
                    _hasExistingGame.value = true
                    loadGameData(existingState)
                } else {
                    _hasExistingGame.value = false
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "检查存档失败，尝试从自动存档恢复", e)
                // 存档可能损坏，尝试从自动存档恢复
                tryRecoverFromAutoSave()
            } finally {
                // This also runs after the auto-save recovery, so loading ends only once every
                // path, including a failed recovery, has finished.
                _isLoading.value = false
            }
        }
    }

    /**
     * 存档损坏时，尝试从自动存档恢复
     */
    private suspend fun tryRecoverFromAutoSave() {
        try {
            GameLogger.info("SaveLoad", "尝试从自动存档恢复...")
            val autoState = repository.getLatestAutoSave()
            if (autoState != null && autoState.playerLordId > 0) {
                // 检查关联实体是否存在
                val lord = repository.getLordById(autoState.playerLordId)
                // The auto-save is loaded only if its lord still exists. A save pointing at a
                // missing lord is treated as no game.
                if (lord != null) {
                    GameLogger.info("SaveLoad", "自动存档恢复成功，领主: ${lord.name}")
                    _hasExistingGame.value = true
                    loadGameData(autoState)
                    _saveMessage.value = "游戏已从自动存档恢复"
                } else {
                    GameLogger.warn("SaveLoad", "自动存档数据不完整，无法恢复")
                    _hasExistingGame.value = false
                }
            } else {
                GameLogger.info("SaveLoad", "无可用自动存档")
                _hasExistingGame.value = false
            }
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "自动存档恢复失败", e)
            _hasExistingGame.value = false
            _saveMessage.value = "存档读取失败，请尝试手动读档"
        }
    }

}
