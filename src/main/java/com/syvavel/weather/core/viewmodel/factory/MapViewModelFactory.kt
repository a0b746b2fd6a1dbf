package com.syvavel.weather.core.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * This factory looks up the viewmodel providers supplied via dagger
 * and gets the viewmodel from them.
 */
class MapViewModelFactory constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * Lookup order: an exact key match first, then the first key that is a subtype of the
     * requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // first look for a provider registered for exactly this class
        var creator = creators[modelClass]
        if (creator == null) {
            // otherwise take the first provider whose class is a subtype of the requested one
            for (entry in creators.entries) {
                // When several subtypes match, map iteration order decides which provider is used.
                if (modelClass.isAssignableFrom(entry.key)) {
                    creator = entry.value
                    break
                }
            }
        }

        // Unregistered classes fail here instead of returning null.
        if (creator == null) {
            throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }

        // Any failure inside the provider reaches callers wrapped in a RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // on exception of the creator we have provided then throw
            throw RuntimeException(e)
        }

    }
}
