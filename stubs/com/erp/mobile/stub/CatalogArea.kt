// ERP server stand-in (the real ERP server is not available here): the catalogue — product
// categories, units, products with variants, product media (stored uploads, served back) and
// lookup of a product by a scanned code.
package com.erp.mobile.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal fun Erp.catalogRoutes() = with(router) {
    // ── Categories ──
    get("api/categories") { db.t("categories").live().sortedBy { it.s("name")?.lowercase() }.map { categoryJson(it) } }
    post("api/categories") { c -> created(categoryJson(saveCategory(null, c.body))) }
    put("api/categories/{id}") { c -> categoryJson(saveCategory(db.t("categories")[c.id()]?.takeIf { !it.deleted } ?: notFound("Category"), c.body)) }
    delete("api/categories/{id}") { c ->
        val cat = db.t("categories")[c.id()]?.takeIf { !it.deleted } ?: notFound("Category")
        if (db.t("products").live().any { it.l("category_id") == cat.id }) refuse("in_use", "The category still has products.")
        cat["deleted_at"] = Clock.nowIso()
        obj("message" to "Category deleted.")
    }

    // ── Units ──
    get("api/units") { db.t("units").live().sortedBy { it.s("name")?.lowercase() }.map { unitJson(it) } }
    post("api/units") { c -> created(unitJson(saveUnit(null, c.body))) }
    put("api/units/{id}") { c -> unitJson(saveUnit(db.t("units")[c.id()]?.takeIf { !it.deleted } ?: notFound("Unit"), c.body)) }
    delete("api/units/{id}") { c ->
        val u = db.t("units")[c.id()]?.takeIf { !it.deleted } ?: notFound("Unit")
        if (db.t("products").live().any { it.l("unit_id") == u.id }) refuse("in_use", "The unit is used by products.")
        u["deleted_at"] = Clock.nowIso()
        obj("message" to "Unit deleted.")
    }

    // ── Products ──
    get("api/products") { c ->
        val q = c.q("search")
        val list = db.t("products").live()
            .filter { p -> p.matches(q, "name", "sku", "barcode", "qr_code") || variantsOf(p.id).any { it.matches(q, "name", "sku", "barcode", "qr_code") } }
            .sortedBy { it.s("name")?.lowercase() }
        paged(list, c.qi("page", 1), c.qi("per_page", 20)) { productJson(it) }
    }
    get("api/products/lookup/{code}") { c ->
        val code = c.params["code"]!!.trim()
        val hit = findByCode(code) ?: notFound("Product")
        productJson(hit.first).let { j -> JsonObject(j + ("matched_variant_id" to js(hit.second?.id))) }
    }
    get("api/products/{id}") { c -> productJson(product(c.id())) }
    post("api/products") { c -> created(productJson(saveProduct(null, c.body))) }
    put("api/products/{id}") { c -> productJson(saveProduct(product(c.id()), c.body)) }
    delete("api/products/{id}") { c ->
        val p = product(c.id())
        if (onHand(p.id, null, null, anyVariant = true) > 0.0) refuse("has_stock", "The product still has stock and cannot be deleted.")
        p["deleted_at"] = Clock.nowIso()
        mediaOf(p.id).forEach { removeMedia(it) }
        obj("message" to "Product deleted.")
    }

    // ── Product media ──
    get("api/products/{id}/media") { c -> mediaOf(product(c.id()).id).map { mediaJson(it) } }
    post("api/products/{id}/media") { c ->
        val p = product(c.id())
        val file = c.files.firstOrNull { it.field == "media" } ?: c.files.firstOrNull()
            ?: invalid("media", "The media field is required.")
        if (file.bytes.isEmpty()) invalid("media", "The media file is empty.")
        val type = if (file.contentType.startsWith("video/")) "video" else "image"
        val existing = mediaOf(p.id)
        val m = db.t("product_media").add(
            "product_id" to p.id, "type" to type, "original_filename" to file.filename,
            "content_type" to file.contentType, "size" to file.bytes.size,
            "sort_order" to existing.size, "is_main" to existing.none { it.b("is_main") },
            "created_at" to Clock.nowIso(),
        )
        val name = file.filename.replace(Regex("[^A-Za-z0-9._-]"), "_").ifBlank { "file" }
        m["path"] = "storage/products/${p.id}/${m.id}/$name"
        db.files[m.s("path")!!] = file.bytes to file.contentType
        created(mediaJson(m))
    }
    delete("api/products/{id}/media/{mediaId}") { c ->
        val p = product(c.id())
        val m = db.t("product_media")[c.id("mediaId")]?.takeIf { it.l("product_id") == p.id } ?: notFound("Media")
        removeMedia(m)
        obj("message" to "Media deleted.")
    }
    get("storage/products/{pid}/{mid}/{name}", auth = false) { c ->
        val (bytes, type) = db.files["storage/products/${c.params["pid"]}/${c.params["mid"]}/${c.params["name"]}"] ?: notFound("File")
        Resp(200, bytes, type)
    }
}

