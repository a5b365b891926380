/*
 * Collects route names as string constants in one object, grouped by feature, so callers share the
 * same values instead of repeating literals. Every value here differs from every other, and none
 * of them carries an argument placeholder. Because they are const val, their values are inlined
 * into callers at compile time.
 */
package com.erp.mobile.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val DASHBOARD = "dashboard"
    const val PRODUCTS = "products"
    const val ACCOUNTING = "accounting"
    const val PRODUCT_CREATE = "product-create"
    const val PRODUCT_DETAIL = "product-detail"
    const val PRODUCT_EDIT = "product-edit"
    const val REVISION = "revision"
    const val ALERTS = "alerts"

    // Stock ops
    const val STOCK_IN = "stock-in"
    const val STOCK_OUT = "stock-out"

    // Warehouses
    const val WAREHOUSES = "warehouses"
    const val WAREHOUSE_CREATE = "warehouse-create"
    const val WAREHOUSE_EDIT = "warehouse-edit"
    const val WAREHOUSE_DETAIL = "warehouse-detail"

    // Transfers
    const val TRANSFERS = "transfers"
    const val TRANSFER_CREATE = "transfer-create"
    const val TRANSFER_DETAIL = "transfer-detail"

    /**
     * Transfer-task routes are separate from the TRANSFERS group. Their values begin with
     * transfer-task, not just transfer.
     */
    const val TRANSFER_TASKS = "transfer-tasks"
    const val TRANSFER_TASK_CREATE = "transfer-task-create"
    const val TRANSFER_TASK_DETAIL = "transfer-task-detail"
    const val SALES_TASKS = "sales-tasks"
    const val SALES_TASK_CREATE = "sales-task-create"
    const val SALES_TASK_DETAIL = "sales-task-detail"
    const val SCAN_RESULT = "scan-result"

    // Scan & connect
    const val CONNECT = "connect"

    // ── Sales ────────────────────────────────────────────
    const val SALES            = "sales"
    const val SALE_CREATE      = "sale-create"
    const val SALE_DETAIL      = "sale-detail"
    /**
     * The word order differs from the product routes: this value is edit-sale, while product
     * editing uses product-edit.
     */
    const val EDIT_SALE        = "edit-sale"
    const val WHATSAPP_SETTINGS = "whatsapp-settings"

    // ── Purchases ────────────────────────────────────────
    const val PURCHASES        = "purchases"
    const val PURCHASE_CREATE  = "purchase-create"
    const val PURCHASE_DETAIL  = "purchase-detail"
    const val EDIT_PURCHASE    = "edit-purchase"

    // ── Cash Accounts ────────────────────────────────────
    const val CASH_ACCOUNTS    = "cash-accounts"
    /**
     * CATEGORIES and UNITS sit under the cash-accounts heading, but their values have no
     * cash-accounts prefix.
     */
    const val CATEGORIES        = "categories"
    const val UNITS             = "units"

    // ── Accounting ───────────────────────────────────────
    const val ACCOUNTING_SALES        = "accounting-sales"
    const val ACCOUNTING_PROFIT_LOSS  = "accounting-profit-loss"
    const val ACCOUNTING_RECEIVABLES  = "accounting-receivables"
    const val ACCOUNTING_PAYABLES     = "accounting-payables"
    const val ACCOUNTING_DUES         = "accounting-dues"
    const val ACCOUNTING_TREASURY     = "accounting-treasury"
    const val ACCOUNTING_ZAKAT        = "accounting-zakat"

    // ── Customers ────────────────────────────────────────
    const val CUSTOMERS        = "customers"
    const val CUSTOMER_CREATE  = "customer-create"
    const val CUSTOMER_EDIT    = "customer-edit"
    /**
     * This is a customer route, distinct from ACCOUNTING_RECEIVABLES.
     */
    const val CUSTOMER_RECEIVABLES = "customer-receivables"
    const val CUSTOMER_REPORTS = "customer-reports"
    const val CUSTOMER_REPORT_DETAIL = "customer-report-detail"

    // ── Payment flows ────────────────────────────────────
    const val PAY_OUTSTANDING_CUSTOMER = "pay-outstanding/customer"
    const val PAY_OUTSTANDING_SUPPLIER = "pay-outstanding/supplier"
    const val RECEIPT_CUSTOMER         = "receipt/customer"
    const val RECEIPT_SUPPLIER         = "receipt/supplier"

    // ── Suppliers ────────────────────────────────────────
    const val SUPPLIERS                 = "suppliers"
    const val SUPPLIER_CREATE           = "supplier-create"
    const val SUPPLIER_EDIT             = "supplier-edit"
    const val SUPPLIER_REPORTS          = "supplier-reports"
    const val SUPPLIER_REPORT_DETAIL    = "supplier-report-detail"

    // ── Reports ──────────────────────────────────────────
    const val REPORTS          = "reports"
    const val REPORTS_HUB      = "reports-hub"

    // ── Expenses ─────────────────────────────────────────
    const val EXPENSES         = "expenses"
    const val EXPENSE_CREATE   = "expense-create"
    const val EXPENSE_CATEGORIES = "expense-categories"

    /**
     * The commission and employee routes follow the expenses group without a heading of their own.
     */
    const val COMMISSIONS       = "commissions"
    const val EMPLOYEE_PERFORMANCE = "employee-performance"
    const val EMPLOYEE_PROFILE = "employee-profile"

    // ── Settings ────────────────────────────────────────
    const val SETTINGS          = "settings"
    const val SETTINGS_LOCKS    = "settings-locks"
}
