package com.erp.mobile.ui.create

import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.SupplierDto
import com.erp.mobile.data.remote.dto.WarehouseDto

/** Reference data a form needs to populate its pickers. [loading] starts out true; [error] holds
 * an optional error message. */
data class FormPrereqs(
    val loading: Boolean = true,
    val warehouses: List<WarehouseDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val customers: List<CustomerDto> = emptyList(),
    val suppliers: List<SupplierDto> = emptyList(),
    val error: String? = null,
)
