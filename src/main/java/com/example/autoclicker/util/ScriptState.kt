/*
 * Names the four states a script can be in: idle, running, paused and stopped.
 */
package com.example.autoclicker.util

enum class ScriptState { IDLE, RUN, PAUSE, STOP }
