/*
 * Packs many unrelated callback and delegate roles into one class. Each constructor stores a
 * single target object, and most methods cast target to the type their role needs, then forward to
 * it or change it. The constructor used therefore decides which methods work, and a method meant
 * for another role fails at its cast. Every constructor sets kind, but only kind 24 changes
 * behaviour, giving equals, hashCode and toString value semantics based on the wrapped z.g_2.
 * Several overrides are empty so the class can satisfy interfaces whose callbacks it ignores.
 */
package app.proxy

import H3.u_2
import H3.x
import M1.H7
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.util.Size
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.impl.c0_2
import androidx.camera.core.impl.k0
import io.flutter.plugin.editing.i_2
import j0.W_2
import j0.Y
import j0.g0_2
import j0.h0_2
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import s4.q_2
import z3.h

class ProxyHandler : k.n_2, l.B_2, o1.b_2, o3.b_2, s4.d_2, k0, D.c_2, I3.f_2 {
    private val kind: Int
    private var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 11 gets a plain Object, and 18 and 19 get the quirk looked up by class, which may
        // be null. Any other kind gets a q_2 seeded with h0_2.b, the starting value that
        // updateState replaces.
        target = when (kind) {
            11 -> Any()
            18 -> v.a_2.a.k(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
            19 -> v.a_2.a.k(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            else -> q_2(h0_2.b)
        }
    }

    constructor(enabled: Boolean) {
        kind = 5
        target = AtomicBoolean(enabled)
    }

    constructor(quirks: G2.c_2) {
        kind = 17
        // target is null when no AeFpsRangeLegacyQuirk is present; otherwise it is the quirk's a
        // field.
        val quirk = quirks.k(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?
        target = quirk?.a
    }

    constructor(size: Size, rect: Rect, rotationDegrees: Int) {
        kind = 24
        // The z.g_2 built here is what equals, hashCode and toString compare and print for kind
        // 24.
        target = z.g_2(size, rect, rotationDegrees)
    }

    constructor(block: suspend s4.e.() -> Unit) {
        kind = 12
        target = block
    }

    override fun B(value: Int) {
        // no-op
    }

    override fun C() {
        // Sends the bytes of q3.a_2.c to the c0_2 target, and t does the same with q3.a_2.d.
        val cmd = q3.a_2.c.toByteArray()
        (target as c0_2).j(cmd, cmd.size)
    }

    override fun D(index: Int, offset: Float) {
        // no-op
    }

    fun getState(): g0_2 {
        return (target as q_2).a() as g0_2
    }

    fun startInput(clientId: Int, configuration: u_2) {
        val plugin = target as io.flutter.plugin.editing.j_2
        // Order matters here. d() runs first. The old h receives e(plugin) before it is replaced
        // by a new f_2 built from the autofill M and the view. Only the new h receives a(plugin),
        // at the end.
        plugin.d()
        plugin.f = configuration
        plugin.e = J2.b_2(i_2.FRAMEWORK_CLIENT, clientId)
        plugin.h.e(plugin)
        val autofill = configuration.j
        plugin.h = io.flutter.plugin.editing.f_2(autofill?.M, plugin.a)
        plugin.e(configuration)
        // Setting i forces the next updateEditingState call to restart input. Clearing m drops
        // stale bounds until updateTransform runs again.
        plugin.i = true
        if (plugin.e.b == i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.p = false
        }
        plugin.m = null
        plugin.h.a(plugin)
    }

    fun updateTransform(width: Double, height: Double, matrix: DoubleArray) {
        val plugin = target as io.flutter.plugin.editing.j_2
        val extents = DoubleArray(4)
        // The matrix is read as 16 entries. When entries 3 and 7 are zero and entry 15 is 1, the
        // matrix counts as affine. The origin's position is the translation divided by entry 15.
        val isAffine = matrix[3] == 0.0 && matrix[7] == 0.0 && matrix[15] == 1.0
        val translateX = matrix[12]
        val perspective = matrix[15]
        // extents holds left, right, top and bottom, starting at the projected origin. The other
        // three corners are then passed to bounds.h, which holds the same array.
        extents[0] = translateX / perspective
        extents[1] = extents[0]
        extents[2] = matrix[13] / perspective
        extents[3] = extents[2]
        val bounds = A.l_2()
        bounds.H = isAffine
        bounds.L = matrix
        bounds.M = extents
        bounds.h(width, 0.0)
        bounds.h(width, height)
        bounds.h(0.0, height)
        // Logical units are scaled by density: left and top truncate, while right and bottom round
        // up. For example, 10.2 to 50.3 at density 2 gives 20 to 101.
        val density = plugin.a.context.resources.displayMetrics.density.toDouble()
        plugin.m = Rect(
            (extents[0] * density).toInt(),
            (extents[2] * density).toInt(),
            Math.ceil(extents[1] * density).toInt(),
            Math.ceil(extents[3] * density).toInt()
        )
    }

    fun updateEditingState(state: x) {
        val plugin = target as io.flutter.plugin.editing.j_2
        val view: View = plugin.a
        // When no restart is pending, one is needed only if the old state had a non-empty
        // composing range [d, e) whose elements differ from the new state's range. Equal length
        // with identical elements sets i to false. For example, old range 3..5 and new range 0..2
        // holding the same two elements leave i false.
        if (!plugin.i) {
            val oldEditable = plugin.o
            if (oldEditable != null) {
                val start = oldEditable.d
                if (start >= 0) {
                    val end = oldEditable.e
                    if (end > start) {
                        var composingChanged = true
                        val length = end - start
                        if (length == state.e - state.d) {
                            var i = 0
                            while (true) {
                                if (i >= length) {
                                    composingChanged = false
                                    break
                                }
                                if (oldEditable.a[i + start] != state.a[i + state.d]) {
                                    break
                                }
                                i++
                            }
                        }
                        plugin.i = composingChanged
                    }
                }
            }
        }
        // The new state is stored and passed to h.f before the restart check runs.
        plugin.o = state
        plugin.h.f(state)
        if (plugin.i) {
            plugin.b.restartInput(view)
            plugin.i = false
        }
    }

    fun onFocusChanged(platformViewId: Int, hasFocus: Boolean) {
        val plugin = target as io.flutter.plugin.editing.j_2
        // Gaining focus marks the client as a virtual-display platform view and restarts input at
        // once. Losing focus marks it as a physical-display one and clears j.
        if (hasFocus) {
            val view: View = plugin.a
            view.requestFocus()
            plugin.e = J2.b_2(i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW, platformViewId)
            plugin.b.restartInput(view)
            plugin.i = false
        } else {
            plugin.e = J2.b_2(i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, platformViewId)
            plugin.j = null
        }
    }

    fun updateState(newState: g0_2) {
        // Reads the current value and retries until d(before, after) succeeds, so a concurrent
        // change makes it recompute from the fresh value. Y or h0_2.b is replaced outright, and
        // W_2 is never replaced. For c_2, whichever value has the larger a wins: current a = 3
        // with new a = 5 gives new, while new a = 2 keeps current. A null current value throws.
        while (true) {
            val stateFlow = target as q_2
            val old = stateFlow.a()
            val current = old as g0_2?
            val newValue = when {
                current is Y || current == h0_2.b -> newState
                current is j0.c_2 -> if (newState.a > current.a) newState else current
                current is W_2 -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // Null is swapped for t4.k_2.a on both sides before d is called.
            val nullSymbol = t4.k_2.a
            val before = old ?: nullSymbol
            val after = newValue ?: nullSymbol
            if (stateFlow.d(before, after)) {
                return
            }
        }
    }

    override fun d(menu: k.i_2, closeAll: Boolean) {
        // A k.s_2 menu first gets w.j().c(false). The close is then forwarded to the presenter's V
        // when one is attached.
        if (menu is k.s_2) {
            menu.w.j().c(false)
        }
        val callback = (target as l.j_2).V
        callback?.d(menu, closeAll)
    }

    override fun equals(other: Any?): Boolean {
        // Only kind 24 compares by the wrapped z.g_2. hashCode follows the same rule, so equal
        // instances hash alike.
        return if (kind == 24) {
            other is ProxyHandler && other.kind == 24 && (target as z.g_2) == other.target
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return if (kind == 24) {
            (target as z.g_2).hashCode()
        } else {
            super.hashCode()
        }
    }

    override fun j(options: I3.l_2): U0.i_2 {
        // j, o, r, v and z all forward to the h target. v passes a null task queue and z passes a
        // null callback.
        return (target as h).j(options)
    }

    override fun o(channel: String, message: ByteBuffer?, callback: I3.e?) {
        (target as h).o(channel, message, callback)
    }

    /**
     * A failure closes the z.K_2 target, and success needs no action.
     */
    override fun onFailure(throwable: Throwable) {
        (target as z.K_2).close()
    }

    override fun onSuccess(result: Any?) {
        // no-op
    }

    override fun p(value: Int) {
        // no-op
    }

    override fun q(): androidx.camera.core.impl.K_2 {
        return target as androidx.camera.core.impl.K_2
    }

    override fun r(channel: String, handler: I3.d_2?, taskQueue: U0.i_2?) {
        (target as h).r(channel, handler, taskQueue)
    }

    override fun reset() {
        H7.b(
            "device.reset",
            "",
            target as c0_2
        )
    }

    override fun s(): Any? {
        val initializer = target as m1.h
        // Inside one transaction, reads the distinct transport_contexts rows that have at least
        // one row in events. endTransaction runs in finally, so a failed query leaves no
        // transaction open.
        val database = (initializer.b as n1.h).a()
        database.beginTransaction()
        val list = try {
            val rawQuery = database.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()
            )
            val contexts = n1.h.j(rawQuery, n1.e.H) as List<h1.b_2>
            database.setTransactionSuccessful()
            contexts
        } finally {
            database.endTransaction()
        }
        // Each context is handed to initializer.c.a with 1 and false only after the transaction
        // has ended. The method returns null.
        for (context in list) {
            initializer.c.a(context, 1, false)
        }
        return null
    }

    override fun t() {
        val cmd = q3.a_2.d.toByteArray()
        (target as c0_2).j(cmd, cmd.size)
    }

    override fun toString(): String {
        return if (kind == 24) {
            (target as z.g_2).toString()
        } else {
            super.toString()
        }
    }

    override fun v(channel: String, handler: I3.d_2?) {
        (target as h).r(channel, handler, null)
    }

    override suspend fun x(collector: s4.e) {
        // The collector is wrapped with the caller's coroutine context, and the block runs with
        // the wrapper as receiver. k() runs in finally, even when the block throws or is
        // cancelled.
        val safeCollector = t4.l_2(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend s4.e.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.k()
        }
    }

    override fun y(menu: k.i_2): Boolean {
        val presenter = target as l.j_2
        // The presenter's own M menu is not handled here, and any other menu must be a k.s_2.
        if (menu === presenter.M) {
            return false
        }
        // Fails fast when the submenu has no item
        (menu as k.s_2).x.javaClass
        // The result is the attached V's answer, or false when none is attached.
        val attached = presenter.V
        return if (attached != null) attached.y(menu) else false
    }

    override fun z(channel: String, message: ByteBuffer?) {
        (target as h).o(channel, message, null)
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(characteristics: t.j_2): ProxyHandler {
            // Returns a kind-15 handler wrapping the converted profiles only on API 33 and above,
            // and only when the characteristics report dynamic range profiles. In every other case
            // it returns u.d_2.a.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val dynamicRangeProfiles = characteristics.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (dynamicRangeProfiles != null) {
                    d0.c_2.g(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    )
                    ProxyHandler(u.c_2(dynamicRangeProfiles), 15)
                } else {
                    u.d_2.a
                }
            } else {
                u.d_2.a
            }
        }
    }
}
