/*
 * Fixed map data for the game: 32 cities placed by fractions of the map's width and height,
 * terrain polygons in the same 0.0–1.0 space, a city-id-to-terrain table, and size and zoom
 * constants. Lookups scan CITY_POSITIONS in order and return null on no match, while
 * getCityTerrain falls back to PLAIN instead. Because positions are stored as fractions,
 * toScreenCoordinates scales them to any canvas and toRelativeCoordinates undoes that scaling, so
 * the same data serves every screen size. The object holds only vals and needs no setup call.
 */
package com.velvevo.game.utils

/**
 * 地图常量和城市坐标（全国地图风格）
 */
object MapConstants {
    
    /**
     * 游戏默认地图尺寸
     */
    const val MAP_BASE_WIDTH = 1080f
    /**
     * Together with the width this gives a portrait ratio of 1080:1400, about 0.77 units of width
     * per unit of height; the relative city coordinates carry no ratio of their own, so the drawn
     * shape depends on the canvas they are scaled to.
     */
    const val MAP_BASE_HEIGHT = 1400f
    
    /**
     * 城市图标在屏幕上的显示大小
     */
    const val CITY_ICON_SIZE_DP = 24
    
    /**
     * 城市之间连接线的宽度
     */
    const val CONNECTION_LINE_WIDTH_DP = 2
    
    /**
     * 选中城市时的描边宽度
     */
    const val SELECTED_CITY_STROKE_DP = 4
    
    /**
     * 最小/最大缩放限制
     */
    const val MIN_ZOOM = 0.5f
    /**
     * The allowed zoom spans a factor of four, from half size at MIN_ZOOM to double size here,
     * with 1.0 as unscaled; nothing in this object clamps a zoom to these bounds, so callers apply
     * them.
     */
    const val MAX_ZOOM = 2.0f
    
    /**
     * 各城市的预设坐标（相对坐标 0.0-1.0）
     */
    val CITY_POSITIONS = listOf(
        // 主城
        CityMapPosition(1, "边城关", 0.324f, 0.321f),
        CityMapPosition(2, "炎京", 0.500f, 0.371f),
        
        // 北方边境
        CityMapPosition(3, "镇北关", 0.389f, 0.271f),
        CityMapPosition(4, "河东郡", 0.602f, 0.343f),
        
        // 中原地区
        CityMapPosition(5, "江陵郡", 0.537f, 0.514f),
        CityMapPosition(6, "许昌郡", 0.444f, 0.414f),
        CityMapPosition(7, "西京府", 0.296f, 0.393f),
        CityMapPosition(8, "邺城", 0.556f, 0.300f),
        
        // 东方
        CityMapPosition(9, "彭城", 0.667f, 0.443f),
        
        // 西南
        CityMapPosition(10, "成都", 0.259f, 0.486f),
        CityMapPosition(11, "襄阳", 0.463f, 0.536f),
        
        // 南方
        CityMapPosition(12, "寿春", 0.630f, 0.500f),
        
        // 边城
        CityMapPosition(13, "金帐城", 0.417f, 0.129f),
        CityMapPosition(14, "白狼山", 0.259f, 0.157f),
        CityMapPosition(15, "黑风寨", 0.167f, 0.107f),
        CityMapPosition(16, "龙城", 0.574f, 0.143f),
        CityMapPosition(17, "狼山镇", 0.694f, 0.086f),
        CityMapPosition(18, "鹿泽郡", 0.630f, 0.229f),
        CityMapPosition(19, "金山城", 0.139f, 0.200f),
        
        // 东南
        CityMapPosition(20, "泉州市舶司", 0.815f, 0.607f),
        
        CityMapPosition(21, "明州港", 0.880f, 0.514f),
        CityMapPosition(22, "登州港", 0.759f, 0.343f),
        CityMapPosition(23, "广州港", 0.759f, 0.750f),
        CityMapPosition(24, "福州城", 0.852f, 0.657f),
        CityMapPosition(25, "温州城", 0.787f, 0.571f),
        CityMapPosition(26, "南中城", 0.324f, 0.679f),
        CityMapPosition(27, "西羌城", 0.167f, 0.393f),
        CityMapPosition(28, "夜郎城", 0.259f, 0.750f),
        CityMapPosition(29, "且兰城", 0.185f, 0.607f),
        CityMapPosition(30, "句町城", 0.296f, 0.821f),
        CityMapPosition(31, "哀牢城", 0.167f, 0.786f),
        CityMapPosition(32, "武陵城", 0.444f, 0.629f)
    )
    
    /**
     * 根据 ID 获取城市位置
     */
    fun getCityPosition(cityId: Int): CityMapPosition? {
        // Linear scan in list order that returns the first entry whose cityId matches, or null;
        // ids here run 1 to 32 with no duplicates, so getCityPosition(2) yields 炎京 at (0.500,
        // 0.371) and getCityPosition(33) yields null.
        return CITY_POSITIONS.find { it.cityId == cityId }
    }
    
