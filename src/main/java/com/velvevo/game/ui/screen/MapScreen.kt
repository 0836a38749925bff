/*
 * Draws the world map and a details card for the selected city. The map is a box whose height
 * follows a fixed width-to-height ratio. Lines between neighbouring cities are painted on a canvas
 * first, then each city is placed at its fractional position on top of it. Tapping a city calls
 * selectCity. The card below reads selectedCity and adjacentCities back from the view model. When
 * the selected city is the player's, the card lists the neighbouring cities not held by the
 * player, each with a button that calls selectTargetCityById and then navigates to BattlePrep.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velvevo.game.Screen
import com.velvevo.game.data.entity.City
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.theme.AIFactionColors
import com.velvevo.game.ui.theme.AccentGold
import com.velvevo.game.ui.theme.ConnectionLineColor
import com.velvevo.game.ui.theme.NeutralColor
import com.velvevo.game.ui.theme.PlayerColor
import com.velvevo.game.ui.theme.SelectedCityColor
import com.velvevo.game.utils.CityRelations
import com.velvevo.game.utils.MapConstants

/**
 * 天下地图：每座城池画在 MapConstants 的位置上，按归属势力着色，相邻城池以线相连，我方城池加金边。
 * 点城池即选中它（selectCity）；选中的城池可查看详情，选中我方城池时列出其相邻的敌城，可出征。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen(viewModel: GameViewModel, onBack: () -> Unit, onNavigate: (Screen) -> Unit) {
    // All six values are collected as state, so any change in the view model recomposes the map
    // and the card.
    val allCities by viewModel.allCities.collectAsState()
    val playerCities by viewModel.playerCities.collectAsState()
    val allFactions by viewModel.allFactions.collectAsState()
    val playerFaction by viewModel.playerFaction.collectAsState()
    val selectedCity by viewModel.selectedCity.collectAsState()
    val adjacentCities by viewModel.adjacentCities.collectAsState()

    // 势力列表在读档时不加载，着色需要它
    LaunchedEffect(Unit) { viewModel.loadFactions() }

    // Player ownership is decided only by membership in playerCities, not by factionOwnerId, so a
    // player city counts as the player's even if no faction matches it.
    val playerCityIds = playerCities.map { it.id }.toSet()
    // A non-player city is named after the faction whose lordId equals its factionOwnerId. An
    // owner id of 0 never matches, and a city with no matching faction falls back to "中立".
    fun ownerName(city: City): String = when {
        city.id in playerCityIds -> playerFaction?.name ?: "我方"
        else -> allFactions.find { it.lordId == city.factionOwnerId && city.factionOwnerId != 0L }?.name ?: "中立"
    }
    // Uses the same faction lookup as ownerName: player cities get PlayerColor, matched cities get
    // a colour chosen by faction name, and unmatched cities get NeutralColor.
    fun cityColor(city: City) = when {
        city.id in playerCityIds -> PlayerColor
        else -> allFactions.find { it.lordId == city.factionOwnerId && city.factionOwnerId != 0L }
            ?.let { AIFactionColors.getColorByFactionName(it.name) } ?: NeutralColor
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("天下地图") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            // BoxWithConstraints exposes the resolved map size in dp, which the city placement
            // below needs to turn fractional positions into offsets.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(MapConstants.MAP_BASE_WIDTH / MapConstants.MAP_BASE_HEIGHT)
            ) {
                // Positions from MapConstants are multiplied by these sizes, so they are fractions
                // of the map: x = 0.5 on a 400dp-wide map lands at 200dp.
                val mapWidth = maxWidth
                val mapHeight = maxHeight
                // Indexes the loaded cities by cityDataId so the canvas can skip neighbours that
                // are absent from allCities.
                val byDataId = allCities.associateBy { it.cityDataId }
                // 相邻连线
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Cities without a position in MapConstants draw no lines, and are also left
                    // off the map further down.
                    allCities.forEach { city ->
                        val from = MapConstants.getCityPosition(city.cityDataId) ?: return@forEach
                        // A line needs both ends to have a position and the far end to be among
                        // the loaded cities; otherwise that neighbour is skipped.
                        CityRelations.getAdjacentCityIds(city.cityDataId).forEach { adjId ->
                            val to = MapConstants.getCityPosition(adjId)
                            if (to != null && byDataId.containsKey(adjId)) {
                                drawLine(
                                    color = ConnectionLineColor,
                                    start = Offset(from.x * size.width, from.y * size.height),
                                    end = Offset(to.x * size.width, to.y * size.height),
                                    strokeWidth = MapConstants.CONNECTION_LINE_WIDTH_DP.dp.toPx()
                                )
                            }
                        }
                    }
                }
                // 城池
                allCities.forEach { city ->
                    val pos = MapConstants.getCityPosition(city.cityDataId) ?: return@forEach
                    // The icon size is captured outside the layout block because the vertical
                    // offset below subtracts half of it.
                    val iconSize = MapConstants.CITY_ICON_SIZE_DP.dp
                    // Selection is matched by database id, not by cityDataId.
                    val isSelected = selectedCity?.id == city.id
                    val isPlayer = city.id in playerCityIds
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            // 以城池图标中心对准坐标
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                                // The placed box takes only the size of the city's content.
                                // Minimum sizes are dropped during measurement so the column is
                                // not stretched to the map. Horizontally the column is centred on
                                // pos.x. Vertically its top sits half an icon above pos.y, which
                                // puts the icon's centre on the point and the label below it. For
                                // example, with a 300dp-high map, pos.y = 0.4 and a 24dp icon, the
                                // top lands at 108dp.
                                layout(placeable.width, placeable.height) {
                                    placeable.place(
                                        (mapWidth * pos.x).roundToPx() - placeable.width / 2,
                                        (mapHeight * pos.y - iconSize / 2).roundToPx()
                                    )
                                }
                            }
                            .clickable { viewModel.selectCity(city.id) }
                    ) {
                        Box(
                            modifier = Modifier
                                .size(iconSize)
                                .background(cityColor(city), CircleShape)
                                .then(
                                    when {
                                        // The selection border takes priority, so a selected
                                        // player city shows only the selection stroke and not the
                                        // gold one.
                                        isSelected -> Modifier.border(MapConstants.SELECTED_CITY_STROKE_DP.dp, SelectedCityColor, CircleShape)
                                        isPlayer -> Modifier.border(2.dp, AccentGold, CircleShape)
                                        else -> Modifier
                                    }
                                )
                        )
                        // The name label is part of the same clickable column, so tapping the
                        // label also selects the city.
                        Text(city.name, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
                    }
                }
            }

            // 选中城池
            selectedCity?.let { city ->
                Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(city.name, style = MaterialTheme.typography.titleMedium)
                        Text("归属：${ownerName(city)}　人口：${city.population}")
                        Button(onClick = { onNavigate(Screen.CityDetail(city.id)) }) { Text("查看详情") }
                        if (city.id in playerCityIds) {
                            // adjacentCities holds names, which are matched back to loaded cities
                            // by name. Names with no match are dropped, and cities the player owns
                            // are filtered out.
                            val hostile = adjacentCities.mapNotNull { name -> allCities.find { it.name == name } }
                                .filter { it.id !in playerCityIds }
                            Text("相邻敌城", style = MaterialTheme.typography.titleSmall)
                            // The heading is always shown for a player city, and this line fills
                            // the empty case.
                            if (hostile.isEmpty()) Text("没有相邻的敌方城池")
                            hostile.forEach { target ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text("${target.name}（${ownerName(target)}）")
                                    // The target is stored in the view model before navigating, so
                                    // the battle preparation screen can read it.
                                    OutlinedButton(onClick = {
                                        viewModel.selectTargetCityById(target.id)
                                        onNavigate(Screen.BattlePrep)
                                    }) { Text("进攻${target.name}") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
