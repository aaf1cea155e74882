/*
 * Reads and writes scripts as JSON files through one Moshi adapter built when the store is
 * created. The name-based calls build the path from the name, while getAll and clearAll work on
 * whatever files loadFiles lists. Actions are told apart by the "type" label, so a file whose
 * label is neither TAP nor SWIPE fails to parse.
 */
package com.example.autoclicker.data.repo

import android.content.Context
import com.example.autoclicker.data.model.GestureBase
import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.data.repo.json.adapter.PointFAdapter
import com.example.autoclicker.data.repo.json.adapter.ScriptGestureAdapter
import com.example.autoclicker.util.createFolder
import com.example.autoclicker.util.loadFiles
import com.example.autoclicker.util.saveFile
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.io.File

/** Keeps each script as "<name>.json" under filesDir/scripts; actions keep their type through "type". */
class FileScriptGestureStore(private val context: Context) : ScriptGestureStore {
    private val adapter = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(GestureBase::class.java, "type")
            .withSubtype(TapGesture::class.java, "TAP")
            .withSubtype(SwipeGesture::class.java, "SWIPE"))
        .add(ScriptGestureAdapter())
        .add(PointFAdapter())
        .build().adapter(ScriptGesture::class.java)

    private fun file(name: String) = File(context.createFolder(FOLDER), "$name.json")

    override fun exists(name: String) = file(name).exists()

    override fun save(script: ScriptGesture) = context.saveFile(FOLDER, script.name, "json", adapter.toJson(script))

    /**
     * readText throws if no file has this name, and the !! turns a JSON null into a
     * NullPointerException.
     */
    override fun getByName(name: String): ScriptGesture = adapter.fromJson(file(name).readText())!!

    /**
     * Sorted by file name, so "a.json" loads before "b.json". One file that fails to parse makes
     * the whole call throw.
     */
    override fun getAll() = context.loadFiles(FOLDER).sortedBy { it.name }.map { adapter.fromJson(it.readText())!! }

    /**
     * Deletes every listed file and ignores whether each delete succeeded.
     */
    override fun clearAll() = context.loadFiles(FOLDER).forEach { it.delete() }

    override fun delete(name: String) {
        file(name).delete()
    }

    companion object {
        private const val FOLDER = "scripts"
    }
}
