/*
 * Context and Activity helpers for app-private file storage, hiding the soft keyboard and building
 * share text, plus a shake animation. Files live in folders under filesDir: createFolder makes
 * sure a folder exists and returns its absolute path, and saveFile and loadFiles build on it.
 */
package com.example.autoclicker.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.plitto.autoscroll.autoclicker.R
import java.io.File
import java.io.FileWriter

fun Context.saveFile(
    folder: String,
    name: String, ext: String,
    content: String
) {
    val path = createFolder(folder)
    val folderFile = File(path)
    if (!folderFile.exists()) folderFile.mkdirs()
    val file = File(folderFile, "$name.$ext")
    if (!file.exists()) {
        file.createNewFile()
    }

    // Opening with append false truncates the file, so saving name "a" with ext "txt" twice keeps
    // only the second content.
    FileWriter(file, false).use { writer ->
        writer.write(content)
        writer.flush()
    }
}

fun Context.loadFiles(folder: String): List<File> {
    // Returns every entry in the folder, subfolders included, in no guaranteed order.
    return File(createFolder(folder)).listFiles().toList()
}


fun Context.createFolder(name: String): String {
    var file = File("${filesDir.absolutePath}/$name")
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}

fun Context.urlApp(): String {
    return "http://play.google.com/store/apps/details?id=${packageName}"
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard without conditions; the view only supplies the window token.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

// Falls back to a new view when nothing has focus
fun Activity.hideKeyboard() {
    val view = currentFocus ?: View(this)
    hideKeyboard(view)
}

object ShareHelper {
    fun getShareText(context: Context): String = context.getString(R.string.share_text, context.urlApp())

    /** A short horizontal shake, 8 dp either way, that draws the eye to the view. */
    fun shake(context: Context, view: View) {
        val d = 8 * context.resources.displayMetrics.density
        // At density 2 the offset is 16 px. Over 400 ms the view swings right and left twice, then
        // once more at half that distance, and ends back at 0.
        ObjectAnimator.ofFloat(view, "translationX", 0f, d, -d, d, -d, d / 2, -d / 2, 0f).setDuration(400).start()
    }
}
