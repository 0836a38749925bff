/*
 * Defines the game's fixed starting data as read-only lists and maps in one singleton: building
 * templates, 32 cities with their counties and passes, AI factions and their generals, general
 * relationships, policies and the tech tree. Records refer to each other only by plain ids and
 * name strings. Cities list county and pass ids, counties and passes carry their city id, factions
 * list their initial city ids, and generals are keyed by faction name. The lookup functions at the
 * end rescan these lists on every call, returning the first match or null, or a filtered list that
 * is empty when nothing matches.
 */
package com.velvevo.game.utils

/**
 * As a Kotlin object, every list and map below is built once, on first access to any member, and
 * shared by all callers. listOf and mapOf hand out read-only interfaces, so callers cannot add or
 * remove entries through them.
 */
object Constants {
    /**
     * The player's faction id sits far below AI_FACTION_ID_START, and every id in AI_FACTION_DATA
     * lies between 100 and 113, so the player id can never equal an AI faction id.
     */
    const val PLAYER_FACTION_ID = 1
    /**
     * AI_FACTION_DATA starts exactly at this value and numbers its fourteen entries 100 to 113 in
     * order. In the shown data, any faction id at or above it therefore belongs to an AI faction.
     */
    const val AI_FACTION_ID_START = 100
    /**
     * Army caps: one per city and one overall. Nothing in this object reads them, so any
     * enforcement lies with the code that does.
     */
    const val MAX_ARMIES_PER_CITY = 10
    const val MAX_TOTAL_ARMIES = 50

    /**
     * Must match the id of the ALL_CITIES record named PLAYER_INITIAL_CITY_NAME. getCityById(1)
     * returns that record. It passes null as its owning faction, so it is also counted in
     * NEUTRAL_CITIES.
     */
    const val PLAYER_INITIAL_CITY_ID = 1
    /**
     * getCityByName compares names with plain equality, so this string must equal the name of city
     * 1 character for character, or the lookup returns null.
     */
    const val PLAYER_INITIAL_CITY_NAME = "边城关"

    /**
     * Ten building templates, passed positionally: id, display name, category, description, a
     * level count, a run of numeric values, an effect label, the upgrade list, and a nullable
     * trailing id. The upgrade list holds one UpgradeCost per level above 1, and its first
     * argument numbers that level. A level count of 5 therefore gives four entries for levels 2 to
     * 5, and recruit_hall's 3 gives two. Upgrade costs are literals, not computed, so editing a
     * base value leaves them unchanged. In market, for example, 150 steps to 225, 338, 507 and
     * 760, each roughly 1.5 times the last. Only clinic and recruit_hall pass a non-null trailing
     * id, "iron_age".
     */
    val BUILDING_TEMPLATES: List<BuildingTemplate> = listOf(
        BuildingTemplate("farm_water", "农田水利", "农业", "改善农田灌溉系统，提升粮草产出", 5, 20, 0, 0, 0, 0, 0, 0, 100, 0, "粮草+20/回合",
            listOf(UpgradeCost(2,0,0,0,150),UpgradeCost(3,0,0,0,200),UpgradeCost(4,0,0,0,280),UpgradeCost(5,0,0,0,380)), null),
        BuildingTemplate("market", "集市", "商业", "建立贸易集市，增加钱币收入", 5, 0, 15, 0, 0, 0, 150, 0, 50, 0, "钱币+15/回合",
            listOf(UpgradeCost(2,0,225,0,75),UpgradeCost(3,0,338,0,113),UpgradeCost(4,0,507,0,169),UpgradeCost(5,0,760,0,253)), null),
        BuildingTemplate("iron_mine", "铁矿场", "矿业", "开采铁矿，获取铁矿资源", 5, 0, 0, 10, 0, 0, 200, 50, 0, 0, "铁矿+10/回合",
            listOf(UpgradeCost(2,0,300,75,0),UpgradeCost(3,0,450,113,0),UpgradeCost(4,0,675,169,0),UpgradeCost(5,0,1013,253,0)), null),
        BuildingTemplate("lumber_mill", "伐木场", "林业", "建立伐木场，提升木材产出", 5, 0, 0, 0, 10, 0, 100, 0, 30, 0, "木材+10/回合",
            listOf(UpgradeCost(2,0,150,0,45),UpgradeCost(3,0,225,0,68),UpgradeCost(4,0,338,0,101),UpgradeCost(5,0,507,0,152)), null),
        BuildingTemplate("armory", "军械监", "军事", "制造军械，解锁精锐兵种招募，每级提升全军战力2%", 5, 0, 0, 0, 0, 0, 200, 100, 0, 0, "全军战力+2%/级",
            listOf(UpgradeCost(2,0,300,150,0),UpgradeCost(3,0,450,225,0),UpgradeCost(4,0,675,338,0),UpgradeCost(5,0,1013,507,0)), null),
        BuildingTemplate("wall", "城墙", "防御", "加固城墙，提升城池防御能力，每级提升防御5%", 5, 0, 0, 0, 0, 0, 300, 50, 100, 0, "城防+5%/级",
            listOf(UpgradeCost(2,0,450,75,150),UpgradeCost(3,0,675,113,225),UpgradeCost(4,0,1013,169,338),UpgradeCost(5,0,1520,253,507)), null),
        BuildingTemplate("granary", "粮仓", "仓储", "建造粮仓，增加粮草储备上限，每级增加500上限", 5, 10, 0, 0, 0, 0, 0, 0, 150, 0, "粮草+10/回合，储备上限+500/级",
            listOf(UpgradeCost(2,0,0,0,225),UpgradeCost(3,0,0,0,338),UpgradeCost(4,0,0,0,507),UpgradeCost(5,0,0,0,760)), null),
        BuildingTemplate("academy", "书院", "文化", "建立书院，提升治学研究速度，每级提升5%", 5, 0, 0, 0, 0, 0, 250, 0, 100, 0, "治学速度+5%/级",
            listOf(UpgradeCost(2,0,375,0,150),UpgradeCost(3,0,563,0,225),UpgradeCost(4,0,845,0,338),UpgradeCost(5,0,1268,0,507)), null),
        BuildingTemplate("clinic", "医馆", "医疗", "建立医馆，每回合为领主恢复健康值。等级1恢复+2，每升一级恢复+1（最高+5）", 5, 0, 0, 0, 0, 0, 500, 0, 200, 0, "领主健康+2/回合，每级+1",
            listOf(UpgradeCost(2,0,300,0,100),UpgradeCost(3,0,450,0,150),UpgradeCost(4,0,675,0,225),UpgradeCost(5,0,1013,0,338)), "iron_age"),
        BuildingTemplate("recruit_hall", "招贤馆", "人才", "建立招贤馆，每回合有10%概率吸引一名门客自动加入", 3, 0, 0, 0, 0, 0, 300, 0, 200, 0, "每回合10%概率获得门客",
            listOf(UpgradeCost(2,0,450,0,300),UpgradeCost(3,0,675,0,450)), "iron_age")
    )

