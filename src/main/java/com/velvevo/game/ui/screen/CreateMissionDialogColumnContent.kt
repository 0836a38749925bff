/*
 * Renders a five-step wizard for creating a spy mission, driven by Compose state holders handed in
 * through the constructor. The integer in currentStep picks which step composable is shown, and
 * each step's callbacks write the user's choice into the matching state and then move the step
 * forward or back. Steps 1 to 3 collect the mission type, the agent and the target city. Step 4,
 * choosing a target general, is skipped for intelligence-gathering and sabotage missions, which go
 * straight from 3 to 5 with the target general cleared. On confirm, a coroutine creates the
 * mission through SpySystem and tries to start it, with isCreating set around that work and
 * onMissionCreated called once it ends.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.MissionType
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.logic.SpySystem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no selection state of its own: every choice lives in the MutableState fields owned by the
 * caller, so they outlast recompositions of this content. currentStep is expected to hold 1 to 5;
 * any other value shows only the title and, while isCreating is true, the progress bar.
 */
internal class CreateMissionDialogColumnContent(
    private val spySystem: SpySystem,
    private val enemyCities: List<City>,
    private val viewModel: GameViewModel,
    private val scope: CoroutineScope,
    private val onMissionCreated: () -> Unit,
    private val currentStep: MutableState<Int>,
    private val selectedMissionType: MutableState<MissionType?>,
    private val availableAgents: State<List<General>>,
    private val selectedAgent: MutableState<General?>,
    private val selectedTargetCity: MutableState<City?>,
    private val selectedTargetGeneral: MutableState<General?>,
    private val isCreating: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "创建间谍任务",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Reading currentStep.value here subscribes this composable to it, so a
                    // callback that writes a new step causes a recomposition that swaps in the
                    // next step's UI.
                    when (currentStep.value) {
                        1 -> {
                            // 步骤1：选择任务类型
                            MissionTypeSelectionStep(
                                selectedMissionType = selectedMissionType.value,
                                onMissionTypeSelected = { type ->
                                    selectedMissionType.value = type
                                    currentStep.value = 2
                                }
                            )
                        }
                        
                        2 -> {
                            // 步骤2：选择执行间谍
                            AgentSelectionStep(
                                availableAgents = availableAgents.value,
                                selectedAgent = selectedAgent.value,
                                spySystem = spySystem,
                                onAgentSelected = { agent ->
                                    selectedAgent.value = agent
                                    currentStep.value = 3
                                },
                                onBack = { currentStep.value = 1 }
                            )
                        }
                        
                        // The step after this one depends on the mission type chosen in step 1.
                        // For example, picking a city for GATHER_INTEL jumps from 3 to 5, while
                        // any other type such as one aimed at a general goes from 3 to 4.
                        3 -> {
                            // 步骤3：选择目标城市
                            TargetSelectionStep(
                                enemyCities = enemyCities,
                                selectedTargetCity = selectedTargetCity.value,
                                onTargetCitySelected = { city ->
                                    selectedTargetCity.value = city
                                    // 根据任务类型决定下一步
                                    if (selectedMissionType.value == MissionType.GATHER_INTEL ||
                                        selectedMissionType.value == MissionType.SABOTAGE_CITY) {
                                        // 刺探情报和破坏任务不需要选择目标武将，直接跳到确认界面
                                        selectedTargetGeneral.value = null
                                        // Clearing the target general stops a general picked
                                        // earlier, under another mission type, from reaching the
                                        // confirm step and being sent with the new mission.
                                        currentStep.value = 5
                                    } else {
                                        // 其他任务需要选择目标武将
                                        currentStep.value = 4
                                    }
                                },
                                onBack = { currentStep.value = 2 }
                            )
                        }
                        
                        4 -> {
                            // 步骤4：选择目标武将
                            TargetGeneralSelectionStep(
                                viewModel = viewModel,
                                targetCity = selectedTargetCity.value,
                                selectedTargetGeneral = selectedTargetGeneral.value,
                                onTargetGeneralSelected = { general ->
                                    selectedTargetGeneral.value = general
                                    currentStep.value = 5
                                },
                                onBack = { currentStep.value = 3 }
                            )
                        }
                        
                        // The !! unwraps rely on steps 1 to 3 having already filled in the type,
                        // agent and city before step 5 can be reached; reaching step 5 with any of
                        // them null throws.
                        5 -> {
                            // 步骤5：确认任务
                            MissionConfirmStep(
                                missionType = selectedMissionType.value!!,
                                selectedAgent = selectedAgent.value!!,
                                selectedTargetCity = selectedTargetCity.value!!,
                                selectedTargetGeneral = selectedTargetGeneral.value,
                                spySystem = spySystem,
                                onConfirm = {
                                    isCreating.value = true
                                    scope.launch {
                                        // If no target general is selected, its id is sent as 0L.
                                        // When createMission returns null, nothing is started and
                                        // no error is shown. When it returns a mission,
                                        // startMission is called with that mission's id, and a
                                        // false result shows the resource-shortage error naming
                                        // the mission.
                                        spySystem.createMission(
                                            selectedMissionType.value!!,
                                            selectedAgent.value!!.id,
                                            selectedTargetCity.value!!.id,
                                            selectedTargetGeneral.value?.id ?: 0L
                                        )?.let { if (!spySystem.startMission(it.id)) viewModel.showSpyMissionError("资源不足，${it.name}未能出发") }
                                        // These two lines run after both suspend calls finish,
                                        // whether the mission was null, failed to start or
                                        // started. An exception thrown by either call would skip
                                        // them and leave isCreating set.
                                        isCreating.value = false
                                        onMissionCreated()
                                    }
                                },
                                onBack = { 
                                    // 根据任务类型决定返回哪一步
                                    if (selectedMissionType.value == MissionType.GATHER_INTEL ||
                                        selectedMissionType.value == MissionType.SABOTAGE_CITY) {
                                        // 刺探情报和破坏任务直接返回到选择目标城市
                                        currentStep.value = 3
                                    } else {
                                        // 其他任务返回到选择目标武将
                                        currentStep.value = 4
                                    }
                                }
                            )
                        }
                    }

                    // The bar is visible from the moment confirm sets isCreating until the
                    // coroutine resets it. It sits below whichever step is shown.
                    if (isCreating.value) {
                        Spacer(modifier = Modifier.height(16.dp))
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
    }
}
