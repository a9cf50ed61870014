/*
 * Serves the settings screen. It exposes the in-app product details held by the application object
 * as LiveData. Purchase requests go straight to the billing repository, which is fetched once,
 * when the view model is built.
 */
package tools777.igdownload.ui.setting

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import tools777.igdownload.base.CustomApplication
import tools777.igdownload.model.billingrepo.BillingRepository
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails

class SettingViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = BillingRepository.get(application)

    var inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> = CustomApplication.instance().getInappSkuDetailLiveData()

    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }

    override fun onCleared() {
        Log.e("MainViewModel", "Clear")
    }

    companion object{
        const val TAG = "SettingViewModel"
    }
}
