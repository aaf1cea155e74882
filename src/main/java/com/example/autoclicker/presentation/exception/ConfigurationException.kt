package com.example.autoclicker.presentation.exception

/** Thrown when a script is saved under a name that is already saved. */
class ConfigurationException : Exception()
