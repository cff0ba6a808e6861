/*
 * Names the groups of market products that the index pages request: Taiwan and US groups, industry
 * indexes, finer industries and concepts.
 */
package com.privovio.chipk.internal

/**
 * Groups of market products listed on the index pages.
 */
enum class ProductScope {
    TaiwanIndex,
    USATechnology,
    USANonTechnology,
    TaiwanADR,
    /** The listed and OTC industry indexes (the index tab's market section). */
    ListedIndustry,
    OtcIndustry,
    /** The finer industries and the concept groups (the index tab's detail market section). */
    SubIndustry,
    Concept
}
