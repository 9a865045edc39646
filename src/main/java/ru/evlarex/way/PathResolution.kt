package ru.evlarex.way

/** API для определения типа навигации: абсолютная or относительная */
enum class PathResolution {
    Absolute,
    Relative
}
