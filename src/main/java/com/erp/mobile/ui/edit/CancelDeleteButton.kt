/*
 * Renders the dismiss action of a delete confirmation as a composable function object, so it can
 * be passed wherever a button lambda is expected.
 */
package com.erp.mobile.ui.edit

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.erp.mobile.R

// Closes the delete confirmation dialog without deleting.
internal class CancelDeleteButton(private val showDeleteConfirm: MutableState<Boolean>) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// Only clears the shared dialog flag; no deletion is requested.
		TextButton(onClick = { showDeleteConfirm.value = false }) {
			Text(stringResource(R.string.cancel))
		}
	}
}