// ── Categories, units ────────────────────────────────────────────

private fun Erp.saveCategory(existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    if (db.t("categories").live().any { it.id != existing?.id && it.s("name").equals(name, true) }) invalid("name", "The name has already been taken.")
    val r = existing ?: db.t("categories").add("created_at" to Clock.nowIso())
    r["name"] = name
    r["description"] = b.sn("description")
    r["is_active"] = b.b("is_active") ?: true
    return r
}

internal fun Erp.categoryJson(r: Rec) = obj(
    "id" to r.id, "name" to r.s("name"), "description" to r.s("description"), "is_active" to r.b("is_active"),
    "products_count" to db.t("products").live().count { it.l("category_id") == r.id },
)

private fun Erp.saveUnit(existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    val short = b.need("short_name", "short name")
    val type = b.need("type")
    if (db.t("units").live().any { it.id != existing?.id && it.s("name").equals(name, true) }) invalid("name", "The name has already been taken.")
    val r = existing ?: db.t("units").add("created_at" to Clock.nowIso())
    r["name"] = name; r["short_name"] = short; r["type"] = type
    return r
}

internal fun unitJson(r: Rec) = obj("id" to r.id, "name" to r.s("name"), "short_name" to r.s("short_name"), "type" to r.s("type"))

// ── Products ─────────────────────────────────────────────────────

internal fun Erp.product(id: Long?): Rec = db.t("products")[id]?.takeIf { !it.deleted } ?: notFound("Product")
internal fun Erp.variantsOf(productId: Long) = db.t("product_variants").live().filter { it.l("product_id") == productId }
internal fun Erp.variant(productId: Long, id: Long?): Rec? =
    id?.let { db.t("product_variants")[it]?.takeIf { v -> v.l("product_id") == productId && !v.deleted } ?: invalid("variant_id", "The selected variant is invalid.") }

/** The product (and variant) whose SKU, barcode or QR code is [code]. */
internal fun Erp.findByCode(code: String): Pair<Rec, Rec?>? {
    fun Rec.has(c: String) = listOf("sku", "barcode", "qr_code").any { s(it)?.trim().equals(c, ignoreCase = true) }
    db.t("products").live().firstOrNull { it.has(code) }?.let { return it to null }
    val v = db.t("product_variants").live().firstOrNull { it.has(code) } ?: return null
    return product(v.l("product_id")) to v
}

