package com.velvevo.game.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpCategory

/** 帮助中心：搜索框与结果；否则按栏目或标签筛选的文章列表。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpCenterScreen(viewModel: GameViewModel, onBack: () -> Unit, onOpenArticle: (String) -> Unit) {
    val allArticles by viewModel.helpArticles.collectAsState()
    val searchResults by viewModel.helpSearchResults.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    var selectedCategory by remember { mutableStateOf<HelpCategory?>(null) }
    var selectedTag by remember { mutableStateOf<String?>(null) }
    val categories = remember { viewModel.getAllHelpCategories() }
    val tags = remember(allArticles) { viewModel.getAllHelpTags() }
    val articles: List<HelpArticle> = when {
        selectedTag != null -> viewModel.getHelpArticlesByTag(selectedTag!!)
        selectedCategory != null -> viewModel.getHelpArticlesByCategory(selectedCategory!!)
        else -> allArticles
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("帮助中心") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            item {
                OutlinedTextField(
                    value = query,
                    onValueChange = {
                        query = it
                        if (it.isBlank()) viewModel.clearHelpSearchResults() else viewModel.searchHelpArticles(it)
                    },
                    label = { Text("搜索帮助") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = if (query.isNotEmpty()) {
                        {
                            IconButton(onClick = { query = ""; viewModel.clearHelpSearchResults() }) {
                                Icon(Icons.Default.Clear, contentDescription = "清除搜索")
                            }
                        }
                    } else null,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                )
            }
            if (query.isNotBlank()) {
                item { HelpSectionTitle("搜索结果（${searchResults.size}）") }
                if (searchResults.isEmpty()) item { Text("没有找到相关文章", modifier = Modifier.padding(16.dp)) }
                items(searchResults, key = { "result_" + it.article.id }) { result ->
                    HelpArticleItem(result.article, onOpenArticle)
                }
            } else {
                item { HelpSectionTitle("栏目") }
                item {
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        categories.forEach { category ->
                            FilterChip(
                                selected = selectedCategory == category,
                                onClick = {
                                    selectedTag = null
                                    selectedCategory = if (selectedCategory == category) null else category
                                },
                                label = { Text("${category.icon} ${category.displayName}") }
                            )
                        }
                    }
                }
                item { HelpSectionTitle("标签") }
                item {
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        tags.forEach { tag ->
                            FilterChip(
                                selected = selectedTag == tag,
                                onClick = {
                                    selectedCategory = null
                                    selectedTag = if (selectedTag == tag) null else tag
                                },
                                label = { Text(tag) }
                            )
                        }
                    }
                }
                item { HelpSectionTitle("文章（${articles.size}）") }
                items(articles, key = { it.id }) { article -> HelpArticleItem(article, onOpenArticle) }
            }
        }
    }
}

@Composable
private fun HelpSectionTitle(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}

/** 文章列表的一行：标题与栏目，点击打开。 */
@Composable
internal fun HelpArticleItem(article: HelpArticle, onOpenArticle: (String) -> Unit) {
    ListItem(
        headlineContent = { Text(article.title) },
        supportingContent = { Text(HelpCategory.fromId(article.category).displayName + if (article.isAdvanced) " · 进阶" else "") },
        modifier = Modifier.clickable { onOpenArticle(article.id) }
    )
}
