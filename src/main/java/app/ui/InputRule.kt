package app.ui

/**
 * What an input dialog checks its text for: nothing, ASCII only (other characters are dropped as typed),
 * or a file name (space / \ : * ? < > are rejected on OK).
 */
enum class InputRule {
    NONE,
    ASCII_ONLY,
    FILE_NAME,
}
