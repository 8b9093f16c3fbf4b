package billing.impl;

/**
 * Holds no state; its only method never returns normally.
 */
public final class EnabledStateHelper {
    public final void onEnabledChanged(boolean enabled) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