    /**
     * 根据名称获取城市位置
     */
    fun getCityPositionByName(cityName: String): CityMapPosition? {
        // Compares names with exact String equality, so a name with extra spaces or a different
        // character returns null; every name in the list is distinct, so at most one entry can
        // match.
        return CITY_POSITIONS.find { it.cityName == cityName }
    }
    
    /**
     * 将相对坐标转换为屏幕坐标
     */
    fun toScreenCoordinates(
        position: CityMapPosition,
        canvasWidth: Float,
        canvasHeight: Float
    ): Pair<Float, Float> {
        // Multiplies each fraction by the canvas size without clamping: city 2 at (0.500, 0.371)
        // on a 1080 by 1400 canvas maps to (540.0, 519.4), and a fraction outside 0.0–1.0 would
        // land off the canvas.
        return Pair(
            position.x * canvasWidth,
            position.y * canvasHeight
        )
    }
    
    /**
     * 将屏幕坐标转换为相对坐标
     */
    fun toRelativeCoordinates(
        screenX: Float,
        screenY: Float,
        canvasWidth: Float,
        canvasHeight: Float
    ): Pair<Float, Float> {
        // Divides by the canvas size, the inverse of toScreenCoordinates: (540.0, 519.4) on a 1080
        // by 1400 canvas returns (0.5, 0.371). Float division by a zero width or height yields
        // Infinity or NaN rather than throwing, and points outside the canvas give fractions below
        // 0 or above 1.
        return Pair(
            screenX / canvasWidth,
            screenY / canvasHeight
        )
    }
    
    /**
     * 地形类型
     */
    enum class TerrainType(val displayName: String, val color: Long) {
        /**
         * Each color is an ARGB value with full alpha in the top byte; it is typed Long because
         * hex literals with FF in the top byte exceed Int's range.
         */
        PLAIN("平原", 0xFF90EE90),      // 浅绿色
        MOUNTAIN("山地", 0xFF8B4513),   // 棕色
        FOREST("森林", 0xFF228B22),     // 深绿色
        RIVER("河流", 0xFF4169E1),      // 蓝色
        DESERT("沙漠", 0xFFF4A460),     // 沙色
        LAKE("湖泊", 0xFF1E90FF)        // 亮蓝色
    }
    
    /**
     * 地形区域定义（大陆形状）
     */
    data class TerrainArea(
        val type: TerrainType,
        val vertices: List<Pair<Float, Float>>  // 相对坐标 0.0-1.0
    )
    
    /**
     * 大陆地形数据（基于真实地理形状）
     */
    val TERRAIN_AREAS = listOf(
        // 北方草原/平原
        TerrainArea(
            TerrainType.PLAIN,
            listOf(
                0.1f to 0.05f, 0.7f to 0.05f, 0.75f to 0.15f, 0.7f to 0.25f,
                0.5f to 0.28f, 0.35f to 0.25f, 0.15f to 0.22f, 0.1f to 0.15f
            )
        ),
        // 北方山地
        TerrainArea(
            TerrainType.MOUNTAIN,
            listOf(
                0.05f to 0.1f, 0.15f to 0.08f, 0.2f to 0.15f, 0.18f to 0.22f,
                0.1f to 0.25f, 0.05f to 0.2f
            )
        ),
        // 东北森林
        TerrainArea(
            TerrainType.FOREST,
            listOf(
                0.65f to 0.08f, 0.75f to 0.1f, 0.8f to 0.18f, 0.78f to 0.28f,
                0.7f to 0.32f, 0.62f to 0.25f, 0.6f to 0.15f
            )
        ),
        // 中原平原（黄淮海平原）
        TerrainArea(
            TerrainType.PLAIN,
            listOf(
                0.2f to 0.28f, 0.55f to 0.26f, 0.7f to 0.32f, 0.72f to 0.45f,
                0.65f to 0.55f, 0.5f to 0.58f, 0.35f to 0.55f, 0.25f to 0.5f,
                0.2f to 0.4f
            )
        ),
        // 西北山地（秦岭、祁连山）
        TerrainArea(
            TerrainType.MOUNTAIN,
            listOf(
                0.05f to 0.3f, 0.15f to 0.28f, 0.22f to 0.35f, 0.2f to 0.5f,
                0.12f to 0.55f, 0.05f to 0.45f
            )
        ),
        // 西南山地（云贵高原）
        TerrainArea(
            TerrainType.FOREST,
            listOf(
                0.1f to 0.55f, 0.2f to 0.52f, 0.28f to 0.6f, 0.25f to 0.75f,
                0.15f to 0.8f, 0.08f to 0.7f
            )
        ),
        // 华南平原（珠三角、福建平原）
        TerrainArea(
            TerrainType.PLAIN,
            listOf(
                0.28f to 0.6f, 0.5f to 0.58f, 0.7f to 0.62f, 0.75f to 0.75f,
                0.6f to 0.85f, 0.4f to 0.85f, 0.28f to 0.78f
            )
        ),
        // 东南沿海平原
        TerrainArea(
            TerrainType.PLAIN,
            listOf(
                0.72f to 0.35f, 0.85f to 0.38f, 0.92f to 0.5f, 0.9f to 0.65f,
                0.82f to 0.75f, 0.75f to 0.7f, 0.73f to 0.55f
            )
        ),
        // 海南岛/岭南山地
        TerrainArea(
            TerrainType.FOREST,
            listOf(
                0.75f to 0.58f, 0.85f to 0.55f, 0.92f to 0.62f, 0.88f to 0.72f,
                0.8f to 0.75f, 0.76f to 0.68f
            )
        ),
        // 长江流域（河流）
        TerrainArea(
            TerrainType.RIVER,
            listOf(
                0.15f to 0.42f, 0.25f to 0.4f, 0.4f to 0.42f, 0.55f to 0.45f,
                0.65f to 0.48f, 0.75f to 0.52f, 0.73f to 0.55f, 0.6f to 0.52f,
                0.45f to 0.5f, 0.3f to 0.48f, 0.18f to 0.46f
            )
        ),
        // 太湖/洞庭湖区域（湖泊）
        TerrainArea(
            TerrainType.LAKE,
            listOf(
                0.2f to 0.68f, 0.28f to 0.65f, 0.35f to 0.7f, 0.32f to 0.78f,
                0.22f to 0.8f, 0.18f to 0.75f
            )
        )
    )
    
