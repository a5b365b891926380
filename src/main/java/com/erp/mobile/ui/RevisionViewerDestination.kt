/*
 * Shows one revision of a record. The mode, parent id and revision id come from the back-stack
 * entry's arguments, and back pops the back stack.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.revisions.RevisionViewerScreen

internal class RevisionViewerDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The mode string is passed to the screen as its entity. A missing bundle or a missing
        // mode key means nothing is drawn.
        val entity = entry.arguments?.getString("mode") ?: return
        // Once a bundle exists, getLong never returns null. A missing parentId or revisionId key
        // reads as 0.
        val parentId = entry.arguments?.getLong("parentId") ?: return
        val revisionId = entry.arguments?.getLong("revisionId") ?: return
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        RevisionViewerScreen(entity = entity, parentId = parentId, revisionId = revisionId, onBack = onBack)
    }
}
