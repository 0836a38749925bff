/*
 * Reads help articles from a raw JSON resource into memory once and answers lookup, filter and
 * search queries over that list. Callers must await loadArticles first, because until it succeeds
 * the list is empty and every query returns empty or null. allArticles and the articles StateFlow
 * are written together, so synchronous getters and flow observers see the same list.
 * reloadArticles clears the loaded flag so the next load parses the resource again.
 */
package com.velvevo.game.data.repository

import android.content.Context
import android.util.Log
import com.velvevo.game.R
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpCategory
import com.velvevo.game.utils.HelpSearchResult
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * The private constructor means the single shared instance is only reachable through getInstance.
 */
class HelpRepository private constructor() {
    
    companion object {
        @Volatile
        private var instance: HelpRepository? = null
        
        fun getInstance(): HelpRepository {
            // Double-checked locking: the outer read skips the lock once the instance exists, and
            // @Volatile makes a newly assigned instance visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: HelpRepository().also { instance = it }
            }
        }
    }
    
    private val _articles = MutableStateFlow<List<HelpArticle>>(emptyList())
    val articles: StateFlow<List<HelpArticle>> = _articles.asStateFlow()
    
    private var allArticles: List<HelpArticle> = emptyList()
    /**
     * Set only after a successful parse, so a failed load is retried on the next loadArticles
     * call.
     */
    var isLoaded = false
        private set
    
    suspend fun loadArticles(context: Context): Unit = withContext(Dispatchers.IO) {
        // After one successful load, later calls return without reading the resource again.
        if (isLoaded) return@withContext
        
        try {
            val inputStream = context.resources.openRawResource(R.raw.help_articles)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            // use closes the reader, and with it the wrapped resource stream, even if reading
            // throws.
            val jsonString = reader.use { it.readText() }
            
            val jsonArray = JSONArray(jsonString)
            val articlesList = mutableListOf<HelpArticle>()
            
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                
                val relatedIds = mutableListOf<String>()
                // relatedIds and tags are optional and become empty lists when absent, while a
                // missing id, category, title or content makes getString throw, which aborts the
                // whole load.
                if (jsonObject.has("relatedIds")) {
                    val relatedIdsArray = jsonObject.getJSONArray("relatedIds")
                    for (j in 0 until relatedIdsArray.length()) {
                        relatedIds.add(relatedIdsArray.getString(j))
                    }
                }
                
                val tags = mutableListOf<String>()
                if (jsonObject.has("tags")) {
                    val tagsArray = jsonObject.getJSONArray("tags")
                    for (j in 0 until tagsArray.length()) {
                        tags.add(tagsArray.getString(j))
                    }
                }
                
                val article = HelpArticle(
                    id = jsonObject.getString("id"),
                    category = jsonObject.getString("category"),
                    title = jsonObject.getString("title"),
                    content = jsonObject.getString("content"),
                    relatedIds = relatedIds,
                    tags = tags,
                    isAdvanced = jsonObject.optBoolean("isAdvanced", false)
                )
                
                articlesList.add(article)
            }
            
            allArticles = articlesList
            _articles.value = allArticles
            isLoaded = true
            
            Log.d("HelpRepository", "成功加载 ${allArticles.size} 篇帮助文章")
        } catch (e: Exception) {
            // Any parse or I/O error leaves no articles and isLoaded false rather than a partial
            // list.
            Log.e("HelpRepository", "加载帮助文章失败: ${e.message}")
            allArticles = emptyList()
            _articles.value = emptyList()
        }
    }
    
    fun getAllArticles(): List<HelpArticle> {
        return allArticles
    }
    
    fun getArticleById(id: String): HelpArticle? {
        return allArticles.find { it.id == id }
    }
    
    fun getArticlesByCategory(category: String): List<HelpArticle> {
        return allArticles.filter { it.category == category }
    }
    
    fun getArticlesByCategory(category: HelpCategory): List<HelpArticle> {
        return allArticles.filter { it.category == category.id }
    }
    
    /**
     * Scores add up per field: title 10, content 5, each matching tag 8, exact id 15; for query
     * "map" with the title and content matching and tags "map" and "minimap", the score is
     * 10+5+8+8=31 and the fields are title, content, tag.
     */
    fun searchArticles(query: String): List<HelpSearchResult> {
        if (query.isBlank()) return emptyList()
        
        val lowerQuery = query.lowercase()
        val results = allArticles.mapNotNull { article ->
            var relevanceScore = 0
            val matchedFields = mutableListOf<String>()
            
            if (article.title.lowercase().contains(lowerQuery)) {
                relevanceScore += 10
                matchedFields.add("title")
            }
            
            if (article.content.lowercase().contains(lowerQuery)) {
                relevanceScore += 5
                matchedFields.add("content")
            }
            
            // Every matching tag adds to the score
            for (tag in article.tags) {
                if (tag.lowercase().contains(lowerQuery)) {
                    relevanceScore += 8
                    matchedFields.add("tag")
                }
            }
            
            // The id must equal the whole query, while the other fields match on any substring.
            if (article.id.lowercase() == lowerQuery) {
                relevanceScore += 15
                matchedFields.add("id")
            }
            
            if (relevanceScore > 0) {
                // distinct collapses repeated "tag" entries, but the score still counts every tag
                // that matched.
                HelpSearchResult(article, relevanceScore, matchedFields.distinct())
            } else null
        }
        
        // Articles with equal scores keep their order from the JSON file.
        return results.sortedByDescending { it.relevanceScore }
    }
    
    fun getRelatedArticles(articleId: String): List<HelpArticle> {
        val article = getArticleById(articleId) ?: return emptyList()
        // Related ids with no loaded article are dropped without error.
        return article.relatedIds.mapNotNull { getArticleById(it) }
    }
    
    fun getAllCategories(): List<HelpCategory> {
        // Comes from HelpCategory itself, so it works before any articles are loaded.
        return HelpCategory.getAllCategories()
    }
    
    fun getArticleCountByCategory(category: String): Int {
        return allArticles.count { it.category == category }
    }
    
    fun getBeginnerArticles(): List<HelpArticle> {
        return allArticles.filter { !it.isAdvanced }
    }
    
    fun getAdvancedArticles(): List<HelpArticle> {
        return allArticles.filter { it.isAdvanced }
    }
    
    fun getArticlesByTag(tag: String): List<HelpArticle> {
        val lowerTag = tag.lowercase()
        // Tags match whole and ignore case, unlike the substring matching in searchArticles.
        return allArticles.filter { article ->
            article.tags.any { it.lowercase() == lowerTag }
        }
    }
    
    fun getAllTags(): List<String> {
        // distinct is case-sensitive, so tags differing only in case are both listed, in
        // first-seen order.
        return allArticles.flatMap { it.tags }.distinct()
    }
    
    suspend fun reloadArticles(context: Context) {
        // If the reload fails, the previously loaded articles are replaced by an empty list.
        isLoaded = false
        loadArticles(context)
    }
}
