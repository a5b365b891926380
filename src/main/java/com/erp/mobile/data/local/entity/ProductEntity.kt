package com.erp.mobile.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product in the local catalogue cache. Prices are already parsed to numbers; retail and
 * wholesale prices are not stored.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: Long,
    val sku: String,
    val name: String,
    val description: String?,
    val barcode: String?,
    val qrCode: String?,
    val costPrice: Double,
    val landedCost: Double,
    val sellingPrice: Double,
    val taxRate: Double,
    val lowStockThreshold: Int,
    val isActive: Boolean,
    val trackStock: Boolean,
    val image: String?,
    val totalStock: Double?,
)
