/*
 * Stores a PreviewAdapter straight into the adapter field of a PreviewFragment.
 */
package com.syvavel.weather.presentation.preview;

public final class PreviewFragmentInjector {
    public static void injectAdapter(PreviewFragment instance, PreviewAdapter adapter) {
        instance.adapter = adapter;
    }
}
