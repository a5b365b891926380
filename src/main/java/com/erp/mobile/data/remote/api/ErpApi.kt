/*
 * Declares the HTTP contract between the mobile client and the ERP server, covering auth,
 * dashboards, accounting, reports, master data, stock, sales, purchases, receipts, tasks and
 * commissions. Retrofit turns each suspend method into one request. @Path values fill URL
 * placeholders, @Query values become URL parameters and are dropped when null, and @Body or @Part
 * values become the request body. The interface holds no state, so each call stands alone. Replies
 * are decoded into typed DTOs, into an untyped JsonObject read by key, or handed back as a raw
 * ResponseBody for files and plain acknowledgements.
 */
package com.erp.mobile.data.remote.api

import com.erp.mobile.data.remote.dto.AccountingDashboardDto
import com.erp.mobile.data.remote.dto.AdminUpdatePurchaseRequest
import com.erp.mobile.data.remote.dto.AdminUpdateSaleRequest
import com.erp.mobile.data.remote.dto.AlertDto
import com.erp.mobile.data.remote.dto.AttributeMovementsRequest
import com.erp.mobile.data.remote.dto.AttributeMovementsResponse
import com.erp.mobile.data.remote.dto.CashAccountInput
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.CashAdjustmentRequest
import com.erp.mobile.data.remote.dto.CashTransferRequest
import com.erp.mobile.data.remote.dto.CommissionPayoutDto
import com.erp.mobile.data.remote.dto.CommissionPeriodInfoDto
import com.erp.mobile.data.remote.dto.CompleteTaskRequest
import com.erp.mobile.data.remote.dto.CreateCategoryRequest
import com.erp.mobile.data.remote.dto.CreateCustomerRequest
import com.erp.mobile.data.remote.dto.CreateProductRequest
import com.erp.mobile.data.remote.dto.CreatePurchaseRequest
import com.erp.mobile.data.remote.dto.CreateSaleRequest
import com.erp.mobile.data.remote.dto.CreateSalesTaskRequest
import com.erp.mobile.data.remote.dto.CreateSupplierRequest
import com.erp.mobile.data.remote.dto.CreateTransferRequest
import com.erp.mobile.data.remote.dto.CreateTransferTaskRequest
import com.erp.mobile.data.remote.dto.CreateUnitRequest
import com.erp.mobile.data.remote.dto.CreateWarehouseRequest
import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.CustomerFullDto
import com.erp.mobile.data.remote.dto.CustomerReceivablesDto
import com.erp.mobile.data.remote.dto.CustomerReportDetailDto
import com.erp.mobile.data.remote.dto.CustomerReportRowDto
import com.erp.mobile.data.remote.dto.CustomerReportsSummaryDto
import com.erp.mobile.data.remote.dto.DashboardDto
import com.erp.mobile.data.remote.dto.EmployeeLeaderboardDto
import com.erp.mobile.data.remote.dto.EmployeeProfileDto
import com.erp.mobile.data.remote.dto.ExpenseCategoryDto
import com.erp.mobile.data.remote.dto.ExpenseCategoryRequest
import com.erp.mobile.data.remote.dto.ExpenseDto
import com.erp.mobile.data.remote.dto.ExpenseSummaryDto
import com.erp.mobile.data.remote.dto.InventoryRowDto
import com.erp.mobile.data.remote.dto.LoginRequest
import com.erp.mobile.data.remote.dto.LoginResponse
import com.erp.mobile.data.remote.dto.OutstandingDto
import com.erp.mobile.data.remote.dto.PagedResponse
import com.erp.mobile.data.remote.dto.PayablesFullDto
import com.erp.mobile.data.remote.dto.ProductCategoryDto
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.ProductMediaDto
import com.erp.mobile.data.remote.dto.ProfitLossDto
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.data.remote.dto.PurchasesSummaryDto
import com.erp.mobile.data.remote.dto.ReceiptDetailDto
import com.erp.mobile.data.remote.dto.ReceiptSummaryDto
import com.erp.mobile.data.remote.dto.ReceivablesFullDto
import com.erp.mobile.data.remote.dto.RecordPaymentRequest
import com.erp.mobile.data.remote.dto.RecordPaymentResponse
import com.erp.mobile.data.remote.dto.RecordPurchasePaymentRequest
import com.erp.mobile.data.remote.dto.RecordPurchasePaymentResponse
import com.erp.mobile.data.remote.dto.ReportsDto
import com.erp.mobile.data.remote.dto.RevisionDetailDto
import com.erp.mobile.data.remote.dto.RevisionListItemDto
import com.erp.mobile.data.remote.dto.RevokeRequest
import com.erp.mobile.data.remote.dto.SaleDto
import com.erp.mobile.data.remote.dto.SalesSeriesDto
import com.erp.mobile.data.remote.dto.SalesTaskDto
import com.erp.mobile.data.remote.dto.StockInRequest
import com.erp.mobile.data.remote.dto.StockOutRequest
import com.erp.mobile.data.remote.dto.StockTransferDto
import com.erp.mobile.data.remote.dto.SupplierDto
import com.erp.mobile.data.remote.dto.SupplierFullDto
import com.erp.mobile.data.remote.dto.SupplierReportDetailDto
import com.erp.mobile.data.remote.dto.SupplierReportRowDto
import com.erp.mobile.data.remote.dto.SupplierReportsSummaryDto
import com.erp.mobile.data.remote.dto.TransferOutRequest
import com.erp.mobile.data.remote.dto.TransferTaskDto
import com.erp.mobile.data.remote.dto.TreasurySnapshotDto
import com.erp.mobile.data.remote.dto.UnitDto
import com.erp.mobile.data.remote.dto.UpdateCategoryRequest
import com.erp.mobile.data.remote.dto.UpdateNotesRequest
import com.erp.mobile.data.remote.dto.UpdateUnitRequest
import com.erp.mobile.data.remote.dto.UpdateWarehouseRequest
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.data.remote.dto.VoidReasonRequest
import com.erp.mobile.data.remote.dto.WarehouseDto
import com.erp.mobile.data.remote.dto.WhatsAppMessageDto
import com.erp.mobile.data.remote.dto.WhatsAppSendResponseDto
import com.erp.mobile.data.remote.dto.WhatsAppSendResultDto
import com.erp.mobile.data.remote.dto.WhatsAppSettingsDto
import com.erp.mobile.data.remote.dto.WhatsAppSettingsUpdate
import com.erp.mobile.data.remote.dto.ZakatConfigInput
import com.erp.mobile.ui.accounting.ZakatStatusDto
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Every method is suspend and returns the body type directly, so for a non-2xx status Retrofit
 * throws an HttpException instead of returning a value; callers must catch it.
 */
