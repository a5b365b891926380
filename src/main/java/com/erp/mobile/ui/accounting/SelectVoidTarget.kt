/*
 * A no-argument callback that, when invoked, writes its movement into the shared voidTarget state,
 * replacing any earlier value.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.runtime.MutableState
import com.erp.mobile.data.remote.dto.MovementDto

internal class SelectVoidTarget(
    private val movement: MovementDto,
    private val voidTarget: MutableState<MovementDto?>
) : Function0<Unit> {
    override fun invoke() {
        voidTarget.value = movement
    }
}
