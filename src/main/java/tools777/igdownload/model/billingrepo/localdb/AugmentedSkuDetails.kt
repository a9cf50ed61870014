package tools777.igdownload.model.billingrepo.localdb

/**
 * A product of the Play Store with whether it can still be bought: a one-time product already
 * owned can't, so canPurchase false means it was bought. originalJson rebuilds the SkuDetails
 * for the billing flow.
 */
data class AugmentedSkuDetails(val canPurchase: Boolean, val sku: String, val originalJson: String)
