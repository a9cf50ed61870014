/*
 * Draws a round download button that shows a spinning gradient arc while loading and plays a done
 * animation on completion. onSizeChanged fixes the circle centre, radius and arc bounds. onDraw
 * paints the black disc, then the arc when status is LOADING, then the image on top. setStatus is
 * the only public way to change state: entering LOADING starts both animators and a self-reposting
 * loop, and leaving it pauses them and cancels the loop. While the rotation animator runs, each
 * drawn frame calls invalidate again, so the arc keeps moving without any other driver.
 */
package tools777.igdownload.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import tools777.igdownload.R
import tools777.igdownload.util.dpToPx

class DownloadStatusView : AppCompatImageView
{
    enum class Status
    {
        NORMAL, LOADING, COMPLETE
    }


    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerX = 0f
    private var centerY = 0f
    private var backgroundRadius = 0f
    private var status = Status.NORMAL
    private var mCircleRect = RectF()
    // Drives the canvas rotation of the arc from -73 to 285 degrees over one second.
    private var mStartAnimator : ValueAnimator
    // Drives the arc's sweep from 30 up to 80 and back to 30 degrees, over the same second as the
    // rotation.
    private var mSweepAnimator : ValueAnimator
    private var startPoint: FloatArray = FloatArray(2) { 0.0f }
    private var endPoint: FloatArray = FloatArray(2) { 0.0f }
    val pathMeasure = PathMeasure()
    // Posted one animator duration after each start to begin the next spin cycle and redraw.
    private val loadingLoop = Runnable {
        startLoadingAnimation()
        invalidate()
    }


    init
    {
        paint.color = Color.BLACK

        // Both helpers start their animator at once, so each runs one cycle at construction; the
        // arc is drawn only in LOADING, so that cycle does not show in NORMAL.
        mStartAnimator = makeValueAnimator(-73f, 285f)
        mSweepAnimator = makeSweepValueAnimator(30f, 80f, 30f)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w.toFloat() / 2
        centerY = h.toFloat() / 2
        // Radius is half the shorter side less a 2dp margin; e.g. a 200x150 px view where
        // 2.dpToPx() gives 4 gets 150/2 - 4 = 71, so the circle fits inside the smaller dimension.
        backgroundRadius = ((if (w < h) w else h) / 2 - 2.dpToPx()).toFloat()
        mCircleRect.set(centerX - backgroundRadius, centerY - backgroundRadius, centerX + backgroundRadius, centerY + backgroundRadius)
    }

    private fun makeValueAnimator(vararg value:Float) : ValueAnimator
    {
        return ValueAnimator.ofFloat(*value).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            start()
        }
    }

    private fun makeSweepValueAnimator(vararg value:Float) : ValueAnimator
    {
        return ValueAnimator.ofFloat(*value).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            start()
        }
    }


    override fun onDraw(canvas: Canvas?)
    {
        canvas?.let {
            paint.color = Color.BLACK
            // The disc is drawn before super.onDraw, so the image set through setImageResource
            // appears over it.
            it.drawCircle(centerX, centerY, backgroundRadius, paint)

            if (status == Status.LOADING)
            {
                drawLoadingAnimation(it)
            }
        }


        super.onDraw(canvas)
    }

    private fun drawLoadingAnimation(canvas: Canvas)
    {
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.textAlign = Paint.Align.CENTER

        val mStartValue: Float = mStartAnimator.animatedValue as Float
        val mSweepValue: Float = mSweepAnimator.animatedValue as Float // Arc的长度

        val path = Path()
        // A negative sweep runs counterclockwise from 0 degrees; this path is only measured to
        // find the arc's two end points for the gradient.
        path.addArc(mCircleRect, 0f, -mSweepValue)
        pathMeasure.setPath(path, false)
        pathMeasure.getPosTan(0.0f, startPoint, null)
        pathMeasure.getPosTan(pathMeasure.length, endPoint, null)

        mPaint.reset()
        // The gradient runs from the arc's start point to its end point, so the colour changes
        // along the arc; CLAMP holds the end colours beyond those points.
        val shader = LinearGradient(startPoint[0], startPoint[1], endPoint[0], endPoint[1], Color.parseColor("#F3247E"),
                Color.parseColor("#FD8A70"), Shader.TileMode.CLAMP)
        mPaint.shader = shader
        mPaint.strokeCap = Paint.Cap.ROUND

        mPaint.style = Paint.Style.STROKE

        mPaint.strokeWidth = 3.dpToPx().toFloat()

        canvas.save()
        // Rotating the canvas rather than the arc angles turns the already shaded arc as a whole;
        // restore keeps the rotation off the image drawn afterwards.
        canvas.rotate(mStartValue, centerX, centerY)
        canvas.drawArc(mCircleRect, 0f, -mSweepValue, false, mPaint)

        canvas.rotate(-mStartValue, centerX, centerY)

        canvas.restore()

        // Frames are redrawn only while the rotation animator runs; between its end and the next
        // loop post, the arc stays still.
        if (mStartAnimator.isRunning)
        {
            invalidate()
        }
    }

    private fun startLoadingAnimation()
    {
        mStartAnimator.start()
        mSweepAnimator.start()


        // Reposts itself every animator duration (1000 ms), restarting both animators so the spin
        // repeats until stopLoadingAnimation; a pending repost is replaced, not added to.
        removeCallbacks(loadingLoop)
        postDelayed(loadingLoop, mStartAnimator.duration)
    }

    private fun stopLoadingAnimation()
    {
        // Pausing freezes animatedValue at its current point; the next startLoadingAnimation calls
        // start, which begins again from the first value.
        mStartAnimator.pause()
        mSweepAnimator.pause()
        removeCallbacks(loadingLoop)
    }

    fun setStatus(newStatus:Status)
    {
        // Repeating the current status does nothing, so a running animation is not restarted.
        if (newStatus == status)
            return

        when (newStatus)
        {
            Status.COMPLETE ->
            {
                if (status == Status.LOADING)
                {
                    stopLoadingAnimation()
                }
                setImageResource(R.drawable.ic_download_done_anim)
                // The done drawable may load as either the framework or the compat animated
                // vector, so both types are handled; a running one is stopped first so it plays
                // from its beginning.
                drawable.let {
                    if (it is AnimatedVectorDrawable)
                    {
                        if (it.isRunning)
                            it.stop()
                        it.start()
                    }
                    else
                    {
                        val compat = it as AnimatedVectorDrawableCompat?
                        if (compat != null)
                        {
                            if (compat.isRunning)
                                compat.stop()
                            compat.start()
                        }
                    }
                }
            }
            Status.LOADING ->
            {
                startLoadingAnimation()
            }
            else ->
            {
                // The animators are paused only when leaving LOADING, as in COMPLETE above.
                if (status == Status.LOADING)
                {
                    stopLoadingAnimation()
                }
                setImageResource(R.drawable.ic_download_float_button)
            }
        }

        // The new status is stored last so that each branch above can still check the previous
        // status.
        status = newStatus
    }
}