    /**
     * Thirty-two cities with ids 1 to 32. The arguments are id, name, region, terrain, a resource
     * map keyed by resource name, adjacent city ids, an owning faction name or null, county ids,
     * pass ids and a final number. The county and pass ids match the ALL_COUNTIES and ALL_PASSES
     * records whose city argument equals this id. For city 3, counties 301 and 302 and passes 301
     * to 303 all name city 3. Each non-null owner string equals a FactionData name, and that
     * faction's initialCityIds contains this city. getFactionByCityId reads those lists, not this
     * field, so both places must change together.
     */
    val ALL_CITIES: List<CityData> = listOf(
        CityData(1,"边城关","中原","山地",mapOf("铁矿" to 15,"木材" to 10),listOf(3,6),null,listOf(101,102),listOf(101,102),980),
        CityData(2,"炎京","中原","平原",mapOf("粮草" to 30,"钱币" to 25),listOf(5,7,8,10),"河东郡",listOf(201,202,203),listOf(201,202),4200),
        CityData(3,"镇北关","中原","山地",mapOf("铁矿" to 25,"粮草" to 15),listOf(1,4,6,13),"镇北关",listOf(301,302),listOf(301,302,303),1850),
        CityData(4,"河东郡","中原","平原",mapOf("粮草" to 25,"钱币" to 20),listOf(3,5,7),"河东郡",listOf(401,402),listOf(401),1650),
        CityData(5,"江陵郡","中原","河流",mapOf("粮草" to 35,"钱币" to 15),listOf(2,4,10,11),"江南郡",listOf(501,502,503),listOf(501,502),2800),
        CityData(6,"许昌郡","中原","平原",mapOf("粮草" to 28,"钱币" to 22),listOf(1,2,7,8),null,listOf(601,602),listOf(601),1420),
        CityData(7,"西京府","中原","山地",mapOf("铁矿" to 20,"粮草" to 18),listOf(2,4,6,9),null,listOf(701,702),listOf(701,702,703),2650),
        CityData(8,"邺城","中原","平原",mapOf("粮草" to 30,"钱币" to 18),listOf(2,6,9,10),null,listOf(801,802),listOf(801),2380),
        CityData(9,"彭城","中原","平原",mapOf("粮草" to 22,"钱币" to 25),listOf(7,8,11,12),null,listOf(901,902),listOf(901,902),1580),
        CityData(10,"成都","中原","平原",mapOf("粮草" to 40,"钱币" to 20),listOf(2,5,8,11,25),"蜀国",listOf(1001,1002,1003),listOf(1001,1002),3850),
        CityData(11,"襄阳","中原","河流",mapOf("粮草" to 25,"钱币" to 22),listOf(5,9,10,12,25),null,listOf(1101,1102),listOf(1101,1102,1103),2720),
        CityData(12,"寿春","中原","河流",mapOf("粮草" to 28,"钱币" to 18),listOf(9,11,18,19),null,listOf(1201,1202),listOf(1201),1480),
        CityData(13,"金帐城","北域","草原",mapOf("粮草" to 15,"铁矿" to 10),listOf(3,14,15,16),"金帐汗国",listOf(1301,1302),listOf(1301,1302),3200),
        CityData(14,"白狼山","北域","草原",mapOf("粮草" to 12,"铁矿" to 15),listOf(13,15,17),"金帐汗国",listOf(1401,1402),listOf(1401,1402),850),
        CityData(15,"黑风寨","北域","山地",mapOf("铁矿" to 25,"木材" to 10),listOf(13,14,16,19),"西部汗国",listOf(1501,1502),listOf(1501,1502,1503),680),
        CityData(16,"龙城","北域","草原",mapOf("粮草" to 18,"铁矿" to 12),listOf(13,15,17,18),"东胡部落",listOf(1601,1602),listOf(1601),2100),
        CityData(17,"狼山镇","北域","山地",mapOf("铁矿" to 20,"木材" to 15),listOf(14,16,18),null,listOf(1701,1702),listOf(1701,1702),720),
        CityData(18,"鹿泽郡","北域","草原",mapOf("粮草" to 20,"钱币" to 10),listOf(12,16,17,19),null,listOf(1801,1802),listOf(1801),1350),
        CityData(19,"金山城","北域","山地",mapOf("铁矿" to 30,"粮草" to 8),listOf(15,18,26),"金山汗国",listOf(1901,1902),listOf(1901,1902,1903),1680),
        CityData(20,"泉州市舶司","东域","河流",mapOf("钱币" to 40,"粮草" to 10),listOf(21,22,23),"泉州市舶司",listOf(2001,2002,2003),listOf(2001,2002),2950),
        CityData(21,"明州港","东域","河流",mapOf("钱币" to 35,"粮草" to 12),listOf(20,22,24),"明州商会",listOf(2101,2102),listOf(2101,2102),2180),
        CityData(22,"登州港","东域","河流",mapOf("钱币" to 28,"粮草" to 15),listOf(20,21,6),null,listOf(2201,2202),listOf(2201,2202),1720),
        CityData(23,"广州港","东域","河流",mapOf("钱币" to 45,"粮草" to 15),listOf(20,24,25),"南洋商会",listOf(2301,2302,2303),listOf(2301,2302),3100),
        CityData(24,"福州港","东域","河流",mapOf("钱币" to 32,"粮草" to 14),listOf(21,23,25),null,listOf(2401,2402),listOf(2401,2402),1950),
        CityData(25,"温州港","东域","河流",mapOf("钱币" to 30,"粮草" to 16),listOf(10,11,23,24,26),null,listOf(2501,2502),listOf(2501,2502),1620),
        CityData(26,"南中蛮部主城","西域","山地",mapOf("铁矿" to 18,"木材" to 20),listOf(19,25,27,28),"南中蛮部",listOf(2601,2602),listOf(2601,2602,2603),1850),
        CityData(27,"西羌诸部主城","西域","山地",mapOf("铁矿" to 22,"粮草" to 10),listOf(7,26,28,29),"西羌诸部",listOf(2701,2702),listOf(2701,2702,2703),1280),
        CityData(28,"夜郎诸部主城","西域","山地",mapOf("木材" to 25,"粮草" to 12),listOf(26,27,29,30),null,listOf(2801,2802),listOf(2801,2802,2803),920),
        CityData(29,"且兰诸部主城","西域","山地",mapOf("木材" to 20,"铁矿" to 15),listOf(27,28,30,31),null,listOf(2901,2902),listOf(2901,2902,2903),860),
        CityData(30,"句町诸部主城","西域","山地",mapOf("粮草" to 18,"木材" to 18),listOf(28,29,31,32),null,listOf(3001,3002),listOf(3001,3002,3003),780),
        CityData(31,"哀牢城","西域","山地",mapOf("木材" to 30,"粮草" to 10),listOf(29,30,32),null,listOf(3101,3102),listOf(3101,3102,3103),650),
        CityData(32,"武陵诸部主城","西域","山地",mapOf("粮草" to 20,"木材" to 15),listOf(5,11,30,31),"武陵蛮部",listOf(3201,3202),listOf(3201,3202,3203),1120)
    )

