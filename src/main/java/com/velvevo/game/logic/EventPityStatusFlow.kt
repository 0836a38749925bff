/*
 * Presents a Flow of nullable GameState as a Flow of EventPityStatus by converting items through
 * EventPityStatusCollector.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("MemberVisibilityCanBePrivate")
class EventPityStatusFlow(private val upstream: Flow<GameState?>) : Flow<EventPityStatus> {
    override suspend fun collect(collector: FlowCollector<EventPityStatus>) {
        // Each collect call starts a new upstream collection.
        upstream.collect(EventPityStatusCollector(collector))
    }
}
