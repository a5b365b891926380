package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.MovementDto

/** Sección Tesorería: cuentas de efectivo y banco, registro de operaciones (transferencia
 * interna, ajuste, atribución de saldos sin vincular), movimientos recientes y su anulación.
 * Las acciones de registro y anulación sólo se muestran con [canManage]. */
@Composable
internal fun TreasurySection(
    viewModel: AccountingViewModel,
    canManage: Boolean,
    onOpenSale: (Long) -> Unit,
    onOpenPurchase: (Long) -> Unit,
    onOpenExpense: (Long) -> Unit,
    onOpenTransfer: (Long) -> Unit,
    treasuryState: State<AccountingViewModel.TreasuryState>,
    showTransferState: MutableState<Boolean>,
    showAdjustState: MutableState<Boolean>,
    showAttributeState: MutableState<Boolean>,
    voidTargetState: MutableState<MovementDto?>,
) {
    val state by treasuryState
    // Qué diálogos de operación están abiertos y, aparte, el movimiento a anular.
    var showTransfer by showTransferState
    var showAdjust by showAdjustState
    var showAttribute by showAttributeState
    var voidTarget by voidTargetState
    // Nothing renders until treasury data is loaded, not even open dialogs. The dialog flags live
    // in state passed in from outside, so they are kept and the dialogs show again once data
    // arrives.
    val data = state.data ?: return

    // Each operation dialog gets the full account list, and dismissing it clears only its own
    // flag.
    if (showTransfer) {
        TreasuryTransferDialog(
            accounts = data.accounts,
            onDismiss = { showTransfer = false },
            onSubmit = viewModel::createTransfer,
        )
    }
    if (showAdjust) {
        TreasuryAdjustDialog(
            accounts = data.accounts,
            onDismiss = { showAdjust = false },
            onSubmit = viewModel::createAdjustment,
        )
    }
    if (showAttribute) {
        TreasuryAttributeDialog(
            accounts = data.accounts,
            onDismiss = { showAttribute = false },
            onSubmit = viewModel::attributeUnlinked,
        )
    }
    // The void dialog stays open while voidTarget is non-null and closes when it is cleared. Only
    // purchase_payment, sale_payment, transfer and adjustment map to a void call; any other
    // entityType reports failure through onResult(false, null).
    voidTarget?.let { mv ->
        TreasuryVoidDialog(
            movement = mv,
            onDismiss = { voidTarget = null },
            onConfirm = { reason, onResult ->
                val id = mv.entityId ?: return@TreasuryVoidDialog
                when (mv.entityType) {
                    "purchase_payment" -> viewModel.voidPurchasePayment(id, reason, onResult)
                    "sale_payment" -> viewModel.voidSalePayment(id, reason, onResult)
                    "transfer" -> viewModel.voidTransfer(id, reason, onResult)
                    "adjustment" -> viewModel.voidAdjustment(id, reason, onResult)
                    else -> onResult(false, null)
                }
            },
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Secundarias planas: una sola grilla, sin texto corrido.
        item {
            // Four tiles in two columns make two rows.
            MiniGrid(cols = 2) {
                ErpMetricTile(label = "Saldo total", value = formatAmount(data.total), accent = accentSuccess, modifier = Modifier.fillMaxWidth(), contentPadding = 0.dp)
                ErpMetricTile(label = "Cuentas", value = data.accounts.size.toString(), modifier = Modifier.fillMaxWidth(), contentPadding = 0.dp)
                ErpMetricTile(label = "Por conciliar", value = data.unlinkedCount.toString(), accent = accentWarning, modifier = Modifier.fillMaxWidth(), contentPadding = 0.dp)
                ErpMetricTile(label = "Saldos sin vincular", value = formatAmount(data.unlinkedTotal), accent = accentError, modifier = Modifier.fillMaxWidth(), contentPadding = 0.dp)
            }
        }

        // --- Registro de operaciones ---
        // Sólo con permiso de gestión; el resto consulta.
        if (canManage) {
            item {
                SectionHeader("Registrar operaciones")
                FlatActionRow {
                    ErpButton(
                        text = "Transferencia",
                        variant = ErpButtonVariant.Secondary,
                        modifier = Modifier.weight(1f),
                        onClick = { showTransfer = true },
                    )
                    ErpButton(
                        text = "Ajuste",
                        variant = ErpButtonVariant.Secondary,
                        modifier = Modifier.weight(1f),
                        onClick = { showAdjust = true },
                    )
                }
                // The attribute action shows only while unlinked payments exist; zero hides it.
                // Its label repeats their total, the figure of the last tile.
                if (data.unlinkedCount > 0) {
                    ErpButton(
                        text = "Atribuir saldos sin vincular (${formatAmount(data.unlinkedTotal)})",
                        variant = ErpButtonVariant.Ghost,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { showAttribute = true },
                    )
                }
            }
        }

        item { SectionHeader("Cuentas de efectivo y banco") }
        items(data.accounts) { a -> TreasuryAccountCard(a) }

        // The header and list are left out entirely when there are no recent movements.
        if (data.recentMovements.isNotEmpty()) {
            item { SectionHeader("Movimientos recientes") }
            items(data.recentMovements) { m ->
                // La dirección del movimiento es semántica (entró/salió): verde para
                // entrada, rojo para salida, "--" en neutro para signo 0 o inesperado.
                val color = when { m.sign > 0 -> accentSuccess; m.sign < 0 -> accentError; else -> TextNeutral400 }
                // The direction mark comes only from m.sign, not from the sign of amountGtq. For
                // example, sign 1 with amount 50 shows "+ 50", and sign 0 shows "-- 50".
                val sign = if (m.sign > 0) "+" else if (m.sign < 0) "-" else "--"
                // A movement counts as imported if either referenceType or entityType is
                // "imported". An imported movement gets its own label, no balance footer and no
                // navigation.
                val imported = m.type == "imported" || m.entityType == "imported"
                // Los movimientos importados se rotulan aparte para que nadie los lea como
                // efectivo recibido o gastado.
                val catLabel = if (imported) "Historial importado" else movCategoryLabel(m.type)
                // Saldo anterior y saldo después, sólo para movimientos no importados.
                val balanceFooter: (@Composable () -> Unit)? = if (!imported) {
                    {
                        Text(
                            text = "Antes ${formatAmount(m.balanceBefore)} · Después ${formatAmount(m.balanceAfter)}",
                            style = MaterialTheme.typography.labelSmall,
                            color = TextNeutral400,
                        )
                    }
                } else null
                // Navega al origen del movimiento solo cuando no es importado.
                val onNav: (() -> Unit)? = if (imported) null else {
                    {
                        // A null entityId makes a tap do nothing. A payment and its parent
                        // document open the same screen, so "sale_payment" and "sale" both open
                        // the sale.
                        val id = m.sourceId ?: m.entityId
                        when (m.entityType) {
                            "sale_payment", "sale" -> if (id != null) onOpenSale(id)
                            "purchase_payment", "purchase" -> if (id != null) onOpenPurchase(id)
                            "expense" -> if (id != null) onOpenExpense(id)
                            "transfer" -> if (id != null) onOpenTransfer(id)
                            else -> Unit // adjustment/imported: sin vista de origen, solo anular.
                        }
                    }
                }
                // The no-break space keeps the sign and the amount on one line. The void action is
                // offered only when canManage holds and isVoidableMovement accepts the movement.
                // Otherwise onDetail is null.
                ErpListRow(
                    title = m.accountName,
                    subtitle = m.reference,
                    trailing = "$sign\u00A0${formatAmount(m.amount)}",
                    trailingColor = color,
                    type = catLabel,
                    footer = balanceFooter,
                    onClick = onNav, // toda la línea del movimiento abre su origen
                    onDetail = if (canManage && isVoidableMovement(m)) {
                        { voidTarget = m }
                    } else null,
                    detailLabel = "Anular",
                )
            }
        }
    }
}