private fun Erp.saveProduct(existing: Rec?, b: JsonObject): Rec {
    val sku = b.need("sku", "SKU")
    val name = b.need("name")
    val cost = b.needNum("cost_price", "cost price", min = 0.0)
    val price = b.needNum("selling_price", "selling price", min = 0.0)
    val codesInUse = (db.t("products").live().filter { it.id != existing?.id }.flatMap { listOfNotNull(it.sn("sku"), it.sn("barcode"), it.sn("qr_code")) } +
        db.t("product_variants").live().filter { it.l("product_id") != existing?.id }.flatMap { listOfNotNull(it.sn("sku"), it.sn("barcode"), it.sn("qr_code")) })
        .map { it.lowercase() }.toSet()
    if (sku.lowercase() in codesInUse) invalid("sku", "The SKU has already been taken.")
    b.sn("barcode")?.let { if (it.lowercase() in codesInUse) invalid("barcode", "The barcode has already been taken.") }
    b.sn("qr_code")?.let { if (it.lowercase() in codesInUse) invalid("qr_code", "The QR code has already been taken.") }
    for (k in listOf("retail_price", "wholesale_price", "retail_min_price", "wholesale_min_price", "tax_rate")) {
        val v = b.d(k)
        if (b.sn(k) != null && (v == null || v < 0)) invalid(k, "The ${k.replace('_', ' ')} must be at least 0.")
    }
    val retail = b.d("retail_price") ?: price
    b.d("retail_min_price")?.let { if (it > retail) invalid("retail_min_price", "The retail minimum price may not be above the retail price.") }
    b.d("wholesale_min_price")?.let { m -> b.d("wholesale_price")?.let { if (m > it) invalid("wholesale_min_price", "The wholesale minimum price may not be above the wholesale price.") } }
    b.l("category_id")?.let { id -> db.t("categories")[id]?.takeIf { !it.deleted } ?: invalid("category_id", "The selected category is invalid.") }
    b.l("unit_id")?.let { id -> db.t("units")[id]?.takeIf { !it.deleted } ?: invalid("unit_id", "The selected unit is invalid.") }
    val labels = (b["extra_cost_labels"] as? JsonArray)?.map { it.str() ?: "" }
    val amounts = (b["extra_cost_amounts"] as? JsonArray)?.map { it.str()?.toDoubleOrNull() ?: invalid("extra_cost_amounts", "Each extra cost must be a number.") }
    if ((labels?.size ?: 0) != (amounts?.size ?: 0)) invalid("extra_cost_amounts", "Each extra cost needs a label and an amount.")
    val variants = b["variants"] as? JsonArray
    val variantSkus = variants?.mapNotNull { (it as? JsonObject)?.sn("sku")?.lowercase() } ?: emptyList()
    if (variantSkus.any { it in codesInUse || it == sku.lowercase() } || variantSkus.toSet().size != variantSkus.size) invalid("variants", "A variant SKU has already been taken.")

    val p = existing ?: db.t("products").add("is_active" to true, "track_stock" to true, "created_at" to Clock.nowIso())
    p["sku"] = sku; p["name"] = name
    p["barcode"] = b.sn("barcode"); p["qr_code"] = b.sn("qr_code"); p["description"] = b.sn("description")
    p["cost_price"] = cost; p["selling_price"] = price
    for (k in listOf("retail_price", "wholesale_price", "retail_min_price", "wholesale_min_price", "tax_rate")) p[k] = b.d(k)
    p["low_stock_threshold"] = b.l("low_stock_threshold") ?: 0L
    p["extra_cost_labels"] = labels ?: emptyList<String>()
    p["extra_cost_amounts"] = amounts ?: emptyList<Double>()
    // The edit form cannot carry these back: a null keeps the stored one.
    p["category_id"] = b.l("category_id") ?: p.l("category_id"); p["unit_id"] = b.l("unit_id") ?: p.l("unit_id")
    p["updated_at"] = Clock.nowIso()
    if (variants != null) {
        val keep = HashSet<Long>()
        for (v in variants.mapNotNull { it as? JsonObject }) {
            val vName = v.sn("name") ?: invalid("variants", "Each variant needs a name.")
            val row = v.l("id")?.let { id -> variantsOf(p.id).firstOrNull { it.id == id } } ?: db.t("product_variants").add("product_id" to p.id, "created_at" to Clock.nowIso())
            row["name"] = vName
            for (k in listOf("sku", "barcode", "qr_code")) row[k] = v.sn(k)
            for (k in listOf("retail_price", "retail_min_price", "wholesale_price", "wholesale_min_price", "cost_price")) row[k] = v.d(k)
            keep += row.id
        }
        for (gone in variantsOf(p.id).filter { it.id !in keep }) {
            if (onHand(p.id, gone.id, null) > 0.0) refuse("has_stock", "Variant ${gone.s("name")} still has stock and cannot be removed.")
            gone["deleted_at"] = Clock.nowIso()
        }
    }
    return p
}