    /**
     * Counties, passed as id, name, owning city id, terrain, industry, four values, one larger
     * value, and the pass ids located in that county. Ids follow city id times 100 plus a running
     * index, so county 1002 is the second county of city 10. The trailing pass list mirrors the
     * passes whose county argument equals this id, as in county 301 with passes 301 and 302.
     * getPassesByCountyId filters ALL_PASSES itself instead of reading this list, so the two must
     * be kept in step. Counties with no pass, such as 203, pass emptyList().
     */
    val ALL_COUNTIES: List<CountyData> = listOf(
        CountyData(101,"边城东区",1,"山地","采矿业",30,20,25,15,800,listOf(101)),
        CountyData(102,"边城西区",1,"森林","伐木业",25,15,10,30,600,listOf(102)),
        CountyData(201,"炎京内城",2,"平原","商业",40,60,15,20,1500,listOf(201)),
        CountyData(202,"炎京郊区",2,"平原","农耕业",60,30,10,15,1200,listOf(202)),
        CountyData(203,"炎京商埠",2,"河流","商业",30,80,20,25,1000,emptyList()),
        CountyData(301,"镇北要塞",3,"山地","采矿业",25,30,40,20,900,listOf(301,302)),
        CountyData(302,"镇北军屯",3,"平原","农耕业",50,20,15,15,700,listOf(303)),
        CountyData(401,"河东主城",4,"平原","农耕业",70,40,15,20,1100,listOf(401)),
        CountyData(402,"河东商镇",4,"河流","商业",35,70,20,25,900,emptyList()),
        CountyData(501,"江陵主城",5,"河流","农耕业",80,45,10,20,1300,listOf(501,502)),
        CountyData(502,"江陵渔港",5,"河流","农耕业",60,35,10,15,800,emptyList()),
        CountyData(503,"江陵粮仓",5,"平原","农耕业",90,25,10,15,1000,emptyList()),
        CountyData(601,"许昌主城",6,"平原","农耕业",65,50,15,20,1000,listOf(601)),
        CountyData(602,"许昌工坊",6,"平原","商业",30,60,25,30,800,emptyList()),
        CountyData(701,"西京主城",7,"山地","采矿业",40,45,50,25,1100,listOf(701,702)),
        CountyData(702,"西京矿区",7,"山地","采矿业",20,35,70,20,600,listOf(703)),
        CountyData(801,"邺城主城",8,"平原","农耕业",70,40,15,20,1000,listOf(801)),
        CountyData(802,"邺城商埠",8,"平原","商业",35,70,20,25,900,emptyList()),
        CountyData(901,"彭城主城",9,"平原","商业",50,70,20,25,1100,listOf(901)),
        CountyData(902,"彭城矿区",9,"山地","采矿业",25,40,55,20,700,listOf(902)),
        CountyData(1001,"成都主城",10,"平原","农耕业",85,45,15,25,1400,listOf(1001,1002)),
        CountyData(1002,"成都粮仓",10,"平原","农耕业",95,30,10,20,1200,emptyList()),
        CountyData(1003,"成都工坊",10,"平原","商业",30,65,30,35,1000,emptyList()),
        CountyData(1101,"襄阳主城",11,"河流","农耕业",65,55,15,20,1200,listOf(1101,1102)),
        CountyData(1102,"襄阳要塞",11,"山地","采矿业",30,40,45,25,800,listOf(1103)),
        CountyData(1201,"寿春主城",12,"河流","农耕业",75,45,15,20,1100,listOf(1201)),
        CountyData(1202,"寿春渔港",12,"河流","农耕业",55,35,10,15,700,emptyList()),
        CountyData(1301,"金帐王庭",13,"平原","畜牧业",50,40,20,15,1000,listOf(1301,1302)),
        CountyData(1302,"金帐牧场",13,"平原","畜牧业",60,25,10,10,800,emptyList()),
        CountyData(1401,"白狼主峰",14,"山地","采矿业",20,35,60,25,600,listOf(1401,1402)),
        CountyData(1402,"白狼牧场",14,"平原","畜牧业",45,20,10,15,500,emptyList()),
        CountyData(1501,"黑风主峰",15,"山地","采矿业",15,40,70,30,500,listOf(1501,1502)),
        CountyData(1502,"黑风矿区",15,"山地","采矿业",10,35,75,25,400,listOf(1503)),
        CountyData(1601,"龙城王庭",16,"平原","畜牧业",55,35,15,15,900,listOf(1601)),
        CountyData(1602,"龙城牧场",16,"平原","畜牧业",65,25,10,10,700,emptyList()),
        CountyData(1701,"狼山主峰",17,"山地","采矿业",20,40,65,30,600,listOf(1701,1702)),
        CountyData(1702,"狼山矿区",17,"山地","采矿业",15,35,70,25,500,emptyList()),
        CountyData(1801,"鹿泽主城",18,"平原","畜牧业",60,30,15,20,800,listOf(1801)),
        CountyData(1802,"鹿泽牧场",18,"平原","畜牧业",70,25,10,15,600,emptyList()),
        CountyData(1901,"金山主峰",19,"山地","采矿业",15,50,80,25,700,listOf(1901,1902)),
        CountyData(1902,"金山矿区",19,"山地","采矿业",10,45,85,20,600,listOf(1903)),
        CountyData(2001,"泉州主城",20,"河流","商业",40,90,20,30,1200,listOf(2001)),
        CountyData(2002,"泉州港埠",20,"河流","商业",30,100,25,35,1000,listOf(2002)),
        CountyData(2003,"泉州商镇",20,"平原","商业",35,85,20,25,900,emptyList()),
        CountyData(2101,"明州主城",21,"河流","商业",35,80,20,30,1100,listOf(2101)),
        CountyData(2102,"明州港埠",21,"河流","商业",30,90,25,35,900,listOf(2102)),
        CountyData(2201,"登州主城",22,"河流","商业",40,70,20,30,1000,listOf(2201)),
        CountyData(2202,"登州港埠",22,"河流","商业",35,80,25,35,800,listOf(2202)),
        CountyData(2301,"广州主城",23,"河流","商业",45,95,20,30,1300,listOf(2301)),
        CountyData(2302,"广州港埠",23,"河流","商业",40,105,25,35,1100,listOf(2302)),
        CountyData(2303,"广州商镇",23,"平原","商业",40,90,20,25,1000,emptyList()),
        CountyData(2401,"福州主城",24,"河流","商业",35,75,20,30,1000,listOf(2401)),
        CountyData(2402,"福州港埠",24,"河流","商业",30,85,25,35,800,listOf(2402)),
        CountyData(2501,"温州主城",25,"河流","商业",40,70,20,30,900,listOf(2501)),
        CountyData(2502,"温州港埠",25,"河流","商业",35,80,25,35,700,listOf(2502)),
        CountyData(2601,"南中主城",26,"山地","采矿业",30,35,50,40,800,listOf(2601,2602)),
        CountyData(2602,"南中矿区",26,"山地","采矿业",20,30,60,35,600,listOf(2603)),
        CountyData(2701,"西羌主城",27,"山地","采矿业",25,30,55,30,700,listOf(2701,2702)),
        CountyData(2702,"西羌矿区",27,"山地","采矿业",20,25,65,25,500,listOf(2703)),
        CountyData(2801,"夜郎主城",28,"森林","伐木业",35,30,20,60,700,listOf(2801,2802)),
        CountyData(2802,"夜郎林区",28,"森林","伐木业",30,25,15,70,600,listOf(2803)),
        CountyData(2901,"且兰主城",29,"山地","采矿业",30,35,50,35,700,listOf(2901,2902)),
        CountyData(2902,"且兰矿区",29,"山地","采矿业",25,30,60,30,600,listOf(2903)),
        CountyData(3001,"句町主城",30,"森林","伐木业",40,30,20,55,700,listOf(3001,3002)),
        CountyData(3002,"句町林区",30,"森林","伐木业",35,25,15,65,600,listOf(3003)),
        CountyData(3101,"哀牢主城",31,"森林","伐木业",35,25,15,70,600,listOf(3101,3102)),
        CountyData(3102,"哀牢林区",31,"森林","伐木业",30,20,10,80,500,listOf(3103)),
        CountyData(3201,"武陵主城",32,"森林","伐木业",45,30,20,50,800,listOf(3201,3202)),
        CountyData(3202,"武陵林区",32,"森林","伐木业",40,25,15,60,700,listOf(3203))
    )

