package tools777.igdownload.model.billingrepo.localdb

/**
 * A completed purchase, as reported to the server's google-play-billing.
 */
data class PurchaseData(val sku: String, val order_id: String, val purchase_token: String)
