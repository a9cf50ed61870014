/*
 * Picks the main screen's button icon from the billing SKU list: users count as vip when billing
 * is unavailable or ads are removed, and then see the Instagram logo, otherwise the remove-ads
 * icon.
 */
package tools777.igdownload.ui.main

import androidx.lifecycle.Observer
import tools777.igdownload.R
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.databinding.ActivityMainBinding
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails

class InsOrRemoveAdsObserver(val binding: ActivityMainBinding) : Observer<List<AugmentedSkuDetails>> {
    override fun onChanged(skuDetails: List<AugmentedSkuDetails>?) {
        // A null list leaves the icon unchanged.
        skuDetails?.let { details ->
            val vip = if (CustomApplication.googleBillingNotAvailable(details)) {
                true
            } else {
                CustomApplication.haveRemovedAds(details)
            }
            if (vip) {
                binding.insOrRemoveAds.setImageResource(R.drawable.ic_ins_logo)
            } else {
                binding.insOrRemoveAds.setImageResource(R.drawable.ic_remove_ads2)
            }
        }
    }
}