    /**
     * Passes, passed as id, name, a one-character kind, city id, county id, terrain, four numbers,
     * linked pass ids and a second id list. Ids use the same city-times-100 scheme as counties.
     * Where the second list is non-empty, each of its ids also appears in the first list and
     * belongs to another city. Pass 101 in city 1, for example, links to 102 and 301 and lists
     * only 301, which sits in city 3. Not every cross-city link is repeated there: pass 201 links
     * to 601 in city 6 but passes an empty second list.
     */
    val ALL_PASSES: List<PassData> = listOf(
        PassData(101,"边城东关","关",1,101,"山地",25,3,20,800,listOf(102,301),listOf(301)),
        PassData(102,"边城西隘","隘",1,102,"峡谷",15,2,15,600,listOf(101),emptyList()),
        PassData(201,"炎京南门","关",2,201,"山地",40,4,25,1000,listOf(202,601),emptyList()),
        PassData(202,"炎京东渡","渡",2,202,"河流",30,3,10,500,listOf(201),emptyList()),
        PassData(301,"镇北雄关","关",3,301,"山地",35,4,30,1200,listOf(302,303,101,1301),listOf(1301)),
        PassData(302,"镇北东寨","寨",3,301,"丘陵",20,2,15,600,listOf(301),emptyList()),
        PassData(303,"镇北西岗","岗",3,302,"丘陵",15,3,12,500,listOf(301),emptyList()),
        PassData(401,"河东关","关",4,401,"山地",30,3,20,800,listOf(701),emptyList()),
        PassData(501,"江陵南关","关",5,501,"山地",35,3,22,900,listOf(502,1001),emptyList()),
        PassData(502,"江陵渡口","渡",5,501,"河流",40,3,10,600,listOf(501,1101),emptyList()),
        PassData(601,"许昌北关","关",6,601,"山地",30,3,20,800,listOf(201,801),emptyList()),
        PassData(701,"西京雄关","关",7,701,"山地",35,4,25,1000,listOf(702,703,401,2701),listOf(2701)),
        PassData(702,"西京东隘","隘",7,701,"峡谷",20,2,15,600,listOf(701),emptyList()),
        PassData(703,"西京西寨","寨",7,702,"山地",18,2,18,550,listOf(701),emptyList()),
        PassData(801,"邺城北关","关",8,801,"山地",30,3,20,800,listOf(601,901),emptyList()),
        PassData(901,"彭城东关","关",9,901,"山地",32,3,22,850,listOf(801,902,1101),emptyList()),
        PassData(902,"彭城南隘","隘",9,902,"峡谷",20,2,15,600,listOf(901,1201),emptyList()),
        PassData(1001,"成都北关","关",10,1001,"山地",35,3,25,1000,listOf(1002,501,1101),emptyList()),
        PassData(1002,"成都东隘","隘",10,1001,"峡谷",22,2,18,700,listOf(1001),emptyList()),
        PassData(1101,"襄阳雄关","关",11,1101,"山地",38,4,28,1100,listOf(1102,1103,901,1001,1201),emptyList()),
        PassData(1102,"襄阳北寨","寨",11,1101,"丘陵",20,2,15,600,listOf(1101),emptyList()),
        PassData(1103,"襄阳南岗","岗",11,1102,"丘陵",18,3,12,500,listOf(1101),emptyList()),
        PassData(1201,"寿春东关","关",12,1201,"山地",30,3,20,800,listOf(902,1101,1601),listOf(1601)),
        PassData(1301,"金帐北关","关",13,1301,"山地",30,4,25,1000,listOf(1302,301,1401),listOf(301)),
        PassData(1302,"金帐东寨","寨",13,1301,"丘陵",18,2,15,600,listOf(1301),emptyList()),
        PassData(1401,"白狼东关","关",14,1401,"山地",25,3,20,800,listOf(1402,1301),emptyList()),
        PassData(1402,"白狼西隘","隘",14,1401,"峡谷",15,2,15,500,listOf(1401),emptyList()),
        PassData(1501,"黑风主寨","寨",15,1501,"山地",22,2,22,700,listOf(1502,1503),emptyList()),
        PassData(1502,"黑风东隘","隘",15,1501,"峡谷",15,2,15,500,listOf(1501),emptyList()),
        PassData(1503,"黑风西岗","岗",15,1502,"丘陵",12,3,12,400,listOf(1501),emptyList()),
        PassData(1601,"龙城雄关","关",16,1601,"山地",30,4,25,1000,listOf(1201,1701),listOf(1201)),
        PassData(1701,"狼山主关","关",17,1701,"山地",28,3,22,850,listOf(1702,1601),emptyList()),
        PassData(1702,"狼山南隘","隘",17,1701,"峡谷",15,2,15,500,listOf(1701),emptyList()),
        PassData(1801,"鹿泽北关","关",18,1801,"山地",25,3,20,750,listOf(1901),emptyList()),
        PassData(1901,"金山雄关","关",19,1901,"山地",32,4,28,1000,listOf(1902,1903,1801,2601),listOf(2601)),
        PassData(1902,"金山东寨","寨",19,1901,"丘陵",18,2,15,550,listOf(1901),emptyList()),
        PassData(1903,"金山西岗","岗",19,1902,"丘陵",15,3,12,450,listOf(1901),emptyList()),
        PassData(2001,"泉州南关","关",20,2001,"山地",45,3,20,800,listOf(2002,2301),listOf(2301)),
        PassData(2002,"泉州东渡","渡",20,2002,"河流",50,4,10,600,listOf(2001),emptyList()),
        PassData(2101,"明州东关","关",21,2101,"山地",40,3,20,750,listOf(2102),emptyList()),
        PassData(2102,"明州北渡","渡",21,2102,"河流",45,4,10,550,listOf(2101),emptyList()),
        PassData(2201,"登州北关","关",22,2201,"山地",35,3,20,700,listOf(2202),emptyList()),
        PassData(2202,"登州东渡","渡",22,2202,"河流",40,4,10,500,listOf(2201),emptyList()),
        PassData(2301,"广州南关","关",23,2301,"山地",50,3,22,900,listOf(2302,2001),listOf(2001)),
        PassData(2302,"广州西渡","渡",23,2302,"河流",55,4,10,650,listOf(2301),emptyList()),
        PassData(2401,"福州东关","关",24,2401,"山地",38,3,20,750,listOf(2402),emptyList()),
        PassData(2402,"福州南渡","渡",24,2402,"河流",42,4,10,550,listOf(2401),emptyList()),
        PassData(2501,"温州东关","关",25,2501,"山地",35,3,18,700,listOf(2502),emptyList()),
        PassData(2502,"温州北渡","渡",25,2502,"河流",40,4,10,500,listOf(2501),emptyList()),
        PassData(2601,"南中雄关","关",26,2601,"山地",25,3,22,800,listOf(2602,2603,1901,2701),listOf(1901,2701)),
        PassData(2602,"南中东寨","寨",26,2601,"丘陵",15,2,15,500,listOf(2601),emptyList()),
        PassData(2603,"南中西岗","岗",26,2602,"丘陵",12,3,12,400,listOf(2601),emptyList()),
        PassData(2701,"西羌雄关","关",27,2701,"山地",28,3,25,900,listOf(2702,2703,2601,701),listOf(701,2601)),
        PassData(2702,"西羌北寨","寨",27,2701,"丘陵",15,2,15,500,listOf(2701),emptyList()),
        PassData(2703,"西羌南岗","岗",27,2702,"丘陵",12,3,12,400,listOf(2701),emptyList()),
        PassData(2801,"夜郎东关","关",28,2801,"山地",22,3,20,700,listOf(2802,2803),emptyList()),
        PassData(2802,"夜郎南隘","隘",28,2801,"峡谷",12,2,15,450,listOf(2801),emptyList()),
        PassData(2803,"夜郎西寨","寨",28,2802,"密林",10,2,18,400,listOf(2801),emptyList()),
        PassData(2901,"且兰北关","关",29,2901,"山地",24,3,22,750,listOf(2902,2903),emptyList()),
        PassData(2902,"且兰东隘","隘",29,2901,"峡谷",14,2,15,480,listOf(2901),emptyList()),
        PassData(2903,"且兰南岗","岗",29,2902,"丘陵",11,3,12,420,listOf(2901),emptyList()),
        PassData(3001,"句町东关","关",30,3001,"山地",22,3,20,700,listOf(3002,3003),emptyList()),
        PassData(3002,"句町南隘","隘",30,3001,"峡谷",12,2,15,450,listOf(3001),emptyList()),
        PassData(3003,"句町西寨","寨",30,3002,"密林",10,2,18,400,listOf(3001),emptyList()),
        PassData(3101,"哀牢北关","关",31,3101,"山地",20,3,20,650,listOf(3102,3103),emptyList()),
        PassData(3102,"哀牢东隘","隘",31,3101,"峡谷",11,2,15,420,listOf(3101),emptyList()),
        PassData(3103,"哀牢南寨","寨",31,3102,"密林",9,2,18,380,listOf(3101),emptyList()),
        PassData(3201,"武陵东关","关",32,3201,"山地",25,3,22,800,listOf(3202,3203,501),listOf(501)),
        PassData(3202,"武陵南隘","隘",32,3201,"峡谷",14,2,16,500,listOf(3201),emptyList()),
        PassData(3203,"武陵西寨","寨",32,3202,"密林",12,2,20,450,listOf(3201),emptyList())
    )

