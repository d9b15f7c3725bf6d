package com.kk.widget.model

/**
 * The three widget sizes: small (2x2), medium (4x2) and large (4x4). Screens pass the ordinal in
 * bundles, so the order is fixed.
 */
enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE
}