interface ErpApi {

    // ── Auth ──────────────────────────────────────────────────────
    @POST("api/auth/login")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    /**
     * No id is passed, so the server works out which user to return from the request alone.
     */
    @GET("api/auth/me")
    suspend fun me(): UserDto

    /**
     * There is no return type, so Retrofit discards the reply body and only a failing status
     * surfaces, as an exception.
     */
    @POST("api/auth/logout")
    suspend fun logout()

    // ── Dashboard / admin ────────────────────────────────────────
    @GET("api/dashboard")
    suspend fun dashboard(@Query("warehouse_id") warehouseId: Long? = null): DashboardDto

    /**
     * The whole list comes in one reply, with no page or filter parameter, unlike the paged
     * endpoints.
     */
    @GET("api/alerts")
    suspend fun alerts(): List<AlertDto>

    /**
     * Takes nothing and decodes the reply as a string map; a network error or error status comes
     * back as an exception.
     */
    @GET("api/ping")
    suspend fun ping(): Map<String, String>

    /**
     * Takes no filters, so every caller asks for the same scope of figures.
     */
    @GET("api/accounting/dashboard")
    suspend fun accountingDashboard(): AccountingDashboardDto

    /**
     * Has no warehouse or date parameter, so the snapshot cannot be narrowed from the client.
     */
    @GET("api/accounting/treasury")
    suspend fun accountingTreasury(): TreasurySnapshotDto

    /** Accounting accounts list. */
    @GET("api/accounting/accounts")
    suspend fun accountingAccounts(): List<CashAccountSummaryDto>

    /**
     * Returns the unfiltered receivables; customerReceivables narrows this to one customer by path
     * id.
     */
    @GET("api/accounting/receivables")
    suspend fun accountingReceivables(): ReceivablesFullDto

    /** Receivable balance for one customer. */
    @GET("api/accounting/receivables/customer/{id}")
    suspend fun customerReceivables(@Path("id") id: Long): CustomerReceivablesDto

    /**
     * Payables counterpart of accountingReceivables, also with no filters.
     */
    @GET("api/accounting/payables")
    suspend fun accountingPayables(): PayablesFullDto

