/*
 * Lists the three shapes the island can be drawn in.
 */
package com.mivarex.dynamicisland.model

/**
 * 岛屿形状的枚举定义。
 */
enum class ShapeType {
    RING,
    DOUBLE_RING,
    PILL
}
