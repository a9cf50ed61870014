/*
 * A TextInputEditText subclass that only chains the three standard view constructors down to the
 * superclass and adds no behavior of its own.
 */
package tools777.igdownload.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

class AutoScrollEditText : TextInputEditText
{
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
