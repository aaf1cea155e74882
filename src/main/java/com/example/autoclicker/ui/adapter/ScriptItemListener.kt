/*
 * Callbacks from a saved-script row, each given the script's name rather than its position.
 */
package com.example.autoclicker.ui.adapter

interface ScriptItemListener {
    fun onScriptSelected(name: String)
    fun onDeleteClicked(name: String)
}
