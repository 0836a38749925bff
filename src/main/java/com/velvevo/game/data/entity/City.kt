package com.velvevo.game.data.entity

/**
 * Entity: City (population, economy, building list)
 */
data class City(
    val id: Long = 0,
    
    // Static data ID
    val cityDataId: Int,
    
    // Basic information
    val name: String,
    val region: String,  // North, East, West, Central
    val terrain: String, // Plain, Mountain, River, Grassland, Dense forest
    
    // Owner information
    val ownerId: Long,   // Owner ID
    val factionOwnerId: Long = 0,  // Owner faction ID
    
    // Resource storage
    val food: Int = 0,
    val money: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0,
    
    // Stability data
    val population: Int = 1500,
    val popularity: Int = 50,
    val nobleSupport: Int = 40,
    val taxRate: Int = 10,
    
    // Military
    val armyIds: String = "", // e.g., "1,2,5"
    
    // Buildings (e.g. "1,4,7")
    val buildingIds: String = "",

    // Governor / Famous General ID (0 if no general)
    val governorId: Long = 0,
    
    // Industry type and status
    val industryType: String = "AGRICULTURE",
    val industryStatus: String = "UNDERDEVELOPED",  // PROSPEROUS, DEVELOPING, UNDERDEVELOPED, DECLINING, DESTROYED
    
    // Adjacent territories (comma-separated counties/pass IDs)
    // Format: "101,102,103" for counties, "201,202" for passes
    val adjacentCounties: String = "",
    val adjacentPasses: String = "",

    // Industry development (reaching 100 progress upgrades the industry level by 1, max level is 5)
    val industryLevel: Int = 1,  // Industry level 1-5
    val industryProgress: Int = 0  // On reaching 100, the excess over 100 carries into the next level
) : java.io.Serializable {
    /**
     * Get the list of adjacent county IDs
     */
    fun getAdjacentCountyIdList(): List<Long> {
        // The blank check is needed because splitting an empty string yields one empty entry.
        // Entries that do not parse are dropped, so a space after a comma, as in "1, 2", loses the
        // 2.
        return if (adjacentCounties.isBlank()) emptyList()
        else adjacentCounties.split(",").mapNotNull { it.toLongOrNull() }
    }
    
    /**
     * Set the list of adjacent county IDs
     */
    fun setAdjacentCountyIdList(countyIds: List<Long>): City {
        // An empty list becomes an empty string, which the getter reads back as an empty list.
        return copy(adjacentCounties = countyIds.joinToString(","))
    }
    
    /**
     * Get the list of adjacent pass IDs
     */
    fun getAdjacentPassIdList(): List<Long> {
        return if (adjacentPasses.isBlank()) emptyList()
        else adjacentPasses.split(",").mapNotNull { it.toLongOrNull() }
    }
    
    /**
     * Set the list of adjacent pass IDs
     */
    fun setAdjacentPassIdList(passIds: List<Long>): City {
        return copy(adjacentPasses = passIds.joinToString(","))
    }
    
    /**
     * Add industry development progress; when it reaches 100, upgrade industry level by 1
     */
    fun addIndustryProgress(progress: Int): City {
        val newProgress = industryProgress + progress
        return if (newProgress >= 100) {
            // Only one level is gained per call, e.g. level 2 with progress 50 plus 180 gives
            // level 3 with progress 130. At level 5 the level stays put but 100 is still deducted.
            val newLevel = (industryLevel + 1).coerceAtMost(5)
            // Status is recomputed from the new level and replaces any previous status, including
            // DECLINING or DESTROYED.
            val newStatus = when {
                newLevel >= 4 -> "PROSPEROUS"
                newLevel >= 2 -> "DEVELOPING"
                else -> "UNDERDEVELOPED"
            }
            copy(
                industryLevel = newLevel,
                industryProgress = newProgress - 100,
                industryStatus = newStatus
            )
        } else {
            // Below 100 the level and status are unchanged. Negative progress is stored as is.
            copy(industryProgress = newProgress)
        }
    }
    
    /**
     * Calculate total industry efficiency multiplier
     * Based on current status and upgrade level
     */
    fun getIndustryEfficiency(): Double {
        // An unknown status gets 0.5, the same as UNDERDEVELOPED.
        val baseMultiplier = when (industryStatus) {
            "PROSPEROUS" -> 1.2
            "DEVELOPING" -> 0.8
            "UNDERDEVELOPED" -> 0.5
            "DECLINING" -> 0.6
            "DESTROYED" -> 0.0
            else -> 0.5
        }
        
        // Upgrade multiplier: each level gives +10% (level 1 = 100%, level 5 = 140%)
        val levelMultiplier = 1.0 + (industryLevel - 1) * 0.1
        
        // For example, PROSPEROUS at level 5 gives 1.2 × 1.4 = 1.68, and DESTROYED always gives 0.
        return baseMultiplier * levelMultiplier
    }

    
    companion object {
        // Regions
        const val REGION_NORTH = "北域"
        const val REGION_EAST = "东域"
        const val REGION_WEST = "西域"
        const val REGION_CENTRAL = "中原"
        
        // Terrains
        const val TERRAIN_PLAIN = "平原"
        const val TERRAIN_MOUNTAIN = "山地"
        const val TERRAIN_RIVER = "河流"
        const val TERRAIN_GRASSLAND = "草原"
        const val TERRAIN_DENSE_FOREST = "密林"
    }
}
