/*
 * Renders a collapsible background-music panel. Its header always shows the current track's type
 * name, and its animated body holds transport buttons, a volume slider and one chip per music
 * type. MusicControlPanel collects MusicController's playing, muted, volume and current-track
 * flows into Compose State objects and hands them to a content holder built once. The body reads
 * those states, so changes to them recompose it, while every click or slider move goes back to
 * MusicController rather than changing anything locally. Type switching goes through
 * playMusicType, which plays the first MusicScene of the chosen type.
 */
package com.velvevo.game.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeDown
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvevo.game.utils.MusicController
import com.velvevo.game.utils.MusicScene
import com.velvevo.game.utils.MusicTrack
import com.velvevo.game.utils.MusicType

/**
 * 背景音乐面板：标题行可展开播放控制（上一类型/播放/下一类型/静音）、音量与音乐类型。
 */
@Composable
fun MusicControlPanel(modifier: Modifier = Modifier) {
    // Each collectAsState call turns a MusicController flow into State that both the header and
    // the expanded body read; reading .value during composition is what ties recomposition to
    // later emissions.
    val isPlaying = MusicController.isPlaying.collectAsState()
    val isMuted = MusicController.isMuted.collectAsState()
    val volume = MusicController.volume.collectAsState()
    val currentTrack = MusicController.currentTrack.collectAsState()
    // remember without keys builds the content holder only once per composition of this panel, so
    // it keeps the State objects obtained on first composition.
    val content = remember { MusicControlPanelVisibleContent(isPlaying, isMuted, volume, currentTrack) }
    // Expansion is local UI state that starts collapsed and is lost when the panel leaves
    // composition; it is not stored in MusicController.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // When nothing is playing, currentTrack is null, the safe calls yield null and the
            // header falls back to the not-playing label.
            Text(
                text = "背景音乐：" + (currentTrack.value?.type?.displayName ?: "未播放"),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = { expanded = !expanded }) {
                Icon(
                    imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "收起音乐面板" else "展开音乐面板"
                )
            }
        }
        // The body is only composed while expanded, and collapsing animates it out.
        AnimatedVisibility(visible = expanded) {
            // Content is an extension on AnimatedVisibilityScope, so it can only be called where
            // that scope is the receiver, as it is here inside with.
            with(content) { Content() }
        }
    }
}

/** 播放某一音乐类型：取该类型的第一个场景。 */
private fun playMusicType(type: MusicType) {
    // first throws NoSuchElementException if no MusicScene has this type, so every MusicType
    // offered by the chips and skip buttons needs at least one scene; when several match,
    // declaration order picks the earliest.
    MusicController.play(MusicScene.values().first { it.type == type })
}

/** 按 MusicType 的顺序切到下一类型（循环）；未播放时从第一类开始。 */
private fun playNextType() {
    val types = MusicType.values()
    val current = MusicController.currentTrack.value?.type
    // Wraps forward through MusicType declaration order; for example, with four types, ordinal 3
    // gives (3 + 1) % 4 = 0, the first type.
    playMusicType(if (current == null) types.first() else types[(current.ordinal + 1) % types.size])
}

/** 按 MusicType 的顺序切到上一类型（循环）；未播放时从最后一类开始。 */
private fun playPreviousType() {
    val types = MusicType.values()
    val current = MusicController.currentTrack.value?.type
    // Adding types.size before the modulo keeps the dividend non-negative, because Kotlin's %
    // keeps the sign of the left operand; with four types, ordinal 0 gives (0 - 1 + 4) % 4 = 3,
    // the last type.
    playMusicType(if (current == null) types.last() else types[(current.ordinal - 1 + types.size) % types.size])
}

/**
 * Holds the four panel states so the expanded body can read them without taking them as composable
 * parameters.
 */
private class MusicControlPanelVisibleContent(
    private val isPlaying: State<Boolean>,
    private val isMuted: State<Boolean>,
    private val volume: State<Float>,
    private val currentTrack: State<MusicTrack?>
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            modifier = Modifier
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 播放控制按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 上一首/类型
                IconButton(
                    onClick = { playPreviousType() },
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.SkipPrevious,
                        contentDescription = "上一首/类型"
                    )
                }

                // 播放/暂停
                FilledIconButton(
                    onClick = { MusicController.togglePlayPause() },
                    modifier = Modifier.size(56.dp)
                ) {
                    // Stop is shown while playing and PlayArrow otherwise, but the click always
                    // goes to togglePlayPause whatever the icon.
                    Icon(
                        imageVector = if (readIsPlaying(isPlaying)) Icons.Default.Stop else Icons.Default.PlayArrow,
                        contentDescription = if (readIsPlaying(isPlaying)) "停止" else "播放"
                    )
                }

                // 下一首/类型
                IconButton(
                    onClick = { playNextType() },
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.SkipNext,
                        contentDescription = "下一首/类型"
                    )
                }

                // 静音
                IconButton(
                    onClick = { MusicController.toggleMute() },
                    modifier = Modifier.size(48.dp)
                ) {
                    // The icon shows muted when either the mute flag is set or the volume is
                    // exactly 0f, but the description and the click follow only the mute flag, so
                    // at zero volume while unmuted it shows the off icon yet still offers to mute.
                    Icon(
                        imageVector = if (readIsMuted(isMuted) || readVolume(volume) == 0f) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp,
                        contentDescription = if (readIsMuted(isMuted)) "取消静音" else "静音"
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 音量控制
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.VolumeDown,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )

                // The position comes from state rather than being kept locally, so while the mute
                // flag stays set it is drawn at 0 and the stored volume is not shown; each drag
                // sends the new value in 0..1 to setVolume.
                Slider(
                    value = if (readIsMuted(isMuted)) 0f else readVolume(volume),
                    onValueChange = { MusicController.setVolume(it) },
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..1f
                )

                Icon(
                    imageVector = Icons.AutoMirrored.Filled.VolumeUp,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 音乐类型选择
            Text(
                text = "音乐类型",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // One chip per type in declaration order; a chip is selected when it matches the
                // current track's type, and it gets the speaker icon only when that track is also
                // playing, so a current type that is not playing stays selected without the icon.
                MusicType.values().forEach { type ->
                    FilterChip(
                        selected = readCurrentTrack(currentTrack)?.type == type,
                        onClick = { playMusicType(type) },
                        label = { Text(type.displayName) },
                        leadingIcon = if (readCurrentTrack(currentTrack)?.type == type && readIsPlaying(
                                isPlaying
                            )
                        ) {
                            { Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = null) }
                        } else null
                    )
                }
            }
        }
    }
}

/**
 * Each read helper just returns .value; calling them during composition is what subscribes the
 * body to that state.
 */
private fun readIsPlaying(isPlaying: State<Boolean>): Boolean = isPlaying.value

private fun readIsMuted(isMuted: State<Boolean>): Boolean = isMuted.value

private fun readVolume(volume: State<Float>): Float = volume.value

private fun readCurrentTrack(currentTrack: State<MusicTrack?>): MusicTrack? = currentTrack.value
