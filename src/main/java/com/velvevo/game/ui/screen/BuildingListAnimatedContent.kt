/*
 * Shows each building from the given list as a BuildingItem in a full-width, start-aligned column,
 * with upgrading turned off and demolition offered. Tapping demolish writes that building's id
 * into the caller-owned MutableState, and no dialog is drawn here.
 */
package com.velvevo.game.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.Building
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.utils.Constants

// Animated content listing the buildings that have reached their maximum level
@Composable
internal fun AnimatedVisibilityScope.BuildingListAnimatedContent(
    maxLevelBuildings: List<Building>,
    viewModel: GameViewModel,
    showDemolishDialog: MutableState<Long?>
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // With spacedBy(8.dp), the first item sits 4 + 8 = 12dp below the top; an empty list
        // renders only this spacer.
        Spacer(modifier = Modifier.height(4.dp))
        for (building in maxLevelBuildings) {
            val template = Constants.getBuildingTemplateById(building.name)
            // The refund is queried from the view model again for every building on each
            // recomposition.
            val demolishRefund = viewModel.getDemolishReturn(building.id)
            // Upgrade does nothing here, while demolish stays enabled for every item.
            BuildingItem(
                building = building,
                template = template,
                isUpgrading = false,
                onUpgrade = {},
                onDemolish = { setShowDemolishDialog(showDemolishDialog, building.id) },
                demolishRefund = demolishRefund,
                canDemolish = true
            )
        }
    }
}

/**
 * Writing a new id replaces any pending one; nothing here resets it to null.
 */
private fun setShowDemolishDialog(showDemolishDialog: MutableState<Long?>, id: Long) {
    showDemolishDialog.value = id
}
