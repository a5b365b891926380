/*
 * Draws one cell of a lazy grid of product media, reading the item by index from the view model's
 * current state on each composition. Videos show a placeholder glyph, and every other type loads
 * its URL through Coil, cropped to fill the square. A delete control in the top-end corner calls
 * the view model unless the item's id is already in the deleting set; in that case it shows a
 * spinner.
 */
package com.erp.mobile.ui.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.erp.mobile.R

// Grid cell for one product media item: preview, main badge and delete button.
internal class EditProductMediaItemContent(
	private val state: State<EditProductVm.S>,
	private val vm: EditProductVm,
) : @Composable (LazyGridItemScope, Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyGridItemScope, idx: Int) {
		// idx must be within state.value.media, since an out-of-range index makes the list lookup
		// throw.
		val item = state.value.media[idx]
		// This one flag drives both the spinner and the click guard below, so further taps while a
		// delete is pending do nothing.
		val isDeleting = item.id in state.value.deletingMedia
		Box(
			modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surface),
			contentAlignment = Alignment.TopStart,
		) {
			// Only the exact string "video" selects the placeholder; any other type value goes to
			// the image loader.
			if (item.type == "video") {
				Box(modifier = Modifier.fillMaxSize().background(Color(0xFF1E293B)), contentAlignment = Alignment.Center) {
					Text(text = "▶", color = Color.White, fontSize = 32.sp)
				}
			} else {
				AsyncImage(model = item.url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
			}
			if (item.isMain) {
				val mainBadgeColor = Color(0xCC10B981)
				// Rounded only at its bottom-end so the badge fits into the cell's clipped
				// top-start corner.
				Surface(modifier = Modifier.align(Alignment.TopStart), shape = RoundedCornerShape(bottomEnd = 8.dp), color = mainBadgeColor) {
					Text(text = stringResource(R.string.main), color = Color.White)
				}
			}
			val deleteButtonColor = Color(0xCC000000)
			Surface(onClick = { if (!isDeleting) vm.deleteMedia(item.id) }, modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(22.dp), shape = CircleShape, color = deleteButtonColor) {
				if (isDeleting) {
					CircularProgressIndicator(modifier = Modifier.size(14.dp), color = Color.White, strokeWidth = 1.5.dp)
				} else {
					Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(R.string.delete), tint = Color.White, modifier = Modifier.size(12.dp))
				}
			}
		}
	}
}
