/*
 * Data binding adapters that load a URL into an ImageView with Glide. The four-attribute form
 * picks its scaling from the view's own scaleType. A fit-center view gets a transparent background
 * that turns black once the image is ready, and every other scale type is center-cropped. The
 * one-attribute form always center-crops and then applies a circle crop.
 */
package tools777.igdownload.share

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * With the default requireAll, data binding uses this adapter only when pictureUrl, holder and
 * error are all set on the view.
 */
@BindingAdapter("pictureUrl", "holder", "error")
fun loadImage(view: ImageView, url: String, holder: Drawable, error: Drawable) {
    // The background is cleared first, so a reused view does not keep the black from an earlier
    // load while the placeholder shows.
    if (view.scaleType == ImageView.ScaleType.FIT_CENTER) {
        view.setBackgroundColor(Color.TRANSPARENT)
        GlideApp.with(view.context)
            .load(url)
            .fitCenter()
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal handling, so the error
                    // drawable is shown.
                    return false;
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Black fills the area that fitCenter leaves around the image, and returning
                    // false still lets Glide set the drawable on the view.
                    view.setBackgroundColor(Color.BLACK)
                    return false;
                }

            })
            .placeholder(holder)
            .error(error)
            .into(view)
    } else {
        GlideApp.with(view.context)
            .load(url)
            .centerCrop()
            .placeholder(holder)
            .error(error)
            .into(view)
    }


}

/**
 * Used where only pictureUrl is bound; circleCropTransform is applied after centerCrop, so the
 * result is round.
 */
@BindingAdapter("pictureUrl")
fun loadImage(view: ImageView, url: String) {

        GlideApp.with(view.context)
            .load(url)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .into(view)


}