    /**
     * Fourteen AI factions, passed as id, name, leader, temperament text, initial city ids,
     * faction type and a hex colour string. The name doubles as the key into AI_GENERALS and as
     * the owner string in ALL_CITIES. Some names also equal a city name, such as faction 100 and
     * city 3. Faction 101 starts with two cities, 2 and 4, and faction 104 with 13 and 14. The
     * type strings differ from the city region strings, so getFactionsByType and getCitiesByRegion
     * cannot share one argument.
     */
    val AI_FACTION_DATA: List<FactionData> = listOf(
        FactionData(100,"镇北关","萧惊雷","威严、重义",listOf(3),"中原","#1565C0"),
        FactionData(101,"河东郡","王守义","稳重、重义",listOf(2,4),"中原","#2E7D32"),
        FactionData(102,"江南郡","陆文义","儒雅、精密",listOf(5),"中原","#00695C"),
        FactionData(103,"蜀国","刘玄得","仁义、谨慎",listOf(10),"中原","#558B2F"),
        FactionData(104,"金帐汗国","铁木真","霸道、嗜血",listOf(13,14),"草原","#D84315"),
        FactionData(105,"西部汗国","哈撒真","狡诈、贪财",listOf(15),"草原","#BF360C"),
        FactionData(106,"东胡部落","慕容雪","勇猛、直率",listOf(16),"草原","#E65100"),
        FactionData(107,"金山汗国","阿勒真","野心勃勃、善用资源",listOf(19),"草原","#FF6F00"),
        FactionData(108,"泉州市舶司","林万真","精明、重义",listOf(20),"海隅","#0277BD"),
        FactionData(109,"明州商会","沈万真","圆滑、审慎",listOf(21),"海隅","#00838F"),
        FactionData(110,"南洋商会","陈启真","冒险、进取",listOf(23),"海隅","#00ACC1"),
        FactionData(111,"南中蛮部","孟猛","狂野、仇杀",listOf(26),"蛮族","#6A1B9A"),
        FactionData(112,"西羌诸部","羌王","彪悍、独当一面",listOf(27),"蛮族","#7B1FA2"),
        FactionData(113,"武陵蛮部","蛮王","神秘、善用资源",listOf(32),"蛮族","#8E24AA")
    )

    /**
     * Generals per faction, keyed by the exact FactionData name, with one key for each of the
     * fourteen factions. Each GeneralData passes a name, a second name that may be empty, four
     * numeric values, temperament text and a title. Every entry here with an empty second name
     * also passes true as an extra trailing argument, while the others leave it at its default.
     * Within one faction's list several entries can share the same first name, so that name alone
     * does not single out one general.
     */
    val AI_GENERALS: Map<String, List<GeneralData>> = mapOf(
        "镇北关" to listOf(
            GeneralData("岳霆","飞虎",85,82,60,45,"刚烈、好战","常胜将军"),
            GeneralData("温伯真","文正",35,50,88,75,"深沉、智计百出","运筹帷幄"),
            GeneralData("赵玄真","玄武",70,78,55,60,"沉稳、固执","不动如山"),
            GeneralData("鲁青","",45,40,50,65,"朴实、勤勉","工匠之才",true)
        ),
        "河东郡" to listOf(
            GeneralData("张威","振远",78,85,55,60,"沉稳、忠诚","治军严明"),
            GeneralData("李信","破虏",88,72,45,35,"勇猛、冲动","冲锋陷阵"),
            GeneralData("王守仁","正心",40,45,75,80,"正直、清廉","为民请命"),
            GeneralData("陈谋","",30,35,70,55,"谨慎、多谋","谋士之才",true)
        ),
        "江南郡" to listOf(
            GeneralData("周瑜","公瑾",65,90,85,70,"儒雅、风雅","火攻奇才"),
            GeneralData("陆逊","伯言",55,80,90,75,"沉稳、睿智","后起之秀"),
            GeneralData("顾雍","元叹",35,40,70,85,"公正、稳重","治国良臣"),
            GeneralData("朱治","",60,65,50,55,"忠诚、勇敢","老将之勇",true)
        ),
        "蜀国" to listOf(
            GeneralData("关羽","云长",95,85,60,50,"忠义、傲气","武圣"),
            GeneralData("张飞","翼德",92,75,35,30,"鲁莽、直爽","万人敌"),
            GeneralData("诸葛亮","孔明",30,70,98,90,"谨慎、睿智","卧龙"),
            GeneralData("赵云","子龙",88,82,65,60,"忠诚、勇敢","常胜将军")
        ),
        "金帐汗国" to listOf(
            GeneralData("拔都","苍狼",90,88,55,40,"残暴、桀骜","狼啸千里"),
            GeneralData("别速台","飞箭",75,70,60,45,"冷静、精准","百发百中"),
            GeneralData("哈伦","铁蹄",85,78,40,35,"勇猛、无畏","冲阵"),
            GeneralData("阔台","",50,55,65,50,"神秘、虔诚","萨满之力",true)
        ),
        "西部汗国" to listOf(
            GeneralData("速不台","疾风",82,85,70,55,"狡诈、善变","闪电战"),
            GeneralData("哲别","神射",78,72,65,45,"冷静、精准","神射手"),
            GeneralData("者勒蔑","猛虎",88,75,45,40,"凶猛、残忍","猛将"),
            GeneralData("忽必来","",65,68,55,50,"忠诚、稳重","护卫之将",true)
        ),
        "东胡部落" to listOf(
            GeneralData("慕容雪","玄恭",80,85,75,60,"沉稳、善战","名将之风"),
            GeneralData("慕容雪","道明",85,82,70,55,"野心、善谋","复国之志"),
            GeneralData("慕容雪","玄明",75,70,65,60,"忠诚、稳重","辅佐之才"),
            GeneralData("慕舆根","",70,65,50,45,"勇猛、直率","先锋之勇",true)
        ),
        "金山汗国" to listOf(
            GeneralData("阿勒坦","雄鹰",88,85,60,50,"野心勃勃、善战","草原雄鹰"),
            GeneralData("也先","狂风",82,78,55,45,"狂傲、好战","突袭之王"),
            GeneralData("俺答汗","",75,72,65,55,"务实、精明","贸易之主",true)
        ),
        "泉州市舶司" to listOf(
            GeneralData("郑船师","海蛟",65,80,70,60,"沉稳、善战","浪里穿梭"),
            GeneralData("沈银","钱眼",35,40,75,85,"精明、贪婪","点石成金"),
            GeneralData("苏铁手","铁手",78,70,50,55,"忠诚、护主","护卫之将"),
            GeneralData("胡算盘","",25,30,65,80,"精明、算计","账房之才",true)
        ),
        "明州商会" to listOf(
            GeneralData("钱通","四海",55,65,75,80,"圆滑、精明","商贾之王"),
            GeneralData("赵海","破浪",70,75,60,55,"冒险、勇敢","航海家"),
            GeneralData("孙富","聚宝",40,45,70,85,"谨慎、吝啬","聚财之手"),
            GeneralData("李账","",30,35,60,75,"细心、忠诚","管家之才",true)
        ),
        "南洋商会" to listOf(
            GeneralData("陈启明","远航",60,72,70,65,"冒险、进取","开拓者"),
            GeneralData("林海","风帆",65,70,65,60,"勇敢、果断","船长之才"),
            GeneralData("王富","聚金",45,50,70,80,"精明、务实","商人之道"),
            GeneralData("张舵","",55,60,55,50,"稳重、可靠","舵手之才",true)
        ),
        "南中蛮部" to listOf(
            GeneralData("孟获","蛮王",85,75,45,50,"狂野、仇外","山林霸主"),
            GeneralData("金环","毒蝎",70,65,75,55,"凶狠、诡诈","藤甲护身"),
            GeneralData("木鹿","熊罴",88,70,35,40,"憨厚、蛮力","巨力"),
            GeneralData("花蛮","妖女",55,50,80,45,"魅惑、善变","蛊惑"),
            GeneralData("巫祭","",40,45,70,50,"神秘、虔诚","蛮巫之力",true)
        ),
        "西羌诸部" to listOf(
            GeneralData("羌王","天狼",82,78,55,50,"彪悍、独立","高原之狼"),
            GeneralData("彻里吉","猛虎",78,72,50,45,"勇猛、直率","羌族猛将"),
            GeneralData("雅丹","飞鹰",70,68,60,55,"狡猾、善变","羌族智将"),
            GeneralData("越吉","",75,70,45,40,"忠诚、勇敢","羌族先锋",true)
        ),
        "武陵蛮部" to listOf(
            GeneralData("蛮王","山鬼",80,75,55,50,"神秘、善变","山林之主"),
            GeneralData("沙摩柯","铁骨",85,72,40,45,"勇猛、忠诚","蛮族猛将"),
            GeneralData("阿会喃","毒蛇",68,65,70,55,"狡诈、阴险","蛮族智将"),
            GeneralData("朵思大王","",60,58,75,60,"睿智、谨慎","蛮族谋士",true)
        )
    )

