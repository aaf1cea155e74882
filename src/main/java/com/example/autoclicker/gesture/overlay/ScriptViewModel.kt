/*
 * Holds the app-wide script state as a process singleton. Settings flows are copied into LiveData.
 * The current script and the saved list live in LiveData that only this class writes. A run is a
 * coroutine that walks the actions in order, waits each action's delay and asks the registered
 * ScriptView to perform it. runIndex and runRepeat survive a pause so that execute can resume.
 * Saving, loading and deleting go through the file store and refresh scriptsLive.
 */
package com.example.autoclicker.gesture.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.autoclicker.data.model.GestureBase
import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.data.model.TouchDestination
import com.example.autoclicker.data.repo.FileScriptGestureStore
import com.example.autoclicker.data.repo.ScriptGestureStore
import com.example.autoclicker.data.repo.SettingsRepo
import com.example.autoclicker.presentation.exception.ConfigurationException
import com.example.autoclicker.util.ScriptState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** The state every screen, the overlays and the service share: one instance per process. */
class ScriptViewModel private constructor(private val context: Context) {
    /**
     * SupervisorJob keeps a failing child, such as a run, from cancelling the settings collectors.
     * Dispatchers.Main lets those collectors set LiveData.value directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val settings = SettingsRepo(context)
    private val store: ScriptGestureStore = FileScriptGestureStore(context)

    /**
     * These hold no value until the flow first emits, which is why the add methods fall back to
     * defaults with ?:.
     */
    val actionIntervalLive: LiveData<Long> = settings.actionIntervalFlow.live()
    val swipeActionTimeLive: LiveData<Long> = settings.swipeActionTimeFlow.live()
    private val tapActionTimeLive: LiveData<Long> = settings.tapActionTimeFlow.live()
    val repeatCountLive: LiveData<Int> = settings.actionRepeatTimeFlow.live()
    /** The stored upgrade_vip state: 1 is VIP. */
    val vipStateLive: LiveData<Int> = settings.upgradeVipFlow.live()
    val splashAdsCountLive: LiveData<Int> = settings.splashAdsCountFlow.live()

    /**
     * Typed as LiveData but built as MutableLiveData, so that only the private set extension,
     * through its cast, can write them.
     */
    val scriptStateLive: LiveData<ScriptState> = MutableLiveData(ScriptState.IDLE)
    val scriptGestureLive: LiveData<ScriptGesture> = MutableLiveData(ScriptGesture())
    val scriptsLive: LiveData<List<ScriptGesture>> = MutableLiveData()
    val markersVisibleLive: LiveData<Boolean> = MutableLiveData(true)
    val menuExpandedLive: LiveData<Boolean> = MutableLiveData(true)
    private val serviceOn: LiveData<Boolean> = MutableLiveData(false)
    // One-shot events: observers see true once, then false.
    val noActionLive: LiveData<Boolean> = MutableLiveData()
    val scriptLimitLive: LiveData<Boolean> = MutableLiveData()
    val scriptLoadBlockedLive: LiveData<Boolean> = MutableLiveData()

    /** True while the overlay service is on. */
    var isServiceOn: Boolean
        get() = serviceOn.value!!
        set(value) = serviceOn.set(value)

    /** Performs the actions of a run; ScriptView registers itself here. */
    var scriptView: ScriptView? = null
    private var runJob: Job? = null
    /**
     * runRepeat counts finished passes and runIndex is the next action to perform. Only execute
     * resets them, and only when it is not resuming from PAUSE.
     */
    private var runRepeat = 0
    private var runIndex = 0

    /**
     * Each call starts a collector in scope that lasts as long as the singleton.
     */
    private fun <T> Flow<T>.live(): LiveData<T> =
        MutableLiveData<T>().also { live -> scope.launch { collect { live.value = it } } }

    /**
     * The cast works because every LiveData in this class is created as MutableLiveData.
     */
    private fun <T> LiveData<T>.set(value: T) {
        (this as MutableLiveData<T>).value = value
    }

    /**
     * setValue dispatches at once, so an active observer gets true and then false. An observer
     * that is not active at that moment only ever sees false.
     */
    private fun LiveData<Boolean>.fire() {
        set(true)
        set(false)
    }

    fun serviceOnLive(): LiveData<Boolean> = serviceOn

    suspend fun setActionTime(value: Long) = settings.setActionInterval(value)

    suspend fun setSwipeActionTime(value: Long) = settings.setSwipeActionTime(value)

    suspend fun setRepeatTime(value: Int) = settings.setRepeatTime(value)

    suspend fun setVipState(value: Int) = settings.setUpgradeVIP(value)

    suspend fun setSplashAdsCount(value: Int) = settings.setSplashAdsCount(value)

    /**
     * The new action's index is the count before adding, for example 0 for the first. Setting the
     * same script object again still notifies observers, so ScriptView rebuilds its markers.
     */
    private fun addAction(create: (String, Int) -> GestureBase) {
        val script = scriptGestureLive.value!!
        script.addAction(create(UUID.randomUUID().toString(), script.actionsView.size))
        scriptGestureLive.set(script)
    }

    fun addTapAction(point: PointF, orientation: Int) = addAction { id, index ->
        TapGesture(id, index, TouchDestination(point), actionIntervalLive.value ?: 30L, tapActionTimeLive.value ?: 10L, orientation)
    }

