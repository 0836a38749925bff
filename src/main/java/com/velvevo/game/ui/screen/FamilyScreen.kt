package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.Spouse
import com.velvevo.game.logic.GameViewModel
import kotlinx.coroutines.launch

/** 家族：君主健康、配偶（照顾与冷却）、子嗣（继承人与教育）、家族史册与家族特质。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FamilyScreen(viewModel: GameViewModel, onBack: () -> Unit, onMarriage: () -> Unit) {
    val scope = rememberCoroutineScope()
    val lord by viewModel.playerLord.collectAsState()
    val gameState by viewModel.gameState.collectAsState()
    val spouseCount by viewModel.spouseCount.collectAsState()
    val children by viewModel.playerChildren.collectAsState()
    val generals by viewModel.playerGenerals.collectAsState()
    val showHistory by viewModel.showFamilyHistoryScreen.collectAsState()
    val historyRecords by viewModel.familyHistoryRecords.collectAsState()
    // 配偶只以数量公开；列表从存档读取，数量、回合或君主变化时重读
    val spouses by produceState(emptyList<Spouse>(), lord, spouseCount, gameState?.turn) {
        value = lord?.let { viewModel.repository.getSpousesByLordId(it.id) } ?: emptyList()
    }
    val traits by produceState(emptyList<FamilyTrait>()) { value = viewModel.getUnlockedFamilyTraits() }
    val selectedTraitId = gameState?.let { viewModel.getSelectedFamilyTraitId() }
    var careMessage by remember { mutableStateOf<String?>(null) }
    var educatingChild by remember { mutableStateOf<Child?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("家族") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            lord?.let { l ->
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text("君主 ${l.name}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Text("年龄 ${l.age}  健康 ${l.health}（${l.healthStatus}）")
                            Text("武力 ${l.force}  统率 ${l.strategy}  政治 ${l.govern}  魅力 ${l.charm}  声望 ${l.prestige}")
                        }
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = viewModel::showFamilyHistoryScreen) { Text("家族史册") }
                    OutlinedButton(onClick = onMarriage) { Text("联姻") }
                }
            }

            item { Text("家族特质", style = MaterialTheme.typography.titleMedium) }
            item {
                val selectedName = traits.find { it.traitId == selectedTraitId }?.name ?: selectedTraitId
                Text("当前特质：${selectedName ?: "未选择"}")
            }
            if (traits.isEmpty()) {
                item { Text("暂无已解锁的家族特质", style = MaterialTheme.typography.bodySmall) }
            }
            items(traits, key = { "trait${it.traitId}" }) { trait ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(trait.name, fontWeight = FontWeight.Bold)
                        Text(trait.effect, style = MaterialTheme.typography.bodySmall)
                    }
                    Button(
                        onClick = { scope.launch { viewModel.selectFamilyTrait(trait.traitId) } },
                        enabled = trait.traitId != selectedTraitId
                    ) { Text(if (trait.traitId == selectedTraitId) "已选择" else "选择") }
                }
            }

            item { Text("配偶（$spouseCount）", style = MaterialTheme.typography.titleMedium) }
            careMessage?.let { msg -> item { Text(msg, color = MaterialTheme.colorScheme.primary) } }
            items(spouses, key = { "spouse${it.id}" }) { spouse ->
                val onCooldown = viewModel.isSpouseCareOnCooldown(spouse.id)
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text("${spouse.name}（${spouse.getSpouseTypeDisplayName()}）", fontWeight = FontWeight.Bold)
                        Text("年龄 ${spouse.age}  魅力 ${spouse.charm}  健康 ${spouse.health}  满意度 ${spouse.satisfaction}")
                        if (spouse.isPregnant) Text("有孕在身", color = MaterialTheme.colorScheme.primary)
                        OutlinedButton(
                            onClick = { careMessage = viewModel.requestSpouseCare(spouse).second },
                            enabled = !onCooldown
                        ) {
                            Text(if (onCooldown) "照顾冷却中（${viewModel.getSpouseCareCooldownRemaining(spouse.id)}回合）" else "请求照顾")
                        }
                    }
                }
            }

            item { Text("子嗣（${children.size}）", style = MaterialTheme.typography.titleMedium) }
            if (children.isEmpty()) {
                item { Text("暂无子嗣", style = MaterialTheme.typography.bodySmall) }
            }
            items(children, key = { "child${it.id}" }) { child ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(
                            "${child.name}（${child.genderDisplayName}，${child.age}岁）${if (child.isHeir) " 【继承人】" else ""}",
                            fontWeight = FontWeight.Bold
                        )
                        Text("武力 ${child.force}  智略 ${child.strategy}  政治 ${child.govern}  魅力 ${child.charm}")
                        Text(
                            "教育：${child.educationStatus.displayName}" +
                                if (child.isInEducation) "（${child.getEducationProgressValue()}%）" else ""
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            if (!child.isHeir) {
                                OutlinedButton(onClick = { viewModel.appointHeir(child.id) }) { Text("立为继承人") }
                            }
                            OutlinedButton(onClick = { educatingChild = child }) { Text("教育") }
                        }
                    }
                }
            }
        }
    }

    educatingChild?.let { child ->
        val selectedTeacherId = remember(child.id) { mutableStateOf<Long?>(null) }
        Dialog(onDismissRequest = { educatingChild = null }) {
            Card {
                EducateDialogContent(
                    child = child,
                    generals = generals,
                    selectedTeacherId = selectedTeacherId,
                    canEducate = child.canStartEducation(),
                    isInEducation = child.isInEducation,
                    isEducationCompleted = child.isEducationCompleted,
                    statusMessage = when {
                        child.isEducationCompleted -> "${child.name}已完成教育"
                        child.isInEducation -> "${child.name}正在接受教育"
                        !child.canStartEducation() -> "${child.name}需满${Child.EDUCATION_START_AGE}岁才能开始教育"
                        else -> null
                    },
                    getExpectedGain = viewModel::calculateExpectedAttributeGain,
                    onDismiss = { educatingChild = null },
                    onEducate = { teacherId ->
                        viewModel.educateChild(child.id, teacherId)
                        educatingChild = null
                    }
                )
            }
        }
    }

    if (showHistory) {
        AlertDialog(
            onDismissRequest = viewModel::hideFamilyHistoryScreen,
            title = { Text("家族史册") },
            text = {
                if (historyRecords.isEmpty()) {
                    Text("暂无记录")
                } else {
                    LazyColumn(modifier = Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(historyRecords, key = { it.id }) { record ->
                            Column {
                                Text("${record.recordType.icon} ${record.title}", fontWeight = FontWeight.Bold)
                                Text("第${record.year}年${record.month}月 · ${record.lordName}", style = MaterialTheme.typography.bodySmall)
                                Text(record.description, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = viewModel::hideFamilyHistoryScreen) { Text("关闭") } }
        )
    }
}
