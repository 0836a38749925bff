package com.velvevo.game

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Minimal [DisposableEffectResult] that removes an observer from the lifecycle
 * when the effect is disposed.
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Without this on dispose, the observer stays registered and keeps receiving lifecycle events
     * after the effect leaves composition.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
