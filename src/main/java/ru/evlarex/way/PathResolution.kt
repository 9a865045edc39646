package ru.evlarex.way

/** API для определения типа навигации: абсолютная или относительная */
enum class PathResolution {
    /**
     * Declaration order sets ordinal values: Absolute is 0, Relative is 1.
     */
    Absolute,
    Relative
}