    fun addSwipeAction(p1: PointF, p2: PointF, orientation: Int) = addAction { id, index ->
        SwipeGesture(id, index, TouchDestination(p1), TouchDestination(p2), actionIntervalLive.value ?: 30L,
            swipeActionTimeLive.value ?: 300L, orientation)
    }

    /** Stores an edited action in place; the markers are not re-created. */
    fun setAction(gesture: GestureBase) {
        // Changes the script without set, so no observer is told and the existing overlays stay.
        scriptGestureLive.value!!.updateAction(gesture)
    }

    fun clearActions() {
        scriptGestureLive.value!!.clearActions()
        // Re-sets the same object only to notify observers that the actions are gone.
        scriptGestureLive.set(scriptGestureLive.value!!)
    }

    fun toggleMenu() = menuExpandedLive.set(!menuExpandedLive.value!!)

    fun toggleMarkersVisible() = markersVisibleLive.set(!markersVisibleLive.value!!)

    fun onServiceStarted() = scriptStateLive.set(ScriptState.IDLE)

    fun stopService() {
        // Cancels any run and marks the state STOP before the service flag goes off.
        endRun(ScriptState.STOP)
        isServiceOn = false
    }

    /** Runs the current script, or pauses it while it runs. A paused run goes on where it stopped. */
    fun execute() {
        val script = scriptGestureLive.value!!
        // Pressing during a run pauses it. endRun returns Unit, so return can take it.
        if (scriptStateLive.value == ScriptState.RUN) return endRun(ScriptState.PAUSE)
        // A script with no actions leaves the state as it was.
        if (script.actionsView.isEmpty()) return
        // Only a paused run keeps its place. From IDLE or STOP the run starts again at action 0 of
        // pass 0.
        if (scriptStateLive.value != ScriptState.PAUSE) {
            runRepeat = 0
            runIndex = 0
        }
        scriptStateLive.set(ScriptState.RUN)
        // script is read at each execute call, so a resumed run uses whatever script is current
        // then, together with the saved runIndex.
        runJob = scope.launch {
            // A repeat count of 0 runs until paused or stopped.
            val count = repeatCountLive.value ?: 0
            // Example: with count 2 and three actions, indices 0, 1 and 2 are performed twice and
            // then the state becomes IDLE. The count is read once per launch.
            while (count == 0 || runRepeat < count) {
                while (runIndex < script.actionsView.size) {
                    delay(script.actionsView[runIndex].delayTime)
                    // When scriptView is set, runIndex is advanced as the argument is evaluated,
                    // before perform suspends. A pause during a gesture therefore resumes at the
                    // next action, while a pause during the delay repeats that action's wait.
                    scriptView?.perform(runIndex++)
                }
                runIndex = 0
                runRepeat++
            }
            scriptStateLive.set(ScriptState.IDLE)
            scriptView?.runFinished?.invoke()
        }
    }

    private fun endRun(state: ScriptState) {
        // Cancelling stops the run at its next suspension point, and its position stays in
        // runIndex and runRepeat.
        runJob?.cancel()
        scriptStateLive.set(state)
    }

    fun pauseIfRunning() {
        if (scriptStateLive.value == ScriptState.RUN) endRun(ScriptState.PAUSE)
    }

    fun hasScriptNamed(name: String) = store.exists(name)

    /** A free user who already has the most saved scripts allowed. */
    fun isScriptLimitReached() = vipStateLive.value != 1 && store.getAll().size >= FREE_SCRIPT_LIMIT

    /**
     * Saves the current script under [name] with today's date. A script with no actions, or a new
     * name over the free limit, is refused with its event; a saved name throws unless [override].
     */
    fun saveScript(name: String, override: Boolean = false) {
        val script = scriptGestureLive.value!!
        // Each early return fires its event and leaves the stored files unchanged.
        if (script.actionsView.isEmpty()) return noActionLive.fire()
        // The limit applies only to new names. A free user who already has 3 scripts can still
        // save over one of them.
        if (!hasScriptNamed(name) && isScriptLimitReached()) return scriptLimitLive.fire()
        // ConfigurationNameDialog catches this and offers OverrideFileDialog.
        if (hasScriptNamed(name) && !override) throw ConfigurationException()
        // The name, date and orientation are written into the current script object itself, so it
        // carries the saved name from here on.
        script.name = name
        // The date is day/month/year with two-digit day and month and four-digit year, in the
        // default locale.
        script.date = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        script.orientation = context.resources.configuration.orientation
        store.save(script)
        // Reloads the list so that scriptsLive includes the file just written.
        loadScripts()
    }

    /**
     * Reads and parses every saved file on the calling thread.
     */
    fun loadScripts() = scriptsLive.set(store.getAll())

    fun selectScript(name: String) {
        // Blocked only during RUN, so a paused run can have its script replaced.
        if (scriptStateLive.value == ScriptState.RUN) return scriptLoadBlockedLive.fire()
        scriptGestureLive.set(store.getByName(name))
    }

    fun deleteScript(name: String) {
        // The current script in scriptGestureLive is left as it is, even when it is the one
        // deleted.
        store.delete(name)
        loadScripts()
    }

    companion object {
        const val FREE_SCRIPT_LIMIT = 3

        /**
         * Holds only the application context taken in getInstance, not the caller's context.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: ScriptViewModel? = null

        /**
         * The first caller creates the instance. Contexts passed to later calls are not used.
         */
        fun getInstance(context: Context): ScriptViewModel =
            instance ?: ScriptViewModel(context.applicationContext).also { instance = it }
    }
}
