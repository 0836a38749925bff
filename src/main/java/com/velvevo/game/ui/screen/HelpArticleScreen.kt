package com.velvevo.game.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel

/** 帮助文章：进入时选中该文章，正文按段落类型排版，末尾列出相关文章。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpArticleScreen(viewModel: GameViewModel, articleId: String, onBack: () -> Unit, onOpenArticle: (String) -> Unit) {
    LaunchedEffect(articleId) { viewModel.selectHelpArticleById(articleId) }
    val selected by viewModel.selectedHelpArticle.collectAsState()
    val article = selected?.takeIf { it.id == articleId }
    val paragraphs = remember(article) { article?.let { parseParagraphs(it.content) } ?: emptyList() }
    val related = remember(articleId) { viewModel.getRelatedHelpArticles(articleId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(article?.title ?: "帮助") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (article == null) item { Text("未找到该帮助文章") }
            items(paragraphs) { ParagraphView(it) }
            if (related.isNotEmpty()) {
                item {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                    Text("相关文章", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                }
                items(related, key = { "related_" + it.id }) { HelpArticleItem(it, onOpenArticle) }
            }
        }
    }
}

/**
 * 把文章内容拆成段落：`# `/`## `/`### ` 标题，`- ` 列表，`1. ` 有序列表，`> ` 引用，
 * ``` 围起的代码块，`---` 分隔线，其余非空行为正文。
 */
internal fun parseParagraphs(content: String): List<Paragraph> {
    val result = mutableListOf<Paragraph>()
    val numbered = Regex("^(\\d+)\\. (.*)$")
    var code: MutableList<String>? = null
    for (raw in content.lines()) {
        val line = raw.trimEnd()
        if (line.trimStart().startsWith("```")) {
            code = if (code == null) mutableListOf() else {
                result += Paragraph(ParagraphType.CODE, code.joinToString("\n"))
                null
            }
            continue
        }
        if (code != null) { code += raw; continue }
        val number = numbered.find(line)
        result += when {
            line.isBlank() -> continue
            line == "---" -> Paragraph(ParagraphType.DIVIDER)
            line.startsWith("### ") -> Paragraph(ParagraphType.HEADING3, line.removePrefix("### "))
            line.startsWith("## ") -> Paragraph(ParagraphType.HEADING2, line.removePrefix("## "))
            line.startsWith("# ") -> Paragraph(ParagraphType.HEADING1, line.removePrefix("# "))
            line.startsWith("- ") -> Paragraph(ParagraphType.BULLET_LIST, line.removePrefix("- "))
            line.startsWith("> ") -> Paragraph(ParagraphType.QUOTE, line.removePrefix("> "))
            number != null -> Paragraph(ParagraphType.NUMBERED_LIST, number.groupValues[2], number.groupValues[1].toInt())
            else -> Paragraph(ParagraphType.NORMAL, line)
        }
    }
    code?.let { result += Paragraph(ParagraphType.CODE, it.joinToString("\n")) }
    return result
}

@Composable
private fun ParagraphView(paragraph: Paragraph) {
    val typography = MaterialTheme.typography
    when (paragraph.type) {
        ParagraphType.HEADING1 -> Text(paragraph.text, style = typography.titleLarge, fontWeight = FontWeight.Bold)
        ParagraphType.HEADING2 -> Text(paragraph.text, style = typography.titleMedium, fontWeight = FontWeight.Bold)
        ParagraphType.HEADING3 -> Text(paragraph.text, style = typography.titleSmall, fontWeight = FontWeight.Bold)
        ParagraphType.BULLET_LIST -> Row { Text("•  "); Text(paragraph.text, style = typography.bodyMedium) }
        ParagraphType.NUMBERED_LIST -> Row { Text("${paragraph.number}. "); Text(paragraph.text, style = typography.bodyMedium) }
        ParagraphType.QUOTE -> Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth()) {
            Text(paragraph.text, style = typography.bodyMedium, fontStyle = FontStyle.Italic, modifier = Modifier.padding(12.dp))
        }
        ParagraphType.CODE -> Surface(color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth()) {
            Text(paragraph.text, style = typography.bodySmall, fontFamily = FontFamily.Monospace, modifier = Modifier.padding(12.dp))
        }
        ParagraphType.DIVIDER -> HorizontalDivider()
        ParagraphType.NORMAL -> Text(paragraph.text, style = typography.bodyMedium)
    }
}