    /**
     * Relationships keyed by bare general or leader name, each value listing names on the other
     * side. The relation is only as mutual as the entries make it. Most keys come in mirrored
     * pairs, but some keys point at a name whose own list does not point back. Because lookups go
     * by name string, every general sharing a keyed name resolves to the same list. mapOf keeps
     * only the last value for a repeated key, so adding a second entry under an existing name
     * silently replaces the first.
     */
    val GENERAL_RELATIONSHIPS: Map<String, List<String>> = mapOf(
        "岳霆" to listOf("拔都"),
        "拔都" to listOf("岳霆"),
        "张威" to listOf("速不台"),
        "速不台" to listOf("张威"),
        "周瑜" to listOf("慕容雪"),
        "慕容雪" to listOf("周瑜"),
        "诸葛亮" to listOf("孟获"),
        "孟获" to listOf("诸葛亮"),
        "关羽" to listOf("孟获"),
        "郑船师" to listOf("陈启明"),
        "陈启明" to listOf("郑船师"),
        "钱通" to listOf("沈银"),
        "沈银" to listOf("钱通"),
        "羌王" to listOf("孟获"),
        "铁木真" to listOf("阿勒坦"),
        "阿勒坦" to listOf("铁木真")
    )

    /**
     * Policies, passed as id, name, PolicyType, description, effects, unlock condition, two
     * numbers and an optional list of prerequisite policy ids. Only jiupin passes that list,
     * naming chaju, another id in this list. The scale of an effect's Double depends on its key.
     * Keys ending in production, and tax_income, recruit_cost, army_attack and army_defense, use
     * fractions, so 0.15 is labelled +15%. popular_bonus, noble_support and army_morale use whole
     * points, so 10.0 is labelled +10. The condition's text label is a separate literal, not
     * derived from its numbers, so editing a threshold means editing the text too. Its nullable
     * string, where set, is basic_farming, a tech id. In every entry the second trailing number is
     * ten times the first, for example 50 and 500.
     */
    val POLICY_DATA: List<PolicyData> = listOf(
        PolicyData("juntian", "均田制", PolicyType.LAND, "按人口分配土地，使耕者有其田，提升粮食产出和民心。",
            listOf(PolicyEffect("food_production", 0.15, "粮草产出+15%"), PolicyEffect("popular_bonus", 10.0, "民心+10"), PolicyEffect("noble_support", -5.0, "士族支持-5")),
            PolicyUnlockCondition(60, 0, 100, null, 10, "民心≥60，声望≥100，回合≥10"), 50, 500),
        PolicyData("zhuangyuan", "庄园制", PolicyType.LAND, "允许士族建立庄园，集中土地经营，提升士族支持但降低民心。",
            listOf(PolicyEffect("money_production", 0.1, "钱币产出+10%"), PolicyEffect("noble_support", 15.0, "士族支持+15"), PolicyEffect("popular_bonus", -10.0, "民心-10")),
            PolicyUnlockCondition(0, 50, 80, null, 5, "士族支持-0，声望≥80，回合≥5"), 30, 300),
        PolicyData("tuntian", "屯田制", PolicyType.LAND, "在边境屯田驻军，军民合一，提升粮草产出和军队士气。",
            listOf(PolicyEffect("food_production", 0.2, "粮草产出+20%"), PolicyEffect("army_morale", 5.0, "军队士气+5"), PolicyEffect("popular_bonus", -5.0, "民心-5")),
            PolicyUnlockCondition(40, 0, 150, null, 15, "民心≥60，声望≥150，回合≥15"), 80, 800),
        PolicyData("shiyi", "什一税", PolicyType.TAX, "实行十分之一税率，减轻百姓负担，提升民心。",
            listOf(PolicyEffect("tax_income", -0.1, "税收-10%"), PolicyEffect("popular_bonus", 15.0, "民心+15"), PolicyEffect("population_growth", 0.05, "人口增长+5%")),
            PolicyUnlockCondition(50, 0, 60, null, 8, "民心≥60，声望≥60，回合≥8"), 20, 200),
        PolicyData("tanding", "摊丁入亩", PolicyType.TAX, "将丁税并入田赋，简化税制，提升钱币收入。",
            listOf(PolicyEffect("money_production", 0.15, "钱币产出+15%"), PolicyEffect("popular_bonus", 5.0, "民心+5"), PolicyEffect("noble_support", -10.0, "士族支持-10")),
            PolicyUnlockCondition(55, 30, 120, null, 12, "民心≥65，士族支持≥30，声望≥120，回合≥12"), 60, 600),
        PolicyData("fubing", "府兵制", PolicyType.MILITARY, "兵农合一，平时务农，战时出征，降低军费但提升军队士气。",
            listOf(PolicyEffect("recruit_cost", -0.2, "征兵费用-20%"), PolicyEffect("army_morale", 10.0, "军队士气+10"), PolicyEffect("food_production", -0.05, "粮草产出-5%")),
            PolicyUnlockCondition(0, 0, 100, null, 10, "声望≥200，回合≥10"), 40, 400),
        PolicyData("mubing", "募兵制", PolicyType.MILITARY, "招募职业军人，提升军队战力但增加军费开支。",
            listOf(PolicyEffect("army_attack", 0.1, "军队攻击+10%"), PolicyEffect("army_defense", 0.1, "军队防御+10%"), PolicyEffect("recruit_cost", 0.3, "征兵费用+30%")),
            PolicyUnlockCondition(0, 0, 150, null, 15, "声望≥150，回合≥15"), 70, 700),
        PolicyData("chaju", "察举制", PolicyType.OFFICIAL, "由地方官员推荐人才，提升士族支持，降低治理效率。",
            listOf(PolicyEffect("noble_support", 20.0, "士族支持+20"), PolicyEffect("money_production", -0.05, "钱币产出-5%")),
            PolicyUnlockCondition(0, 40, 50, null, 5, "士族支持-0，声望≥50，回合≥5"), 25, 250),
        PolicyData("jiupin", "九品中正制", PolicyType.OFFICIAL, "按门第选拔官员，大幅提升士族支持，降低民心。",
            listOf(PolicyEffect("noble_support", 30.0, "士族支持+30"), PolicyEffect("popular_bonus", -15.0, "民心-15"), PolicyEffect("money_production", 0.05, "钱币产出+5%")),
            PolicyUnlockCondition(0, 60, 100, null, 10, "士族支持≥70，声望≥100，回合≥10，已推行察举制"), 50, 500, listOf("chaju")),
        PolicyData("keju", "科举制", PolicyType.OFFICIAL, "通过考试选拔人才，打破门第限制，大幅提升民心但降低士族支持",
            listOf(PolicyEffect("popular_bonus", 25.0, "民心+25"), PolicyEffect("noble_support", -25.0, "士族支持-25"), PolicyEffect("money_production", 0.1, "钱币产出+10%")),
            PolicyUnlockCondition(70, 0, 200, "basic_farming", 20, "民心≥80，声望≥200，回合≥20，已研发农耕基础"), 100, 1000)
    )

