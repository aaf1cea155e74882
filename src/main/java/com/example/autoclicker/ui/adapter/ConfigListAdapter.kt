/*
 * Binds a list of saved scripts into rows and forwards each row's load and delete clicks, by
 * script name, to a ScriptItemListener. The list is the ArrayList passed in. replaceScripts
 * empties and refills it in place and then redraws every row, so the caller's list object changes
 * along with it.
 */
package com.example.autoclicker.ui.adapter

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.autoclicker.binding.ConfigurationItemBinding
import com.example.autoclicker.data.model.ScriptGesture

/** The saved scripts on the script list screen: name, date, orientation (checked = landscape), load and delete. */
class ConfigListAdapter(private val scripts: ArrayList<ScriptGesture>, private val listener: ScriptItemListener) :
    RecyclerView.Adapter<ConfigListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ConfigurationItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ConfigurationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val script = scripts[position]
        holder.binding.name.text = script.name
        holder.binding.date.text = script.date
        /**
         * Any other orientation value, portrait or undefined, leaves the icon unchecked.
         */
        holder.binding.iconDirection.isChecked = script.orientation == Configuration.ORIENTATION_LANDSCAPE
        /**
         * Listeners are set again on each bind because holders are reused; each lambda captures
         * this row's script, so a recycled holder reports the name of the script it now shows.
         */
        holder.binding.actionLoad.rootView.setOnClickListener { listener.onScriptSelected(script.name) }
        holder.binding.actionDelete.rootView.setOnClickListener { listener.onDeleteClicked(script.name) }
    }

    override fun getItemCount() = scripts.size

    @SuppressLint("NotifyDataSetChanged")
    fun replaceScripts(list: List<ScriptGesture>) {
        scripts.clear()
        scripts.addAll(list)
        // All rows are redrawn at once, since old and new lists are not compared.
        notifyDataSetChanged()
    }
}
