package com.dallatro.easysetnew.utils

import android.os.Handler
import android.os.Looper

/**
 * One shared second counter: after start() the listener gets 1, 2, 3 ... once a second on the
 * main thread until stop(). builder() always returns the same instance.
 */
class TimeUtils private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ((Int) -> Unit)? = null
    private var count = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            count++
            listener?.invoke(count)
            // The listener may have called stop().
            if (running) handler.postDelayed(this, PERIOD_MS)
        }
    }

    fun setListener(listener: (Int) -> Unit): TimeUtils {
        this.listener = listener
        return this
    }

    // 从 0 开始重新计时
    fun start() {
        stop()
        running = true
        handler.postDelayed(tick, PERIOD_MS)
    }

    // 停止计时，计数清零
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
        count = 0
    }

    // 停止计时并去掉监听
    fun destroy() {
        stop()
        listener = null
    }

    companion object {
        private const val PERIOD_MS = 1000L
        private val instance by lazy { TimeUtils() }

        fun builder(): TimeUtils = instance
    }
}
