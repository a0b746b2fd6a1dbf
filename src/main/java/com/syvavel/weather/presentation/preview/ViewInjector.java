package com.syvavel.weather.presentation.preview;

public final class ViewInjector {
    /**
     * Assigns the package-visible adapter field, so this class must stay in PreviewFragment's
     * package.
     */
    public static void injectState(PreviewFragment to , PreviewAdapter adapter) {
        to.adapter = adapter;
    }
}
