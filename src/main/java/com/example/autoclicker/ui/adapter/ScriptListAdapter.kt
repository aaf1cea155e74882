/*
 * Binds saved scripts into rows and passes each row's load and delete clicks, by name, to the
 * listener. Unlike ConfigListAdapter, it owns its list, which starts empty and is only filled
 * through replaceScripts before every row is redrawn.
 */
package com.example.autoclicker.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.autoclicker.binding.SaveConfigurationItemBinding
import com.example.autoclicker.data.model.ScriptGesture

/** The saved scripts in the save dialog: name, date, load and delete. */
class ScriptListAdapter(private val listener: ScriptItemListener) :
    RecyclerView.Adapter<ScriptListAdapter.ViewHolder>() {
    /**
     * Owned here and empty at first, so no rows show until replaceScripts runs.
     */
    private val scripts = ArrayList<ScriptGesture>()

    class ViewHolder(val binding: SaveConfigurationItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SaveConfigurationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val script = scripts[position]
        holder.binding.name.text = script.name
        holder.binding.date.text = script.date
        // Set on each bind so that a reused holder reports the script it shows now.
        holder.binding.btnLoadScript.setOnClickListener { listener.onScriptSelected(script.name) }
        holder.binding.btnDelete.setOnClickListener { listener.onDeleteClicked(script.name) }
    }

    override fun getItemCount() = scripts.size

    @SuppressLint("NotifyDataSetChanged")
    fun replaceScripts(list: List<ScriptGesture>) {
        // Clearing and then adding replaces the rows rather than appending to them; an empty list
        // leaves none.
        scripts.clear()
        scripts.addAll(list)
        notifyDataSetChanged()
    }
}
