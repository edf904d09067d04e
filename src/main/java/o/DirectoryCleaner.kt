package o

import java.io.File

/** Empties a directory: every file and folder under it is deleted, the directory itself stays. */
object DirectoryCleaner {
    @JvmStatic
    fun clean(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
