package com.erp.mobile.data

import com.erp.mobile.data.local.entity.ProductEntity
import com.erp.mobile.data.remote.dto.AlertDto
import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.DashboardDto
import com.erp.mobile.data.remote.dto.ExpenseDto
import com.erp.mobile.data.remote.dto.InventoryRowDto
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.data.remote.dto.SaleDto
import com.erp.mobile.data.remote.dto.SalesTaskDto
import com.erp.mobile.data.remote.dto.SupplierDto
import com.erp.mobile.data.remote.dto.TransferTaskDto
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.data.remote.dto.WarehouseDto
import com.erp.mobile.domain.model.Alert
import com.erp.mobile.domain.model.Customer
import com.erp.mobile.domain.model.Dashboard
import com.erp.mobile.domain.model.Expense
import com.erp.mobile.domain.model.InventoryRow
import com.erp.mobile.domain.model.Product
import com.erp.mobile.domain.model.Purchase
import com.erp.mobile.domain.model.Sale
import com.erp.mobile.domain.model.Supplier
import com.erp.mobile.domain.model.TaskRow
import com.erp.mobile.domain.model.User
import com.erp.mobile.domain.model.Warehouse

fun UserDto.toDomain() = User(id, name, email, roles, permissions)

/**
 * Amounts arrive as strings. Any text that does not parse as a number becomes 0.0, which looks the
 * same as a real zero.
 */
fun ProductDto.toDomain() = Product(
    id = id,
    sku = sku,
    name = name,
    description = description,
    barcode = barcode,
    qrCode = qrCode,
    costPrice = costPrice.toDoubleOrNull() ?: 0.0,
    landedCost = landedCost.toDoubleOrNull() ?: 0.0,
    sellingPrice = sellingPrice.toDoubleOrNull() ?: 0.0,
    retailPrice = retailPrice.toDoubleOrNull() ?: 0.0,
    wholesalePrice = wholesalePrice.toDoubleOrNull() ?: 0.0,
    lowStockThreshold = lowStockThreshold,
    totalStock = totalStock ?: 0.0,
    isActive = isActive,
    imagePath = image,
)

/**
 * Unlike the domain mapping, this stores the tax rate and trackStock but not the retail or
 * wholesale prices. totalStock stays nullable here.
 */
fun ProductDto.toEntity() = ProductEntity(
    id = id,
    sku = sku,
    name = name,
    description = description,
    barcode = barcode,
    qrCode = qrCode,
    costPrice = costPrice.toDoubleOrNull() ?: 0.0,
    landedCost = landedCost.toDoubleOrNull() ?: 0.0,
    sellingPrice = sellingPrice.toDoubleOrNull() ?: 0.0,
    taxRate = taxRate.toDoubleOrNull() ?: 0.0,
    lowStockThreshold = lowStockThreshold,
    isActive = isActive,
    trackStock = trackStock,
    image = image,
    totalStock = totalStock,
)

/**
 * A null totalStock becomes 0.0. Retail and wholesale prices are not set because the entity does
 * not hold them.
 */
fun ProductEntity.toDomain() = Product(
    id = id,
    sku = sku,
    name = name,
    description = description,
    barcode = barcode,
    qrCode = qrCode,
    costPrice = costPrice,
    landedCost = landedCost,
    sellingPrice = sellingPrice,
    lowStockThreshold = lowStockThreshold,
    totalStock = totalStock ?: 0.0,
    isActive = isActive,
    imagePath = image,
)

fun SaleDto.toDomain() = Sale(
    id = id,
    orderNumber = orderNumber,
    invoiceNumber = invoiceNumber,
    status = status,
    paymentStatus = paymentStatus,
    pricingTier = pricingTier,
    orderDate = orderDate,
    createdAt = createdAt,
    totalAmount = totalAmount.toDoubleOrNull() ?: 0.0,
    paidAmount = paidAmount.toDoubleOrNull() ?: 0.0,
    customerName = customer?.name,
    warehouseName = warehouse?.name,
)

fun DashboardDto.toDomain() = Dashboard(
    totalProducts = totalProducts,
    stockValue = totalStockValue.toDoubleOrNull() ?: 0.0,
    salesToday = salesToday.toDoubleOrNull() ?: 0.0,
    salesThisMonth = salesThisMonth.toDoubleOrNull() ?: 0.0,
    pendingInvoices = pendingInvoices,
    lowStockCount = lowStockCount,
    unresolvedAlerts = unresolvedAlerts,
)

fun WarehouseDto.toDomain() = Warehouse(id, name, code, isDefaultRetail)

fun CustomerDto.toDomain() = Customer(id, name, email, phone, isDefaultRetail)

fun InventoryRowDto.toDomain() = InventoryRow(
    id = id,
    productName = product?.name ?: "—",
    productSku = product?.sku ?: "—",
    warehouseName = warehouse?.name ?: "—",
    quantity = quantity.toDoubleOrNull() ?: 0.0,
    averageCost = averageCost.toDoubleOrNull() ?: 0.0,
)

fun AlertDto.toDomain() = Alert(
    id = id,
    type = type,
    severity = severity,
    message = title?.takeIf { it.isNotBlank() }?.let { "$it: $message" } ?: message,
    createdAt = createdAt,
    alertableType = alertableType,
    alertableId = alertableId,
)

fun SalesTaskDto.toDomain() = TaskRow(
    id = id,
    taskNumber = taskNumber,
    status = status,
    title = customer?.name ?: customerNameRaw ?: "Walk-in",
    subtitle = "Est. $$estimatedTotal",
    assignee = assignee?.name,
    acceptor = acceptor?.name,
)

fun TransferTaskDto.toDomain(): TaskRow {
    // A missing warehouse shows as "?", so the title reads like "Main → ?".
    val from = fromWarehouse?.name ?: "?"
    val to = toWarehouse?.name ?: "?"
    return TaskRow(
        id = id,
        taskNumber = taskNumber,
        status = status,
        title = "$from → $to",
        subtitle = null,
        assignee = assignee?.name,
        acceptor = acceptor?.name,
    )
}

fun ExpenseDto.toDomain() = Expense(
    id = id,
    referenceNumber = referenceNumber,
    expenseDate = expenseDate,
    amount = amount.toDoubleOrNull() ?: 0.0,
    currency = currency,
    vendor = vendor,
    description = description,
    paymentMethod = paymentMethod,
    categoryName = category?.name ?: "—",
    categoryColor = category?.color ?: "#64748b",
    warehouseName = warehouse?.name,
    payerName = payer?.name,
    expenseType = expenseType,
    rentPeriod = rentPeriod,
    paidToName = paidToUser?.name,
)

fun SupplierDto.toDomain() = Supplier(id, name, email, phone, contactPerson)

fun PurchaseDto.toDomain() = Purchase(
    id = id,
    referenceNumber = referenceNumber,
    status = status,
    purchaseDate = purchaseDate,
    totalAmount = totalAmount.toDoubleOrNull() ?: 0.0,
    paidAmount = paidAmount.toDoubleOrNull() ?: 0.0,
    currency = currency,
    paymentStatus = paymentStatus,
    supplierName = supplier?.name,
    warehouseName = warehouse?.name,
)
