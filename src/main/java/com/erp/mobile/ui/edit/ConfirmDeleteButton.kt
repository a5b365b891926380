/*
 * Renders the confirm action of a delete dialog as a composable function object that shares the
 * dialog flag with the dismiss button and forwards deletion to the view model.
 */
package com.erp.mobile.ui.edit

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.erp.mobile.R

// Confirms product deletion: closes the dialog and deletes the product.
internal class ConfirmDeleteButton(private val vm: EditProductVm, private val showDeleteConfirm: MutableState<Boolean>) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// The dialog flag is cleared before deletion is requested.
		TextButton(onClick = { showDeleteConfirm.value = false; vm.deleteProduct() }) {
			Text(stringResource(R.string.delete))
		}
	}
}
