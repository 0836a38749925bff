/*
 * Renders faction messages in two forms: a full animated dialog with reply buttons, and a compact
 * clickable list entry. Both turn the sender's faction type string into a FactionPersonality and
 * then fetch a style record from FactionDialogueDatabase. That record's icon and primary color
 * tint the header, the option borders and the avatar. The dialog reports a chosen reply through
 * onOptionSelected and a close request through onDismiss, but never hides itself, so the caller
 * must drop it from composition. Each option button turns the option's relationChange into a
 * signed, colored badge.
 */
package com.velvevo.game.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velvevo.game.logic.FactionDialogueDatabase
import com.velvevo.game.logic.FactionMessage
import com.velvevo.game.logic.FactionMessageOption
import com.velvevo.game.logic.FactionPersonality

/**
 * Dialog showing a message from a faction, styled after the faction's personality.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FactionMessageDialog(
    message: FactionMessage,
    onOptionSelected: (FactionMessageOption) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The personality comes from the type string alone, so every faction of the same type shares
    // the same icon, color and label.
    val personality = inferPersonalityFromFactionType(message.fromFaction.type)
    // Style record that supplies iconEmoji and primaryColor to the header, the personality label
    // and every option border below.
    val lines = FactionDialogueDatabase.getLinesByPersonality(personality)

    // Starts false so that AnimatedVisibility has a hidden state to animate from. remember keeps
    // it true across recompositions, so the entrance plays once each time the dialog enters
    // composition.
    var isVisible by remember { mutableStateOf(false) }

    // Flip visibility after the first composition so the enter animation runs
    LaunchedEffect(Unit) {
        isVisible = true
    }

    // A tap outside or a back press reaches onDismiss here, and the header button calls the same
    // callback, so the caller handles both closes in one place.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier
    ) {
        // On entry the card grows from 80% scale and zero alpha over 300 ms. The exit spec mirrors
        // this over 200 ms and only plays if isVisible turns false.
        AnimatedVisibility(
            visible = isVisible,
            enter = scaleIn(
                animationSpec = tween(300),
                initialScale = 0.8f
            ) + fadeIn(
                animationSpec = tween(300),
                initialAlpha = 0f
            ),
            exit = scaleOut(
                animationSpec = tween(200),
                targetScale = 0.8f
            ) + fadeOut(
                animationSpec = tween(200),
                targetAlpha = 0f
            )
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // Header row with the icon on the left, the name and personality label in the
                    // middle, and the close button at the end.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = lines.iconEmoji,
                            fontSize = 32.sp
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        // weight(1f) gives this column all the leftover width, which keeps the
                        // close button at the right edge even when the faction name is long.
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = message.fromFaction.name,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            // The label is tinted with the personality's primary color so it
                            // matches the option borders drawn below.
                            Text(
                                text = getPersonalityName(personality),
                                color = lines.primaryColor,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }

                        // This button calls the same onDismiss as the outside tap. It does not
                        // clear isVisible, so no exit animation runs from here.
                        TextButton(onClick = onDismiss) {
                            Text(text = "\u00d7")
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    Text(
                        text = message.title,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = message.content,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Draws one button per option, in list order. If the list is empty, only the
                    // header and text show, and the dialog can only be closed. Each lambda
                    // captures its own option, so the callback receives exactly the one that was
                    // tapped.
                    message.options.forEach { option ->
                        FactionMessageOptionButton(
                            option = option,
                            factionColor = lines.primaryColor,
                            onClick = { onOptionSelected(option) },
                            modifier = Modifier.padding(vertical = 4.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reply option button, with a badge showing how the choice changes relations.
 */
@Composable
private fun FactionMessageOptionButton(
    option: FactionMessageOption,
    factionColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The sign of relationChange picks the badge color: one fixed color for a gain, another for a
    // loss, and the theme's muted onSurfaceVariant for zero.
    val relationChangeColor = when {
        option.relationChange > 0 -> Color(0xFF4CAF50)
        option.relationChange < 0 -> Color(0xFFF44336)
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    // Positive values get an explicit plus, so 5 shows "+5". Negatives already carry their minus
    // from string conversion, so -3 shows "-3". Zero shows an arrow instead of 0.
    val relationChangeText = when {
        option.relationChange > 0 -> "+${option.relationChange}"
        option.relationChange < 0 -> "${option.relationChange}"
        else -> "→"
    }

    // Starts from the default enabled outline but pins its width to 1 dp and swaps the brush for
    // the faction color at half alpha. The transparent container lets the card surface show
    // through.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        border = ButtonDefaults.outlinedButtonBorder(enabled = true).copy(
            width = 1.dp,
            brush = SolidColor(factionColor.copy(alpha = 0.5f))
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = option.text,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium
            )

            // The badge fill uses the badge color at 10% alpha, so the full-strength text on top
            // stays readable.
            Box(
                modifier = Modifier
                    .background(
                        color = relationChangeColor.copy(alpha = 0.1f),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(
                    text = relationChangeText,
                    color = relationChangeColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Display name of a faction personality.
 */
private fun getPersonalityName(personality: FactionPersonality): String {
    // This when has no else branch, so it must cover every FactionPersonality constant. Adding a
    // constant stops compilation until it gets a label here.
    return when (personality) {
        FactionPersonality.AGGRESSIVE -> "好战"
        FactionPersonality.MERCHANT -> "商贸"
        FactionPersonality.DIPLOMATIC -> "外交"
        FactionPersonality.SCHOLAR -> "学术"
        FactionPersonality.NOMAD -> "游牧"
        FactionPersonality.NEUTRAL -> "中立"
    }
}

/**
 * Derives a personality from the faction type; unknown types are neutral.
 */
private fun inferPersonalityFromFactionType(type: String): FactionPersonality {
    // Matches the type by exact string. Any other value, including an empty or differently spelled
    // type, falls through to NEUTRAL, the same result the fifth listed type maps to explicitly.
    return when (type) {
        "中原藩镇" -> FactionPersonality.DIPLOMATIC
        "山林蛮族" -> FactionPersonality.AGGRESSIVE
        "海隅城邦" -> FactionPersonality.MERCHANT
        "草原汗国" -> FactionPersonality.NOMAD
        "傀儡政权" -> FactionPersonality.NEUTRAL
        else -> FactionPersonality.NEUTRAL
    }
}

/**
 * Compact list entry for a faction message.
 */
@Composable
fun FactionMessageListItem(
    message: FactionMessage,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Uses the same lookup as the dialog, so a list entry and the dialog it opens show the same
    // icon and color.
    val personality = inferPersonalityFromFactionType(message.fromFaction.type)
    val lines = FactionDialogueDatabase.getLinesByPersonality(personality)

    // Passing onClick to Card makes the whole entry tappable. The entry only reports the tap, and
    // whether a dialog opens is up to the caller.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 48 dp circular avatar, with the primary color at 20% alpha as its fill and a
            // full-strength 2 dp ring around the centered icon.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = lines.primaryColor.copy(alpha = 0.2f),
                        shape = CircleShape
                    )
                    .border(
                        width = 2.dp,
                        color = lines.primaryColor,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = lines.iconEmoji,
                    fontSize = 24.sp
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = message.fromFaction.name,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                // The title is limited to one line so entries keep a steady height. The message
                // content is not shown in the list.
                Text(
                    text = message.title,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // An 8 dp dot in the faction's primary color at the trailing edge, drawn for every
            // entry without any condition.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        color = lines.primaryColor,
                        shape = CircleShape
                    )
            )
        }
    }
}
