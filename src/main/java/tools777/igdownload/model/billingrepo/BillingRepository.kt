/*
 * Connects to Google Play Billing once startDataSourceConnections is called and publishes one list
 * for the single in-app product REMOVE_ADS. After a successful setup it queries the product's
 * details and then the user's purchases, and posts each product with canPurchase false when a
 * purchased purchase covers its sku. A failed setup or a disconnect posts an empty list instead.
 * launchBillingFlow starts a purchase from a list item, and onPurchasesUpdated acknowledges new
 * purchases, reports each sku to the app server and queries again so that the list shows the
 * product as owned. get() keeps one repository per process.
 */
package tools777.igdownload.model.billingrepo

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails
import tools777.igdownload.model.billingrepo.localdb.PurchaseData
import tools777.igdownload.model.net.Client

/**
 * The remove-ads product through Google Play Billing. The list is empty while billing is
 * unavailable; otherwise it holds the product, with canPurchase false once it is owned.
 */
class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Assigned only in startDataSourceConnections; calling launchBillingFlow first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Written with postValue, which works from any thread, since the billing callbacks are not
     * tied to the main thread.
     */
    private val _inappSkuDetailsListLiveData = MutableLiveData<List<AugmentedSkuDetails>>()
    val inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> = _inappSkuDetailsListLiveData

    fun startDataSourceConnections() {
        playStoreBillingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The outcome arrives in onBillingSetupFinished, because this repository is its own state
        // listener.
        playStoreBillingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails()
        } else {
            Log.d(TAG, "billing unavailable: ${billingResult.debugMessage}")
            // Observers read an empty list as billing being unavailable.
            _inappSkuDetailsListLiveData.postValue(emptyList())
        }
    }

    override fun onBillingServiceDisconnected() {
        // The list stays empty until startDataSourceConnections sets up a new connection.
        _inappSkuDetailsListLiveData.postValue(emptyList())
    }

    private fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(REMOVE_ADS))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // Both result codes are ignored here; a null detail list is treated as empty below.
        playStoreBillingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
            playStoreBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                val owned = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .flatMap { it.skus }
                // owned holds only the skus of PURCHASED purchases, so a pending purchase keeps
                // canPurchase true. Example: a purchased "remove_ads" yields
                // AugmentedSkuDetails(false, "remove_ads", json); with no such purchase,
                // canPurchase is true.
                _inappSkuDetailsListLiveData.postValue((skuDetailsList ?: emptyList()).map {
                    AugmentedSkuDetails(it.sku !in owned, it.sku, it.originalJson)
                })
            }
        }
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(SkuDetails(augmentedSkuDetails.originalJson))
            .build()
        playStoreBillingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed purchase changes nothing.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                // Each purchase not yet acknowledged is acknowledged; the callback ignores the
                // result.
                playStoreBillingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) {}
            }
            // One report per sku on an IO thread; a failed report is only logged.
            purchase.skus.forEach { sku ->
                Client[application].reportPurchase(PurchaseData(sku, purchase.orderId, purchase.purchaseToken))
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = { Log.e(TAG, "purchase report failed", it) })
            }
            // Querying again marks the bought product as owned. This runs once per purchased
            // purchase in the update.
            querySkuDetails()
        }
    }

    companion object {
        const val TAG = "BillingRepository"
        const val REMOVE_ADS = "remove_ads"

        @Volatile
        private var instance: BillingRepository? = null

        /**
         * Double-checked locking on the volatile field, so concurrent first calls build one
         * repository; the Application passed in later calls is not used.
         */
        fun get(application: Application): BillingRepository =
            instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also { instance = it }
            }
    }
}