/** The product as ProductDto reads it, with stock and landed cost worked out from the store. */
internal fun Erp.productJson(p: Rec): JsonObject {
    val extras = (p["extra_cost_amounts"] as? JsonArray)?.sumOf { it.str()?.toDoubleOrNull() ?: 0.0 } ?: 0.0
    val main = mediaOf(p.id).firstOrNull { it.b("is_main") }
    val cat = db.t("categories")[p.l("category_id")]
    val unit = db.t("units")[p.l("unit_id")]
    fun m(k: String) = p.dn(k)?.let { money(it) }
    return obj(
        "id" to p.id, "sku" to p.s("sku"), "name" to p.s("name"), "description" to p.s("description"),
        "barcode" to p.s("barcode"), "qr_code" to p.s("qr_code"),
        "has_barcode" to (p.sn("barcode") != null), "has_qr_code" to (p.sn("qr_code") != null),
        "cost_price" to money(p.d("cost_price")), "landed_cost" to money(p.d("cost_price") + extras),
        "selling_price" to money(p.d("selling_price")),
        "retail_price" to money(p.dn("retail_price") ?: p.d("selling_price")),
        "wholesale_price" to money(p.d("wholesale_price")),
        "retail_min_price" to m("retail_min_price"), "wholesale_min_price" to m("wholesale_min_price"),
        "tax_rate" to money(p.d("tax_rate")),
        "low_stock_threshold" to (p.l("low_stock_threshold") ?: 0L), "reorder_level" to (p.l("low_stock_threshold") ?: 0L),
        "is_active" to p.b("is_active"), "track_stock" to p.b("track_stock"),
        "image" to main?.let { mediaUrl(it) },
        "total_stock" to round3(onHand(p.id, null, null, anyVariant = true)),
        "category_id" to p.l("category_id"), "category" to cat?.let { obj("id" to it.id, "name" to it.s("name")) },
        "unit_id" to p.l("unit_id"), "unit" to unit?.let { unitJson(it) },
        "extra_cost_labels" to p["extra_cost_labels"], "extra_cost_amounts" to p["extra_cost_amounts"],
        "variants" to variantsOf(p.id).map { v ->
            obj(
                "id" to v.id, "product_id" to p.id, "name" to v.s("name"), "sku" to (v.s("sku") ?: ""),
                "barcode" to v.s("barcode"), "qr_code" to v.s("qr_code"),
                "selling_price" to money(v.dn("retail_price") ?: p.d("selling_price")),
                "retail_price" to money(v.dn("retail_price") ?: p.dn("retail_price") ?: p.d("selling_price")),
                "retail_min_price" to v.dn("retail_min_price")?.let { money(it) },
                "wholesale_price" to v.dn("wholesale_price")?.let { money(it) },
                "wholesale_min_price" to v.dn("wholesale_min_price")?.let { money(it) },
                "cost_price" to v.dn("cost_price")?.let { money(it) },
                "total_stock" to round3(onHand(p.id, v.id, null)),
            )
        },
        "created_at" to p.s("created_at"), "updated_at" to p.s("updated_at"),
    )
}

/** The small product shape nested in documents. */
internal fun Erp.productRef(id: Long?): JsonObject? = db.t("products")[id]?.let {
    obj("id" to it.id, "sku" to it.s("sku"), "name" to it.s("name"), "barcode" to it.s("barcode"),
        "selling_price" to money(it.d("selling_price")), "cost_price" to money(it.d("cost_price")))
}

// ── Media ────────────────────────────────────────────────────────

internal fun Erp.mediaOf(productId: Long) = db.t("product_media").all().filter { it.l("product_id") == productId }.sortedBy { it.l("sort_order") }

private fun Erp.removeMedia(m: Rec) {
    db.t("product_media").rows.remove(m.id)
    m.s("path")?.let { db.files.remove(it) }
    val rest = mediaOf(m.l("product_id")!!)
    rest.forEachIndexed { i, r -> r["sort_order"] = i }
    if (m.b("is_main")) rest.firstOrNull()?.set("is_main", true)
}

private fun Erp.mediaUrl(m: Rec) = "$baseUrl/${m.s("path")}"

private fun Erp.mediaJson(m: Rec): JsonObject {
    val size = m.d("size")
    val human = when {
        size >= 1024 * 1024 -> String.format(java.util.Locale.ROOT, "%.1f MB", size / 1024 / 1024)
        size >= 1024 -> String.format(java.util.Locale.ROOT, "%.1f KB", size / 1024)
        else -> "${size.toLong()} B"
    }
    return obj(
        "id" to m.id, "product_id" to m.l("product_id"), "type" to m.s("type"), "url" to mediaUrl(m),
        "size_human" to human, "original_filename" to m.s("original_filename"),
        "sort_order" to (m.l("sort_order") ?: 0L), "is_main" to m.b("is_main"), "created_at" to m.s("created_at"),
    )
}
