/*
 * Renders the save dialog body as an object that implements a composable function type, so it can
 * be passed wherever composable content is expected. The caller owns the saveName and errorMessage
 * states and the focus requester, and this class only reads and writes them. Each edit stores the
 * new name and clears any error. The keyboard's Done action hands the name, the existing save
 * names and the error state to handleConfirm together with onConfirm.
 */
package com.velvevo.game.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Body of the save dialog: a card with the current date and turn,
 * the save-name input field and a hint text.
 */
internal class SaveDialogColumnContent(
    private val focusRequester: FocusRequester,
    private val existingSaveNames: List<String>,
    private val onConfirm: (String) -> Unit,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val currentTurn: Int,
    private val saveName: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : @Composable () -> Unit {
    
    /**
     * Compose calls this when the object is used as content; because it reads saveName.value and
     * errorMessage.value, a change to either state recomposes the field.
     */
    @Composable
    override fun invoke() {
        // Items are spaced 16dp apart and left-aligned; the vertical padding separates the body
        // from the dialog's title and buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The container uses primaryContainer at 30% alpha, so the info card is tinted lightly
            // rather than filled.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                )
            ) {
                // Year, month and turn are passed through unchanged from the constructor.
                SaveDialogCardContent(
                    year = currentYear,
                    month = currentMonth,
                    turn = currentTurn
                )
            }
            
            // singleLine together with ImeAction.Done makes the Done key fire onDone instead of
            // inserting a newline, which makes the keyboard a second confirm path. isError follows
            // errorMessage being non-null, and every keystroke clears it, so an error stays
            // visible only until the next edit.
            OutlinedTextField(
                value = saveName.value,
                onValueChange = { 
                    saveName.value = it
                    errorMessage.value = null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                label = { SaveDialogLabel() },
                placeholder = { SaveDialogPlaceholder() },
                supportingText = { 
                    ErrorLimitText(
                        errorMessage = errorMessage,
                        saveName = saveName
                    )
                },
                isError = errorMessage.value != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { 
                        handleConfirm(onConfirm, saveName, existingSaveNames, errorMessage)
                    }
                ),
                singleLine = true
            )
            
            // The hint text is a fixed string rather than a string resource.
            Text(
                text = "💡 提示：存档将保存当前所有游戏进度，包括城池、武将、军队等数据",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
