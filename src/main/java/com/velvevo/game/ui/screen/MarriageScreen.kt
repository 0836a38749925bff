/*
 * Lists possible spouses for the player's lord and lets the player marry one. marriageCandidates
 * builds the list in two parts: one candidate per non-player faction, whose cost and relation
 * bonus come from DiplomacyAction.MARRIAGE, followed by one local-noble candidate per player city
 * at a fixed cost of 500 with no relation bonus. Faction candidates take the faction's id, and
 * local nobles take the negated city id. The screen removes candidates whose name matches an
 * existing spouse of the lord. It then shows one card per remaining candidate, and each card's
 * button passes that candidate to performMarriage.
 */
package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.logic.DiplomacyAction
import com.velvevo.game.logic.GameViewModel

/** 本地士族联姻的聘礼（钱币）。 */
private const val LOCAL_NOBLE_MARRIAGE_COST = 500

/**
 * 联姻对象：每个非玩家势力一位宗女（聘礼与关系加成取外交行动"联姻"的消耗与关系变化），
 * 玩家每座城池一位本地士族之女（聘礼较低，不涉及势力关系）。
 */
internal fun marriageCandidates(factions: List<Faction>, playerCities: List<City>): List<MarriageCandidate> =
    factions.filter { !it.isPlayer }.map { faction ->
        MarriageCandidate(
            id = faction.id,
            name = "${faction.name}宗女",
            factionName = faction.name,
            factionId = faction.id,
            age = 18,
            charm = 60,
            character = "贤淑",
            marriageCost = DiplomacyAction.MARRIAGE.cost.money,
            relationBonus = DiplomacyAction.MARRIAGE.reward.relationChange,
            isLocalNoble = false
        )
    } + playerCities.map { city ->
        MarriageCandidate(
            id = -city.id,
            name = "${city.name}士族之女",
            factionName = "${city.name}本地士族",
            factionId = 0L,
            age = 18,
            charm = 50,
            character = "贤淑",
            marriageCost = LOCAL_NOBLE_MARRIAGE_COST,
            relationBonus = 0,
            isLocalNoble = true
        )
    }

/** 联姻：联姻对象（势力、年龄、魅力、聘礼、关系加成）与当前配偶数。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MarriageScreen(viewModel: GameViewModel, onBack: () -> Unit) {
    // Loads the factions on entry, because the faction candidates are built from allFactions.
    LaunchedEffect(Unit) { viewModel.loadFactions() }
    val factions by viewModel.allFactions.collectAsState()
    val cities by viewModel.playerCities.collectAsState()
    val lord by viewModel.playerLord.collectAsState()
    val spouseCount by viewModel.spouseCount.collectAsState()
    // 已迎娶的对象不再列出
    val spouseNames by produceState(emptySet<String>(), lord, spouseCount) {
        // Runs again whenever the lord or the spouse count changes, so a successful marriage that
        // raises spouseCount refreshes the set. With no lord, the set is empty.
        value = lord?.let { l -> viewModel.repository.getSpousesByLordId(l.id).map { it.name }.toSet() } ?: emptySet()
    }
    // The filter compares names only, and candidate names are built from faction or city names, so
    // a renamed faction or city would bring its candidate back.
    val candidates = marriageCandidates(factions, cities).filter { it.name !in spouseNames }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("联姻") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The header is a single list item holding both lines, so it scrolls away with the
            // cards.
            item {
                Text("当前配偶：${spouseCount}人", style = MaterialTheme.typography.titleMedium)
                // Shows the first player city's money, or 0 when the player has no cities.
                Text("钱币：${cities.firstOrNull()?.money ?: 0}（聘礼由首座城池支付）", style = MaterialTheme.typography.bodySmall)
            }
            // Keys stay distinct between the two groups as long as faction and city ids are
            // positive, because local nobles use negated city ids.
            items(candidates, key = { it.id }) { candidate ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(candidate.name, fontWeight = FontWeight.Bold)
                        Text("${candidate.factionName}  年龄 ${candidate.age}  魅力 ${candidate.charm}  ${candidate.character}")
                        Text(
                            "聘礼：${candidate.marriageCost}钱币" +
                                if (candidate.isLocalNoble) "" else "  关系加成：+${candidate.relationBonus}"
                        )
                        // The button is never disabled, so any affordability check is left to
                        // performMarriage.
                        Button(onClick = { viewModel.performMarriage(candidate) }) { Text("迎娶") }
                    }
                }
            }
        }
    }
}