    /**
     * Tech tree, passed as id, name, TechEra, TechBranch, description, prerequisite tech ids, four
     * numbers, one further number and effects. Every prerequisite id names a tech listed earlier,
     * so walking the list in order always meets a tech after all its prerequisites. stone_tools
     * and basic_farming have none, and iron_armor needs both iron_forging and bronze_armor. Effect
     * values are fractions, with 0.1 labelled +10%, except UNLOCK_UNIT, which passes 1.0 with a
     * label naming the unit unlocked.
     */
    val ALL_TECH_DATA: List<TechData> = listOf(
        TechData("stone_tools", "石器打磨", TechEra.PRIMITIVE, TechBranch.CRAFT, "掌握石器打磨技术，提升基础工具效率", emptyList(), 100, 50, 0, 0, 3,
            listOf(TechEffect(TechEffectType.FOOD_PRODUCTION, 0.05, "粮草产出+5%"), TechEffect(TechEffectType.WOOD_PRODUCTION, 0.05, "木材产出+5%"))),
        TechData("basic_smith", "基础锻造", TechEra.PRIMITIVE, TechBranch.CRAFT, "掌握基础锻造技术，提升武器品质", listOf("stone_tools"), 150, 100, 50, 0, 4,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.03, "全军攻击+3%"))),
        TechData("primitive_woodwork", "原始木工", TechEra.PRIMITIVE, TechBranch.CRAFT, "掌握基础木工技术，提升木材利用效率", listOf("stone_tools"), 120, 80, 0, 100, 4,
            listOf(TechEffect(TechEffectType.WOOD_PRODUCTION, 0.1, "木材产出+10%"), TechEffect(TechEffectType.BUILD_COST, -0.05, "建筑成本-5%"))),
        TechData("basic_farming", "农耕基础", TechEra.PRIMITIVE, TechBranch.SCHOLAR, "掌握基础农耕知识，提升粮食产量", emptyList(), 100, 50, 0, 0, 3,
            listOf(TechEffect(TechEffectType.FOOD_PRODUCTION, 0.1, "粮草产出+10%"))),
        TechData("tribal_organization", "部落组织", TechEra.PRIMITIVE, TechBranch.SCHOLAR, "建立基础部落管理制度，提升人口增长", listOf("basic_farming"), 150, 100, 0, 0, 4,
            listOf(TechEffect(TechEffectType.RECRUIT_COST, -0.08, "征兵成本-8%"), TechEffect(TechEffectType.MORALE_BONUS, 0.05, "军队士气+5%"))),
        TechData("bronze_smelting", "青铜冶炼", TechEra.BRONZE, TechBranch.CRAFT, "掌握青铜冶炼技术，解锁青铜武器装备", listOf("basic_smith"), 200, 200, 100, 0, 5,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.05, "步兵攻击+5%"), TechEffect(TechEffectType.DEFENSE_BONUS, 0.03, "步兵防御+3%"))),
        TechData("bronze_armor", "青铜铠甲", TechEra.BRONZE, TechBranch.CRAFT, "研发青铜铠甲技术，大幅提升防御能力", listOf("bronze_smelting"), 250, 300, 200, 0, 6,
            listOf(TechEffect(TechEffectType.DEFENSE_BONUS, 0.08, "全军防御+8%"))),
        TechData("bronze_casting", "青铜铸造", TechEra.BRONZE, TechBranch.CRAFT, "掌握青铜铸造工艺，提升装备生产效率", listOf("bronze_smelting"), 180, 250, 150, 0, 5,
            listOf(TechEffect(TechEffectType.IRON_PRODUCTION, 0.08, "铁矿产出+8%"), TechEffect(TechEffectType.RECRUIT_COST, -0.05, "征兵成本-5%"))),
        TechData("military_tactics", "兵法初探", TechEra.BRONZE, TechBranch.SCHOLAR, "研究基础兵法，提升军队士气", listOf("basic_farming"), 150, 250, 0, 0, 5,
            listOf(TechEffect(TechEffectType.MORALE_BONUS, 0.1, "军队士气+10%"))),
        TechData("writing_system", "文字记录", TechEra.BRONZE, TechBranch.SCHOLAR, "发明文字记录系统，提升治理效率", listOf("military_tactics"), 200, 300, 0, 0, 6,
            listOf(TechEffect(TechEffectType.MONEY_PRODUCTION, 0.08, "钱币产出+8%"), TechEffect(TechEffectType.BUILD_COST, -0.08, "建筑成本-8%"))),
        TechData("iron_forging", "铁器锻造", TechEra.IRON, TechBranch.CRAFT, "掌握铁器锻造技术，大幅提升武器锋利度", listOf("bronze_smelting"), 300, 400, 300, 0, 8,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.1, "全军攻击+10%"))),
        TechData("iron_armor", "铁甲重装", TechEra.IRON, TechBranch.CRAFT, "研发铁甲重装技术，极大提升防御能力", listOf("iron_forging", "bronze_armor"), 400, 500, 400, 0, 10,
            listOf(TechEffect(TechEffectType.DEFENSE_BONUS, 0.15, "全军防御+15%"))),
        TechData("water_powered_smelting", "水力冶铁", TechEra.IRON, TechBranch.CRAFT, "利用水力驱动冶铁炉，大幅提升铁矿产量", listOf("iron_forging"), 350, 450, 200, 0, 9,
            listOf(TechEffect(TechEffectType.IRON_PRODUCTION, 0.15, "铁矿产出+15%"), TechEffect(TechEffectType.BUILD_COST, -0.1, "建筑成本-10%"))),
        TechData("advanced_tactics", "兵法精要", TechEra.IRON, TechBranch.SCHOLAR, "深入研究兵法精要，全面提升军队战斗力", listOf("military_tactics"), 300, 500, 0, 0, 8,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.05, "全军攻击+5%"), TechEffect(TechEffectType.DEFENSE_BONUS, 0.05, "全军防御+5%"), TechEffect(TechEffectType.MORALE_BONUS, 0.1, "军队士气+10%"))),
        TechData("legalist_thought", "法家思想", TechEra.IRON, TechBranch.SCHOLAR, "研究法家治国思想，提升治理效率", listOf("advanced_tactics"), 350, 550, 0, 0, 9,
            listOf(TechEffect(TechEffectType.MONEY_PRODUCTION, 0.12, "钱币产出+12%"), TechEffect(TechEffectType.RECRUIT_COST, -0.1, "征兵成本-10%"))),
        TechData("bright_armor", "明光铠", TechEra.HEAVY_ARMOR, TechBranch.CRAFT, "研发明光铠技术，重骑兵防御力大幅提升", listOf("iron_armor"), 500, 700, 600, 0, 12,
            listOf(TechEffect(TechEffectType.DEFENSE_BONUS, 0.2, "骑兵防御+20%"), TechEffect(TechEffectType.UNLOCK_UNIT, 1.0, "解锁重骑兵精锐兵种"))),
        TechData("stirrup", "马镫", TechEra.HEAVY_ARMOR, TechBranch.CRAFT, "发明马镫，极大提升骑兵作战效率", listOf("iron_forging"), 400, 600, 300, 0, 10,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.15, "骑兵攻击+15%"), TechEffect(TechEffectType.MORALE_BONUS, 0.1, "骑兵士气+10%"))),
        TechData("composite_bow", "复合弓", TechEra.HEAVY_ARMOR, TechBranch.CRAFT, "研发复合弓技术，提升远程部队战斗力", listOf("stirrup"), 450, 650, 200, 300, 11,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.12, "远程攻击+12%"), TechEffect(TechEffectType.UNLOCK_UNIT, 1.0, "解锁精锐弓兵"))),
        TechData("governance_theory", "治国之道", TechEra.HEAVY_ARMOR, TechBranch.SCHOLAR, "研究治国理论，解锁思想流派", listOf("advanced_tactics"), 400, 600, 0, 0, 10,
            listOf(TechEffect(TechEffectType.MONEY_PRODUCTION, 0.15, "钱币产出+15%"), TechEffect(TechEffectType.BUILD_COST, -0.1, "建筑成本-10%"))),
        TechData("confucian_thought", "儒家思想", TechEra.HEAVY_ARMOR, TechBranch.SCHOLAR, "研究儒家治国思想，提升民心与士气", listOf("governance_theory"), 450, 650, 0, 0, 11,
            listOf(TechEffect(TechEffectType.MORALE_BONUS, 0.15, "全军士气+15%"), TechEffect(TechEffectType.RECRUIT_COST, -0.12, "征兵成本-12%"))),
        TechData("fire_lance", "火铳", TechEra.FIREARM, TechBranch.CRAFT, "研发火铳技术，解锁火器部队", listOf("bright_armor"), 600, 900, 500, 0, 15,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.2, "远程攻击+20%"), TechEffect(TechEffectType.UNLOCK_UNIT, 1.0, "解锁火器部队"))),
        TechData("cannon", "火炮", TechEra.FIREARM, TechBranch.CRAFT, "研发火炮技术，攻城能力大幅提升", listOf("fire_lance"), 800, 1200, 800, 0, 18,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.25, "攻城攻击+25%"), TechEffect(TechEffectType.DEFENSE_BONUS, 0.15, "城防+15%"))),
        TechData("gunpowder_improvement", "火药改良", TechEra.FIREARM, TechBranch.CRAFT, "改良火药配方，提升火器威力", listOf("fire_lance"), 700, 1000, 400, 0, 16,
            listOf(TechEffect(TechEffectType.ATTACK_BONUS, 0.15, "火器攻击+15%"), TechEffect(TechEffectType.IRON_PRODUCTION, 0.1, "铁矿产出+10%"))),
        TechData("hundred_schools", "百家之学", TechEra.FIREARM, TechBranch.SCHOLAR, "深入研究诸子百家思想", listOf("governance_theory"), 500, 800, 0, 0, 12,
            listOf(TechEffect(TechEffectType.MORALE_BONUS, 0.15, "全军士气+15%"), TechEffect(TechEffectType.RECRUIT_COST, -0.15, "征兵成本-15%"))),
        TechData("diplomatic_strategies", "纵横之术", TechEra.FIREARM, TechBranch.SCHOLAR, "研究纵横家外交策略，提升外交效率", listOf("hundred_schools"), 600, 900, 0, 0, 14,
            listOf(TechEffect(TechEffectType.MONEY_PRODUCTION, 0.18, "钱币产出+18%"), TechEffect(TechEffectType.BUILD_COST, -0.15, "建筑成本-15%")))
    )

    /**
     * Linear scan by template id. An unknown id gives null, and if two templates ever shared an
     * id, only the first would be found.
     */
    fun getBuildingTemplateById(id: String): BuildingTemplate? =
        BUILDING_TEMPLATES.firstOrNull { it.id == id }

    /**
     * Returns the first county with a matching id, or null. County ids are unique in ALL_COUNTIES,
     * so at most one can match.
     */
    fun getCountyDataById(id: Int): CountyData? =
        ALL_COUNTIES.firstOrNull { it.id == id }

    /**
     * Same first-match-or-null scan over ALL_PASSES. Pass ids are unique there, so a non-null
     * result is the only pass with that id.
     */
    fun getPassDataById(id: Int): PassData? =
        ALL_PASSES.firstOrNull { it.id == id }

    /**
     * Filters counties by their city field, keeping list order. getCountiesByCityId(5) yields 501,
     * 502 and 503, and an id without counties yields an empty list, not null.
     */
    fun getCountiesByCityId(cityId: Int): List<CountyData> =
        ALL_COUNTIES.filter { it.cityId == cityId }

    /**
     * Filters on the pass's own city field, not on the city's pass-id list. For city 3 it returns
     * 301, 302 and 303 whether or not CityData lists them.
     */
    fun getPassesByCityId(cityId: Int): List<PassData> =
        ALL_PASSES.filter { it.cityId == cityId }

    /**
     * Matches passes by county rather than city. County 301 gives passes 301 and 302, county 302
     * gives only 303, and county 203 gives an empty list.
     */
    fun getPassesByCountyId(countyId: Int): List<PassData> =
        ALL_PASSES.filter { it.countyId == countyId }

    /**
     * First-match scan over ALL_CITIES. With ids 1 to 32 used once each, any other id, including 0
     * or a negative id, yields null.
     */
    fun getCityById(id: Int): CityData? =
        ALL_CITIES.firstOrNull { it.id == id }

    /**
     * Exact, case-sensitive string equality on the city name. The result is null when nothing
     * matches.
     */
    fun getCityByName(name: String): CityData? =
        ALL_CITIES.firstOrNull { it.name == name }

    /**
     * Keeps cities whose region equals the argument. getCitiesByRegion("北域") returns cities 13 to
     * 19 in list order. Faction type strings match no region here, so passing one returns an empty
     * list.
     */
    fun getCitiesByRegion(region: String): List<CityData> =
        ALL_CITIES.filter { it.region == region }

    /**
     * Resolves a city's neighbours to names by reading only that city's own adjacency list. A
     * neighbour relation therefore exists only as far as the queried city lists it.
     */
    fun getAdjacentCityNames(cityId: Int): List<String> {
        // An unknown city id ends the lookup early with an empty list instead of throwing.
        val city = getCityById(cityId) ?: return emptyList()
        // mapNotNull drops any adjacent id with no ALL_CITIES record and keeps the order of the
        // rest. City 1 lists 3 and 6, so the result is 镇北关 then 许昌郡.
        return city.adjacentCityIds.mapNotNull { getCityById(it)?.name }
    }

    /**
     * A getter, not a stored list: each access refilters ALL_CITIES and returns a new list. In the
     * shown data it holds the 16 cities whose owner argument is null, city 1 among them.
     */
    val NEUTRAL_CITIES: List<CityData> get() = ALL_CITIES.filter { it.initialOwner == null }

    /**
     * Returns the AI faction with this id or null. PLAYER_FACTION_ID, or any id outside 100 to
     * 113, yields null.
     */
    fun getFactionById(id: Int): FactionData? =
        AI_FACTION_DATA.firstOrNull { it.id == id }

    /**
     * Matches the faction name exactly, the same string used as the AI_GENERALS key and as a
     * city's owner value. That makes this a way to resolve a city's owner string to its
     * FactionData.
     */
    fun getFactionByName(name: String): FactionData? =
        AI_FACTION_DATA.firstOrNull { it.name == name }

    /**
     * Filters factions by type string. getFactionsByType("草原") yields factions 104 to 107, and an
     * unknown type yields an empty list.
     */
    fun getFactionsByType(type: String): List<FactionData> =
        AI_FACTION_DATA.filter { it.type == type }

    /**
     * Searches each faction's initialCityIds rather than the city's owner string. City 4 resolves
     * to faction 101, while a neutral city such as 6 gives null. If two factions ever listed the
     * same city, the lower-placed one would win.
     */
    fun getFactionByCityId(cityId: Int): FactionData? =
        AI_FACTION_DATA.firstOrNull { cityId in it.initialCityIds }

    /**
     * First tech whose id matches, or null. Prerequisite lists and the policy unlock condition
     * refer to techs by this id.
     */
    fun getTechById(id: String): TechData? =
        ALL_TECH_DATA.firstOrNull { it.id == id }

    /**
     * Looks techs up by display name with exact string equality. The result is null on any
     * mismatch.
     */
    fun getTechByName(name: String): TechData? =
        ALL_TECH_DATA.firstOrNull { it.name == name }

    /**
     * Filters by era, keeping declaration order, which also keeps every prerequisite ahead of its
     * dependents. TechEra.PRIMITIVE yields five techs.
     */
    fun getTechsByEra(era: TechEra): List<TechData> =
        ALL_TECH_DATA.filter { it.era == era }

    /**
     * Filters by branch across all eras in list order. CRAFT and SCHOLAR together cover every tech
     * here.
     */
    fun getTechsByBranch(branch: TechBranch): List<TechData> =
        ALL_TECH_DATA.filter { it.branch == branch }

    /**
     * Requires both era and branch to match. PRIMITIVE with CRAFT gives stone_tools, basic_smith
     * and primitive_woodwork, and a pair with no techs gives an empty list.
     */
    fun getTechsByEraAndBranch(era: TechEra, branch: TechBranch): List<TechData> =
        ALL_TECH_DATA.filter { it.era == era && it.branch == branch }
}
