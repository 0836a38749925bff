/*
 * Runs a five-step wizard held in a single step state. Moving between steps adds or subtracts one
 * from the NewGameStep ordinal, so the enum's declaration order is the wizard order. Each choice
 * is kept in remembered state, so going back and forth keeps earlier answers. Only the name gates
 * progress: "next" stays disabled on the first step until the name validates. The final button
 * passes every choice to createNewGame.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.OriginType
import com.velvevo.game.ui.components.NumberedStepIndicator
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.FamilyTraitConstants
import com.velvevo.game.utils.FamilyTraitData
import com.velvevo.game.utils.InputRanges
import com.velvevo.game.utils.InputValidator
import com.velvevo.game.utils.rememberValidatedInputState

/**
 * 新游戏向导：输入姓名 → 出身选择 → 家族天赋 → 出生城市 → 确认开始（含新手教程开关）。
 * The family-trait rows are seeded here once (initializeFamilyTraits keeps existing rows), and
 * only the traits the family has unlocked are offered. With a game in progress, createNewGame
 * asks for the clear-data confirmation first, and back returns to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewGameScreen(viewModel: GameViewModel, onBack: () -> Unit) {
    // Decides whether the top-bar back icon is shown on the first step.
    val hasExistingGame by viewModel.hasExistingGame.collectAsState()
    // Starts on NAME_INPUT.
    var step by remember { mutableStateOf(NewGameStep.NAME_INPUT) }
    // The validator also limits the name to LORD_NAME_MAX_LENGTH.
    val nameInput = rememberValidatedInputState(
        validator = { InputValidator.validateName(it, InputRanges.LORD_NAME_MAX_LENGTH, "姓名") }
    )
    // Defaults to the first declared origin type.
    var origin by remember { mutableStateOf(OriginType.values().first()) }
    // A state list, so checking or unchecking a trait recomposes both the trait list and the
    // confirm summary.
    val selectedTraits = remember { mutableStateListOf<FamilyTraitData>() }
    // Defaults to the configured initial city, so the player can skip choosing one.
    var cityId by remember { mutableStateOf(Constants.PLAYER_INITIAL_CITY_ID) }
    var enableTutorial by remember { mutableStateOf(true) }
    // null means still loading. Trait rows are initialised before the unlocked rows are read, and
    // trait ids with no matching entry in FamilyTraitConstants are dropped.
    val unlockedTraits by produceState<List<FamilyTraitData>?>(null) {
        viewModel.initializeFamilyTraits()
        value = viewModel.getUnlockedFamilyTraits().mapNotNull { FamilyTraitConstants.getFamilyTraitById(it.traitId) }
    }
    // Both the state's own flag and a fresh check of the current text must pass before the first
    // step can advance.
    val nameValid = nameInput.isValid && InputValidator.validateName(nameInput.value, InputRanges.LORD_NAME_MAX_LENGTH, "姓名").isValid

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("新游戏") },
                navigationIcon = {
                    if (step != NewGameStep.NAME_INPUT || hasExistingGame) {
                        // On the first step this icon exists only when a game is in progress and
                        // leaves the screen; on later steps it goes back one step like "上一步".
                        IconButton(onClick = {
                            if (step == NewGameStep.NAME_INPUT) onBack() else step = NewGameStep.values()[step.ordinal - 1]
                        }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The indicator counts from 1, so its current step is the ordinal plus one.
            NumberedStepIndicator(currentStep = step.ordinal + 1, totalSteps = NewGameStep.values().size, modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(
                when (step) {
                    NewGameStep.NAME_INPUT -> "输入姓名"
                    NewGameStep.ORIGIN_SELECT -> "出身选择"
                    NewGameStep.TRAIT_SELECT -> "家族天赋"
                    NewGameStep.CITY_SELECT -> "选择出生城市"
                    NewGameStep.CONFIRM -> "确认开始"
                },
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // The weight lets this area fill the space between the title and the buttons, which
            // keeps the buttons at the bottom.
            Column(modifier = Modifier.weight(1f)) {
                when (step) {
                    NewGameStep.NAME_INPUT -> OutlinedTextField(
                        value = nameInput.value,
                        onValueChange = nameInput::update,
                        label = { Text("君主姓名") },
                        isError = !nameInput.isValid,
                        supportingText = if (!nameInput.isValid) ({ Text(nameInput.errorMessage) }) else null,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    NewGameStep.ORIGIN_SELECT -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(OriginType.values().toList()) { type ->
                            ChoiceCard(selected = origin == type, onClick = { origin = type }) {
                                Text(type.displayName, fontWeight = FontWeight.Bold)
                                Text(type.description, style = MaterialTheme.typography.bodySmall)
                                Text(type.getBonusDescription(), style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    NewGameStep.TRAIT_SELECT -> {
                        // Copied into a local value so it can be checked for null and empty in the
                        // branches below.
                        val traits = unlockedTraits
                        when {
                            traits == null -> Text("读取中…")
                            traits.isEmpty() -> Text("家族尚未解锁任何天赋。完成不同的结局可为后代解锁家族天赋。")
                            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                items(traits, key = { it.traitId }) { trait ->
                                    Card(modifier = Modifier.fillMaxWidth()) {
                                        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                                            // Any number of traits may be checked, including none.
                                            Checkbox(
                                                checked = trait in selectedTraits,
                                                onCheckedChange = { if (it) selectedTraits.add(trait) else selectedTraits.remove(trait) }
                                            )
                                            Column {
                                                Text(trait.name, fontWeight = FontWeight.Bold)
                                                Text(trait.description, style = MaterialTheme.typography.bodySmall)
                                                Text(trait.effect, style = MaterialTheme.typography.bodySmall)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    NewGameStep.CITY_SELECT -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Cities come from the static constants table rather than the database.
                        items(Constants.ALL_CITIES, key = { it.id }) { city ->
                            ChoiceCard(selected = cityId == city.id, onClick = { cityId = city.id }) {
                                Text(city.name, fontWeight = FontWeight.Bold)
                                Text("${city.region} · ${city.terrain} · 人口 ${city.initialPopulation}", style = MaterialTheme.typography.bodySmall)
                                // A city with no initial owner shows "无主".
                                Text("原属：${city.initialOwner ?: "无主"}", style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    NewGameStep.CONFIRM -> {
                        Text("君主：${nameInput.value.trim()}")
                        Text("出身：${origin.displayName}（${origin.getBonusDescription()}）")
                        Text("家族天赋：${selectedTraits.joinToString("、") { it.name }.ifEmpty { "无" }}")
                        // Shows an empty name if cityId matches no constant city.
                        Text("出生城市：${Constants.ALL_CITIES.find { it.id == cityId }?.name ?: ""}")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("开启新手教程", modifier = Modifier.weight(1f))
                            Switch(checked = enableTutorial, onCheckedChange = { enableTutorial = it })
                        }
                    }
                }
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (step != NewGameStep.NAME_INPUT) {
                    // Hidden on the first step, so the ordinal never goes below 0.
                    OutlinedButton(onClick = { step = NewGameStep.values()[step.ordinal - 1] }, modifier = Modifier.weight(1f)) { Text("上一步") }
                }
                if (step != NewGameStep.CONFIRM) {
                    // Replaced by the start button on the last step, so the ordinal never goes
                    // past the last step.
                    Button(
                        onClick = { step = NewGameStep.values()[step.ordinal + 1] },
                        enabled = step != NewGameStep.NAME_INPUT || nameValid,
                        modifier = Modifier.weight(1f)
                    ) { Text("下一步") }
                } else {
                    // Sends the name state's lastValidValue, the selected traits copied into a
                    // plain list, and the tutorial switch setting.
                    Button(
                        onClick = { viewModel.createNewGame(nameInput.lastValidValue, origin, selectedTraits.toList(), cityId, enableTutorial) },
                        modifier = Modifier.weight(1f)
                    ) { Text("开始游戏") }
                }
            }
        }
    }
}

/**
 * Both the card and its radio button call the same onClick, so tapping either selects the option;
 * the radio button only reflects the selected flag.
 */
@Composable
private fun ChoiceCard(selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = selected, onClick = onClick)
            Column { content() }
        }
    }
}