    /**
     * from and to are sent as raw strings with no parsing here; a null bound is left out of the
     * URL.
     */
    @GET("api/accounting/profit-loss")
    suspend fun accountingProfitLoss(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ProfitLossDto

    /**
     * granularity defaults to "day" and is sent unless a caller passes null explicitly. For
     * example, accountingSalesSeries(warehouseId = 3) sends g=day&warehouse_id=3, while
     * accountingSalesSeries(granularity = null) sends no query at all.
     */
    @GET("api/accounting/sales-series")
    suspend fun accountingSalesSeries(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("g") granularity: String? = "day",
        @Query("warehouse_id") warehouseId: Long? = null,
        @Query("tier") tier: String? = null,
    ): SalesSeriesDto

    /** Attributes cash/bank/credit movements that lack an account or movement type. */
    @POST("api/accounting/movements/attribute")
    suspend fun attributeUnlinkedMovements(@Body body: AttributeMovementsRequest): AttributeMovementsResponse

    /** User-managed cash accounts. */
    @POST("api/accounting/accounts")
    suspend fun createCashAccount(@Body body: CashAccountInput): CashAccountSummaryDto

    /**
     * Takes the same CashAccountInput as createCashAccount, but the reply is an untyped JsonObject
     * instead of the account DTO, so typed account data has to be fetched again through
     * accountingAccounts.
     */
    @PUT("api/accounting/accounts/{id}")
    suspend fun updateCashAccount(
        @Path("id") id: Long,
        @Body body: CashAccountInput,
    ): JsonObject

    /**
     * The reply is read as a JsonObject, so callers pick any fields they need by key.
     */
    @DELETE("api/accounting/accounts/{id}")
    suspend fun deleteCashAccount(@Path("id") id: Long): JsonObject

    /**
     * Names one account through the path id, whereas createCashTransfer posts to a collection URL
     * where nothing is identified by the path.
     */
    @POST("api/accounting/accounts/{id}/transfer-out")
    suspend fun transferOutCashAccount(
        @Path("id") id: Long,
        @Body body: TransferOutRequest,
    ): JsonObject

    /**
     * Posted to the collection URL, so the CashTransferRequest body alone describes the transfer;
     * the reply is untyped and any id in it must be read by key.
     */
    @POST("api/accounting/transfers")
    suspend fun createCashTransfer(@Body body: CashTransferRequest): JsonObject

    /**
     * Voiding is a POST to a void sub-route that carries a VoidReasonRequest. The adjustment,
     * payment and receipt void calls use the same shape.
     */
    @POST("api/accounting/transfers/{id}/void")
    suspend fun voidCashTransfer(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    /**
     * Follows the same pattern as createCashTransfer: a typed request goes in and an untyped
     * JsonObject comes out.
     */
    @POST("api/accounting/adjustments")
    suspend fun createCashAdjustment(@Body body: CashAdjustmentRequest): JsonObject

    /**
     * The adjustment id comes from the path and the reason from the body; this call pairs with
     * createCashAdjustment.
     */
    @POST("api/accounting/adjustments/{id}/void")
    suspend fun voidCashAdjustment(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    /** Void a recorded sale instalment. */
    @POST("api/accounting/payments/{id}/void")
    suspend fun voidSalePayment(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    /** Void a recorded supplier receipt. */
    @POST("api/accounting/supplier-receipts/{id}/void")
    suspend fun voidSupplierReceipt(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    /** Void a recorded customer cash receipt. */
    @POST("api/accounting/customer-receipts/{id}/void")
    suspend fun voidCustomerReceipt(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    /** Void a recorded purchase instalment. */
    @POST("api/accounting/purchase-payments/{id}/void")
    suspend fun voidPurchasePayment(
        @Path("id") id: Long,
        @Body body: VoidReasonRequest,
    ): JsonObject

    // ── Zakat ───────────────────────────────────────────────────
    @GET("api/accounting/zakat")
    suspend fun zakatStatus(): ZakatStatusDto

    /**
     * Returns only a JsonObject, so zakatStatus must be called again to read the status back as a
     * typed ZakatStatusDto.
     */
    @POST("api/accounting/zakat/config")
    suspend fun updateZakatConfig(@Body body: ZakatConfigInput): JsonObject

    /**
     * All three filters are optional and null ones are dropped, so reports() with no arguments
     * sends a bare GET api/reports.
     */
    @GET("api/reports")
    suspend fun reports(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("warehouse_id") warehouseId: Long? = null,
    ): ReportsDto

    // ── Customer / supplier reports ─────────────────────────────
    @GET("api/reports/customers/summary")
    suspend fun customerReportsSummary(): CustomerReportsSummaryDto

    /**
     * page and perPage are non-null Ints with defaults, so both are always sent. For example,
     * customerReports(search = "tea") requests search=tea&page=1&per_page=30.
     */
    @GET("api/reports/customers")
    suspend fun customerReports(
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 30,
    ): PagedResponse<CustomerReportRowDto>

    /**
     * Only the id is required; from and to narrow the detail to a range and are omitted when null.
     */
    @GET("api/reports/customers/{id}")
    suspend fun customerReportDetail(
        @Path("id") id: Long,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): CustomerReportDetailDto

    /** Printable customer profile PDF. */
    @Streaming
    @GET("api/reports/customers/{id}/profile-pdf")
    suspend fun customerProfilePdf(
        @Path("id") id: Long,
        @Query("lang") lang: String? = null,
    ): ResponseBody

    /**
     * Supplier twin of customerReportsSummary, also with no parameters.
     */
    @GET("api/reports/suppliers/summary")
    suspend fun supplierReportsSummary(): SupplierReportsSummaryDto

    /**
     * Uses the same paging rule as customerReports: page and per_page are always sent, defaulting
     * to 1 and 30.
     */
    @GET("api/reports/suppliers")
    suspend fun supplierReports(
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 30,
    ): PagedResponse<SupplierReportRowDto>

    /**
     * Mirrors customerReportDetail for suppliers, with the same optional from and to bounds.
     */
    @GET("api/reports/suppliers/{id}")
    suspend fun supplierReportDetail(
        @Path("id") id: Long,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): SupplierReportDetailDto

    /** Printable supplier profile PDF. */
    @Streaming
    @GET("api/reports/suppliers/{id}/profile-pdf")
    suspend fun supplierProfilePdf(
        @Path("id") id: Long,
        @Query("lang") lang: String? = null,
    ): ResponseBody

    // ── Customers ────────────────────────────────────────────────
    @GET("api/customers")
    suspend fun customers(
        @Query("page") page: Int = 1,
        @Query("search") search: String? = null,
        @Query("per_page") perPage: Int? = null,
    ): PagedResponse<CustomerDto>

    /**
     * Returns CustomerFullDto for one customer, while createCustomer returns the separate
     * CustomerDto type.
     */
    @GET("api/customers/{id}")
    suspend fun customerFull(@Path("id") id: Long): CustomerFullDto

    /**
     * Replies with CustomerDto rather than the CustomerFullDto that updateCustomer returns, so the
     * two replies cannot be treated as one type.
     */
    @POST("api/customers")
    suspend fun createCustomer(@Body body: CreateCustomerRequest): CustomerDto

    /**
     * Reuses CreateCustomerRequest as the update body, so an update sends the same fields as a
     * create.
     */
    @PUT("api/customers/{id}")
    suspend fun updateCustomer(
        @Path("id") id: Long,
        @Body body: CreateCustomerRequest,
    ): CustomerFullDto

    /**
     * The raw ResponseBody belongs to the caller, who should close it even when the content is
     * ignored.
     */
    @DELETE("api/customers/{id}")
    suspend fun deleteCustomer(@Path("id") id: Long): ResponseBody

    @Streaming
    @GET("api/sales/{id}/invoice-pdf")
    suspend fun invoicePdf(@Path("id") id: Long): ResponseBody

    /** Sends the sale invoice over WhatsApp. */
    @POST("api/sales/{id}/whatsapp-invoice")
    suspend fun sendWhatsAppInvoice(
        @Path("id") id: Long,
        @Body body: JsonObject = JsonObject(emptyMap()),
    ): WhatsAppSendResponseDto

    /**
     * As with sendWhatsAppInvoice, the body defaults to an empty JsonObject, so a call with only
     * the sale id still posts a body.
     */
    @POST("api/sales/{id}/whatsapp-reminder")
    suspend fun sendWhatsAppReminder(
        @Path("id") id: Long,
        @Body body: JsonObject = JsonObject(emptyMap()),
    ): WhatsAppSendResponseDto

    /**
     * Lists the WhatsApp messages for the sale named by the path id, decoded as a plain list with
     * no paging.
     */
    @GET("api/sales/{id}/whatsapp-messages")
    suspend fun whatsAppMessages(@Path("id") id: Long): List<WhatsAppMessageDto>

    // ── Product categories ──────────────────────────────────────
    @GET("api/categories")
    suspend fun productCategories(): List<ProductCategoryDto>

    /**
     * Returns the created ProductCategoryDto, so the caller gets the new record without reloading
     * productCategories.
     */
    @POST("api/categories")
    suspend fun createProductCategory(
        @Body body: CreateCategoryRequest,
    ): ProductCategoryDto

    /**
     * The update has its own UpdateCategoryRequest type, unlike customers and suppliers, which
     * reuse their create request.
     */
    @PUT("api/categories/{id}")
    suspend fun updateProductCategory(
        @Path("id") id: Long,
        @Body body: UpdateCategoryRequest,
    ): ProductCategoryDto

    /**
     * The reply is a raw ResponseBody that the caller has to close.
     */
    @DELETE("api/categories/{id}")
    suspend fun deleteProductCategory(@Path("id") id: Long): ResponseBody

    // ── Expense categories ──────────────────────────────────────
    @GET("api/expense-categories")
    suspend fun expenseCategories(): List<ExpenseCategoryDto>

    /**
     * Expense categories use one ExpenseCategoryRequest type for both create and update.
     */
    @POST("api/expense-categories")
    suspend fun createExpenseCategory(
        @Body body: ExpenseCategoryRequest,
    ): ExpenseCategoryDto

    /**
     * Sends the same body type as createExpenseCategory to the category named by the path id.
     */
    @PUT("api/expense-categories/{id}")
    suspend fun updateExpenseCategory(
        @Path("id") id: Long,
        @Body body: ExpenseCategoryRequest,
    ): ExpenseCategoryDto

    /**
     * Returns a raw reply; a failing status surfaces as an exception, not in the body.
     */
    @DELETE("api/expense-categories/{id}")
    suspend fun deleteExpenseCategory(@Path("id") id: Long): ResponseBody

    // ── Expenses ────────────────────────────────────────────────
    @GET("api/expenses")
    suspend fun expenses(
        @Query("page") page: Int = 1,
        @Query("category_id") categoryId: Long? = null,
        @Query("search") search: String? = null,
        @Query("expense_type") expenseType: String? = null,
        @Query("warehouse_id") warehouseId: Long? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("per_page") perPage: Int? = null,
    ): PagedResponse<ExpenseDto>

    /**
     * Takes no parameters, so the list filters of expenses do not narrow this summary.
     */
    @GET("api/expenses/summary")
    suspend fun expensesSummary(): ExpenseSummaryDto

    /**
     * Amount, payment method and expense type are always sent. Every other part is nullable, and
     * Retrofit leaves a part out when it is null. An empty attachments list adds no file
     * parts. The attachment parts carry no name here, so each MultipartBody.Part must already hold
     * its own form-data name.
     */
    @Multipart
    @POST("api/expenses")
    suspend fun createExpense(
        @Part("amount") amount: RequestBody,
        @Part("payment_method") paymentMethod: RequestBody,
        @Part("expense_type") expenseType: RequestBody,
        @Part("category_id") categoryId: RequestBody? = null,
        @Part("cash_account_id") cashAccountId: RequestBody? = null,
        @Part("vendor") vendor: RequestBody? = null,
        @Part("description") description: RequestBody? = null,
        @Part("notes") notes: RequestBody? = null,
        @Part("paid_to_user_id") paidToUserId: RequestBody? = null,
        @Part("rent_period") rentPeriod: RequestBody? = null,
        @Part("expense_date") expenseDate: RequestBody? = null,
        @Part("commission_customer_id") commissionCustomerId: RequestBody? = null,
        @Part("commission_from") commissionFrom: RequestBody? = null,
        @Part("commission_to") commissionTo: RequestBody? = null,
        @Part("commission_rate_percent") commissionRatePercent: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>,
    ): ResponseBody

    /**
     * Returns the whole user list in one reply, with no paging.
     */
    @GET("api/users")
    suspend fun users(): List<UserDto>

    /**
     * preset defaults to "this_month" and is sent unless null is passed explicitly, in which case
     * the parameter is omitted.
     */
    @GET("api/employees/performance")
    suspend fun employeeLeaderboard(
        @Query("preset") preset: String? = "this_month",
    ): EmployeeLeaderboardDto

    /**
     * Follows the same preset rule as employeeLeaderboard, so with defaults a profile and the
     * leaderboard are asked for the same preset.
     */
    @GET("api/employees/performance/{id}")
    suspend fun employeeProfile(
        @Path("id") id: Long,
        @Query("preset") preset: String? = "this_month",
    ): EmployeeProfileDto

    // ── Warehouses ──────────────────────────────────────────
    @GET("api/warehouses")
    suspend fun warehouses(): List<WarehouseDto>

    /**
     * per_page is a non-null Int defaulting to 100, so it is always sent; search is omitted when
     * null.
     */
    @GET("api/warehouses/{id}/inventory")
    suspend fun warehouseInventory(
        @Path("id") id: Long,
        @Query("search") search: String? = null,
        @Query("per_page") perPage: Int = 100,
    ): PagedResponse<InventoryRowDto>

    /**
     * Returns the created WarehouseDto, so the caller has the new record without a refetch.
     */
    @POST("api/warehouses")
    suspend fun createWarehouse(@Body body: CreateWarehouseRequest): WarehouseDto

    /**
     * The update uses its own UpdateWarehouseRequest rather than the create request.
     */
    @PUT("api/warehouses/{id}")
    suspend fun updateWarehouse(
        @Path("id") id: Long,
        @Body body: UpdateWarehouseRequest,
    ): WarehouseDto

    /**
     * Returns a raw ResponseBody that the caller must close.
     */
    @DELETE("api/warehouses/{id}")
    suspend fun deleteWarehouse(@Path("id") id: Long): ResponseBody

    // ── Products ─────────────────────────────────────────────────
    @GET("api/products")
    suspend fun products(
        @Query("page") page: Int = 1,
        @Query("search") search: String? = null,
        @Query("per_page") perPage: Int? = null,
    ): PagedResponse<ProductDto>

    /**
     * Retrofit URL-encodes the code into the path, so characters such as '/' or spaces do not
     * split the route.
     */
    @GET("api/products/lookup/{code}")
    suspend fun lookupProduct(@Path("code") code: String): ProductDto

    /**
     * Fetches by numeric id, whereas lookupProduct resolves a code string.
     */
    @GET("api/products/{id}")
    suspend fun product(@Path("id") id: Long): ProductDto

    /**
     * Create and update share CreateProductRequest.
     */
    @POST("api/products")
    suspend fun createProduct(@Body body: CreateProductRequest): ProductDto

    /**
     * Sends the full CreateProductRequest, so an update carries every field a create does.
     */
    @PUT("api/products/{id}")
    suspend fun updateProduct(@Path("id") id: Long, @Body body: CreateProductRequest): ProductDto

    /**
     * Returns a raw reply that should be closed after use.
     */
    @DELETE("api/products/{id}")
    suspend fun deleteProduct(@Path("id") id: Long): ResponseBody

    // ── Product media ────────────────────────────────────────────
    @GET("api/products/{id}/media")
    suspend fun listProductMedia(@Path("id") id: Long): List<ProductMediaDto>

    /**
     * The media part has no name in its annotation, so the MultipartBody.Part passed in must
     * already carry its form-data name and file name.
     */
    @Multipart
    @POST("api/products/{id}/media")
    suspend fun uploadProductMedia(
        @Path("id") id: Long,
        @Part media: MultipartBody.Part,
    ): ResponseBody

    /**
     * Both ids fill the path, so a media item is deleted under its own product.
     */
    @DELETE("api/products/{id}/media/{mediaId}")
    suspend fun deleteProductMedia(
        @Path("id") id: Long,
        @Path("mediaId") mediaId: Long,
    ): ResponseBody

    // ── Units ────────────────────────────────────────────────────
    @GET("api/units")
    suspend fun listUnits(): List<UnitDto>

    /**
     * Returns the created UnitDto.
     */
    @POST("api/units")
    suspend fun createUnit(@Body body: CreateUnitRequest): UnitDto

    /**
     * The update has its own request type, UpdateUnitRequest.
     */
    @PUT("api/units/{id}")
    suspend fun updateUnit(@Path("id") id: Long, @Body body: UpdateUnitRequest): UnitDto

    /**
     * Returns a raw ResponseBody that the caller closes.
     */
    @DELETE("api/units/{id}")
    suspend fun deleteUnit(@Path("id") id: Long): ResponseBody

    // ── Suppliers ────────────────────────────────────────────────
    @GET("api/suppliers")
    suspend fun suppliers(): List<SupplierDto>

    /**
     * Returns the full record for one supplier, while suppliers returns an unpaged list of
     * SupplierDto.
     */
    @GET("api/suppliers/{id}")
    suspend fun supplierFull(@Path("id") id: Long): SupplierFullDto

    /**
     * Returns SupplierDto, while updateSupplier returns SupplierFullDto.
     */
    @POST("api/suppliers")
    suspend fun createSupplier(@Body body: CreateSupplierRequest): SupplierDto

    /**
     * Reuses CreateSupplierRequest as the update body, as updateCustomer does for customers.
     */
    @PUT("api/suppliers/{id}")
    suspend fun updateSupplier(
        @Path("id") id: Long,
        @Body body: CreateSupplierRequest,
    ): SupplierFullDto

    /**
     * Returns a raw ResponseBody that the caller closes.
     */
    @DELETE("api/suppliers/{id}")
    suspend fun deleteSupplier(@Path("id") id: Long): ResponseBody

    // ── WhatsApp settings ───────────────────────────────────────
    @GET("api/settings/whatsapp")
    suspend fun whatsAppSettings(): WhatsAppSettingsDto

    /**
     * Writes with a POST to the same URL that whatsAppSettings reads, and the reply is an untyped
     * JsonObject.
     */
    @POST("api/settings/whatsapp")
    suspend fun updateWhatsAppSettings(@Body body: WhatsAppSettingsUpdate): JsonObject

    @POST("api/settings/whatsapp/test")
    suspend fun testWhatsApp(@Body body: Map<String, @JvmSuppressWildcards String>): WhatsAppSendResponseDto

    // ── Inventory ────────────────────────────────────────────────
    @GET("api/inventory")
    suspend fun inventory(
        @Query("warehouse_id") warehouseId: Long? = null,
        @Query("page") page: Int = 1,
    ): PagedResponse<InventoryRowDto>

    /**
     * Stock-in and stock-out both reply with a raw ResponseBody, so new stock levels have to be
     * reloaded through inventory.
     */
    @POST("api/inventory/stock-in")
    suspend fun stockIn(@Body body: StockInRequest): ResponseBody

    /**
     * Handles the reply the same way as stockIn.
     */
    @POST("api/inventory/stock-out")
    suspend fun stockOut(@Body body: StockOutRequest): ResponseBody

    // ── Stock transfers ──────────────────────────────────────────
    @GET("api/transfers")
    suspend fun transfers(@Query("page") page: Int = 1): PagedResponse<StockTransferDto>

    /**
     * Fetches one transfer by path id.
     */
    @GET("api/transfers/{id}")
    suspend fun transfer(@Path("id") id: Long): StockTransferDto

    /**
     * The reply is raw rather than a StockTransferDto, so the created transfer has to be read back
     * through transfers or transfer.
     */
    @POST("api/transfers")
    suspend fun createTransfer(@Body body: CreateTransferRequest): ResponseBody

    // ── Statement / Outstanding ──────────────────────────────────
    @GET("api/customers/{id}/receipts")
    suspend fun customerReceipts(@Path("id") id: Long): List<ReceiptSummaryDto>

    /**
     * This is the GET side of the URL that createSupplierReceipt POSTs to.
     */
    @GET("api/suppliers/{id}/receipts")
    suspend fun supplierReceipts(@Path("id") id: Long): List<ReceiptSummaryDto>

    /**
     * Decoded into the OutstandingDto type that supplierOutstanding also uses.
     */
    @GET("api/customers/{id}/outstanding")
    suspend fun customerOutstanding(@Path("id") id: Long): OutstandingDto

    /**
     * Supplier twin of customerOutstanding.
     */
    @GET("api/suppliers/{id}/outstanding")
    suspend fun supplierOutstanding(@Path("id") id: Long): OutstandingDto

    // ── Sales ────────────────────────────────────────────────────
    @GET("api/sales")
    suspend fun sales(
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("payment_status") paymentStatus: String? = null,
    ): PagedResponse<SaleDto>

    /**
     * Fetches by numeric id, whereas lookupSale resolves a code.
     */
    @GET("api/sales/{id}")
    suspend fun sale(@Path("id") id: Long): SaleDto

    /**
     * The code is URL-encoded into the path, as in lookupProduct.
     */
    @GET("api/sales/lookup/{code}")
    suspend fun lookupSale(@Path("code") code: String): SaleDto

    /**
     * Returns the created SaleDto.
     */
    @POST("api/sales")
    suspend fun createSale(@Body body: CreateSaleRequest): SaleDto

    /**
     * This is the JSON form. recordSalePaymentWithFiles posts to the same URL as multipart so that
     * files can be attached.
     */
    @POST("api/sales/{id}/payments")
    suspend fun recordSalePayment(
        @Path("id") id: Long,
        @Body body: RecordPaymentRequest,
    ): RecordPaymentResponse

    /**
     * Same URL as recordSalePayment, but sent as multipart form fields so attachment files go in
     * the same request. Amount and method are always sent; a null cash account, reference or notes
     * part is left out.
     */
    @Multipart
    @POST("api/sales/{id}/payments")
    suspend fun recordSalePaymentWithFiles(
        @Path("id") id: Long,
        @Part("amount") amount: RequestBody,
        @Part("method") method: RequestBody,
        @Part("cash_account_id") cashAccountId: RequestBody?,
        @Part("reference") reference: RequestBody?,
        @Part("notes") notes: RequestBody?,
        @Part attachments: List<MultipartBody.Part>,
    ): RecordPaymentResponse

    /**
     * Revoking is a POST carrying a RevokeRequest body, and the reply comes back raw.
     */
    @POST("api/sales/{id}/revoke")
    suspend fun revokeSale(
        @Path("id") id: Long,
        @Body body: RevokeRequest,
    ): ResponseBody

    /** Admin edit of a sale. */
    @PUT("api/sales/{id}")
    suspend fun adminUpdateSale(
        @Path("id") id: Long,
        @Body body: AdminUpdateSaleRequest,
    ): ResponseBody

    /**
     * A PATCH to the notes sub-route, in contrast to the full PUT of adminUpdateSale.
     */
    @PATCH("api/sales/{id}/notes")
    suspend fun updateSaleNotes(
        @Path("id") id: Long,
        @Body body: UpdateNotesRequest,
    ): ResponseBody

    /**
     * The Kotlin parameter is saleId, but it fills the {id} placeholder.
     */
    @GET("api/sales/{id}/revisions")
    suspend fun saleRevisions(@Path("id") saleId: Long): List<RevisionListItemDto>

    /**
     * Takes two path values: the sale id and a revision id as listed by saleRevisions.
     */
    @GET("api/sales/{id}/revisions/{rev}")
    suspend fun saleRevision(
        @Path("id") saleId: Long,
        @Path("rev") revisionId: Long,
    ): RevisionDetailDto

    // ── Purchases ────────────────────────────────────────────────
    @GET("api/purchases")
    suspend fun purchases(
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("payment_status") paymentStatus: String? = null,
        @Query("supplier_id") supplierId: Long? = null,
        @Query("warehouse_id") warehouseId: Long? = null,
        @Query("search") search: String? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): PagedResponse<PurchaseDto>

    /**
     * Takes no filters, unlike purchases.
     */
    @GET("api/purchases/summary")
    suspend fun purchasesSummary(): PurchasesSummaryDto

    /**
     * Fetches one purchase by path id.
     */
    @GET("api/purchases/{id}")
    suspend fun purchase(@Path("id") id: Long): PurchaseDto

    /**
     * Returns the created PurchaseDto.
     */
    @POST("api/purchases")
    suspend fun createPurchase(@Body body: CreatePurchaseRequest): PurchaseDto

    /**
     * Follows the same revoke pattern as revokeSale: a POST with a RevokeRequest and a raw reply.
     */
    @POST("api/purchases/{id}/revoke")
    suspend fun revokePurchase(
        @Path("id") id: Long,
        @Body body: RevokeRequest,
    ): ResponseBody

    /** Admin edit of a purchase. */
    @PUT("api/purchases/{id}")
    suspend fun adminUpdatePurchase(
        @Path("id") id: Long,
        @Body body: AdminUpdatePurchaseRequest,
    ): ResponseBody

    /**
     * A notes-only PATCH, as for sales.
     */
    @PATCH("api/purchases/{id}/notes")
    suspend fun updatePurchaseNotes(
        @Path("id") id: Long,
        @Body body: UpdateNotesRequest,
    ): ResponseBody

    /**
     * purchaseId fills the {id} placeholder.
     */
    @GET("api/purchases/{id}/revisions")
    suspend fun purchaseRevisions(@Path("id") purchaseId: Long): List<RevisionListItemDto>

    /**
     * Takes the revision id as listed by purchaseRevisions.
     */
    @GET("api/purchases/{id}/revisions/{rev}")
    suspend fun purchaseRevision(
        @Path("id") purchaseId: Long,
        @Path("rev") revisionId: Long,
    ): RevisionDetailDto

    /**
     * This is the JSON form; recordPurchasePaymentWithFiles is the multipart form of the same URL.
     */
    @POST("api/purchases/{id}/payments")
    suspend fun recordPurchasePayment(
        @Path("id") id: Long,
        @Body body: RecordPurchasePaymentRequest,
    ): RecordPurchasePaymentResponse

    /**
     * Same URL as recordPurchasePayment, sent as multipart so files can be attached. Unlike the
     * sale variant, this one also carries a payment_date part. Amount and method are always sent;
     * a null optional part is left out.
     */
    @Multipart
    @POST("api/purchases/{id}/payments")
    suspend fun recordPurchasePaymentWithFiles(
        @Path("id") id: Long,
        @Part("amount") amount: RequestBody,
        @Part("method") method: RequestBody,
        @Part("payment_date") paymentDate: RequestBody?,
        @Part("cash_account_id") cashAccountId: RequestBody?,
        @Part("reference") reference: RequestBody?,
        @Part("notes") notes: RequestBody?,
        @Part attachments: List<MultipartBody.Part>,
    ): RecordPurchasePaymentResponse

    // ── Cash receipts + Tasks ────────────────────────────────────
    @POST("api/customers/{id}/receipts")
    @Multipart
    suspend fun createCustomerReceipt(
        @Path("id") id: Long,
        @Part("amount") amount: RequestBody,
        @Part("method") method: RequestBody,
        @Part("cash_account_id") cashAccountId: RequestBody?,
        @Part("reference") reference: RequestBody?,
        @Part("notes") notes: RequestBody?,
        @Part attachments: List<MultipartBody.Part>,
    ): ReceiptDetailDto

    /**
     * Takes the same parts as createCustomerReceipt and posts them under the supplier's path id.
     * Null optional parts are left out, and each attachment must already hold its form-data name.
     */
    @POST("api/suppliers/{id}/receipts")
    @Multipart
    suspend fun createSupplierReceipt(
        @Path("id") id: Long,
        @Part("amount") amount: RequestBody,
        @Part("method") method: RequestBody,
        @Part("cash_account_id") cashAccountId: RequestBody?,
        @Part("reference") reference: RequestBody?,
        @Part("notes") notes: RequestBody?,
        @Part attachments: List<MultipartBody.Part>,
    ): ReceiptDetailDto

    /**
     * Looks the receipt up by its own id, not by the customer's.
     */
    @GET("api/customer-receipts/{id}")
    suspend fun customerReceiptDetail(@Path("id") id: Long): ReceiptDetailDto

    /**
     * Streams the PDF, so the caller reads and closes the body; lang is dropped when null.
     */
    @GET("api/customer-receipts/{id}/pdf")
    @Streaming
    suspend fun customerReceiptPdf(
        @Path("id") id: Long,
        @Query("lang") lang: String? = null,
    ): ResponseBody

    /**
     * Sends no body, so the receipt is chosen by the path id alone. The reply is
     * WhatsAppSendResultDto, not the WhatsAppSendResponseDto of the sale sends.
     */
    @POST("api/customer-receipts/{id}/whatsapp-send")
    suspend fun customerReceiptSendWhatsApp(@Path("id") id: Long): WhatsAppSendResultDto

    /**
     * Supplier counterpart of customerReceiptDetail.
     */
    @GET("api/supplier-receipts/{id}")
    suspend fun supplierReceiptDetail(@Path("id") id: Long): ReceiptDetailDto

    /**
     * Streams like customerReceiptPdf, so the body must be closed after reading.
     */
    @GET("api/supplier-receipts/{id}/pdf")
    @Streaming
    suspend fun supplierReceiptPdf(
        @Path("id") id: Long,
        @Query("lang") lang: String? = null,
    ): ResponseBody

    /**
     * Same bodyless POST as customerReceiptSendWhatsApp.
     */
    @POST("api/supplier-receipts/{id}/whatsapp-send")
    suspend fun supplierReceiptSendWhatsApp(@Path("id") id: Long): WhatsAppSendResultDto

    /**
     * Only the status filter can be passed, and it is left out when null.
     */
    @GET("api/sales-tasks")
    suspend fun salesTasks(@Query("status") status: String? = null): PagedResponse<SalesTaskDto>

    /**
     * Fetches one sales task by path id.
     */
    @GET("api/sales-tasks/{id}")
    suspend fun salesTask(@Path("id") id: Long): SalesTaskDto

    /**
     * Returns the created SalesTaskDto.
     */
    @POST("api/sales-tasks")
    suspend fun createSalesTask(@Body body: CreateSalesTaskRequest): SalesTaskDto

    /**
     * Posts no body; the path id alone names the task, and the task comes back as a SalesTaskDto.
     */
    @POST("api/sales-tasks/{id}/accept")
    suspend fun acceptSalesTask(@Path("id") id: Long): SalesTaskDto

    /**
     * Completion takes a CompleteTaskRequest, the same body type that completeTransferTask uses.
     */
    @POST("api/sales-tasks/{id}/complete")
    suspend fun completeSalesTask(
        @Path("id") id: Long,
        @Body body: CompleteTaskRequest,
    ): SalesTaskDto

    /**
     * Uses the same status-only filter as salesTasks.
     */
    @GET("api/transfer-tasks")
    suspend fun transferTasks(@Query("status") status: String? = null): PagedResponse<TransferTaskDto>

    /**
     * Fetches one transfer task by path id.
     */
    @GET("api/transfer-tasks/{id}")
    suspend fun transferTask(@Path("id") id: Long): TransferTaskDto

    /**
     * Returns the created TransferTaskDto.
     */
    @POST("api/transfer-tasks")
    suspend fun createTransferTask(@Body body: CreateTransferTaskRequest): TransferTaskDto

    /**
     * A bodyless POST, as in acceptSalesTask.
     */
    @POST("api/transfer-tasks/{id}/accept")
    suspend fun acceptTransferTask(@Path("id") id: Long): TransferTaskDto

    /**
     * Shares CompleteTaskRequest with completeSalesTask.
     */
    @POST("api/transfer-tasks/{id}/complete")
    suspend fun completeTransferTask(
        @Path("id") id: Long,
        @Body body: CompleteTaskRequest,
    ): TransferTaskDto

    // ── Commissions ─────────────────────────────────────────────
    @GET("api/commissions")
    suspend fun commissions(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 30,
    ): PagedResponse<CommissionPayoutDto>

    /**
     * customerId is a non-null Long, so customer_id is always sent; from and to are dropped when
     * null.
     */
    @GET("api/commissions/period-info")
    suspend fun commissionPeriodInfo(
        @Query("customer_id") customerId: Long,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): CommissionPeriodInfoDto
}