    /**
     * 城市地形映射（城市ID -> 地形类型）
     */
    val CITY_TERRAIN = mapOf(
        1 to TerrainType.MOUNTAIN,   // 边城关 - 山地
        2 to TerrainType.PLAIN,      // 炎京 - 平原
        3 to TerrainType.MOUNTAIN,   // 镇北关 - 山地
        4 to TerrainType.PLAIN,      // 河东郡 - 平原
        5 to TerrainType.RIVER,      // 江陵郡 - 河流
        6 to TerrainType.PLAIN,      // 许昌郡 - 平原
        7 to TerrainType.MOUNTAIN,   // 西京府 - 山地
        8 to TerrainType.PLAIN,      // 邺城 - 平原
        9 to TerrainType.PLAIN,      // 彭城 - 平原
        10 to TerrainType.PLAIN,     // 成都 - 平原
        11 to TerrainType.RIVER,     // 襄阳 - 河流
        12 to TerrainType.PLAIN,     // 寿春 - 平原
        13 to TerrainType.PLAIN,     // 金帐城 - 平原
        14 to TerrainType.MOUNTAIN,  // 白狼山 - 山地
        15 to TerrainType.MOUNTAIN,  // 黑风寨 - 山地
        16 to TerrainType.PLAIN,     // 龙城 - 平原
        17 to TerrainType.FOREST,    // 狼山镇 - 森林
        18 to TerrainType.PLAIN,     // 鹿泽郡 - 平原
        19 to TerrainType.MOUNTAIN,  // 金山城 - 山地
        20 to TerrainType.PLAIN,     // 泉州市舶司 - 平原
        21 to TerrainType.PLAIN,     // 明州港 - 平原（江浙）
        22 to TerrainType.PLAIN,     // 登州港 - 平原（山东）
        23 to TerrainType.PLAIN,     // 广州港 - 平原
        24 to TerrainType.FOREST,   // 福州城 - 森林
        25 to TerrainType.PLAIN,     // 温州城 - 平原
        26 to TerrainType.FOREST,    // 南中城 - 森林
        27 to TerrainType.MOUNTAIN, // 西羌城 - 山地
        28 to TerrainType.MOUNTAIN, // 夜郎城 - 山地
        29 to TerrainType.FOREST,   // 且兰城 - 森林
        30 to TerrainType.FOREST,   // 句町城 - 森林
        31 to TerrainType.MOUNTAIN, // 哀牢城 - 山地
        32 to TerrainType.FOREST     // 武陵城 - 森林
    )
    
    /**
     * 获取城市地形，未登记的城市默认为平原
     */
    fun getCityTerrain(cityId: Int): TerrainType {
        // Reads CITY_TERRAIN directly without checking that the id exists in CITY_POSITIONS; an
        // unmapped id such as 99 gets PLAIN, the same result as a city mapped to PLAIN, so callers
        // cannot tell the two apart.
        return CITY_TERRAIN[cityId] ?: TerrainType.PLAIN
    }
    
    /**
     * 等比例缩放的原始坐标用于特定分辨率
     */
    @Deprecated("使用 toScreenCoordinates 替代", ReplaceWith("toScreenCoordinates(position, screenWidth, screenHeight)"))
    fun scalePosition(position: CityMapPosition, screenWidth: Float, screenHeight: Float): Pair<Float, Float> {
        // Passes its arguments straight through, so its results equal toScreenCoordinates for the
        // same inputs; the ReplaceWith lets an IDE rewrite each call site to that method.
        return toScreenCoordinates(position, screenWidth, screenHeight)
    }
}
