package app.media

import java.io.File

/** The FileInfo of a file on disk. */
fun File.toFileInfo(): FileInfo = FileInfoFactory.fromPath(absolutePath)
