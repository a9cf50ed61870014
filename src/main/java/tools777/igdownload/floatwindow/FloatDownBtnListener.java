package tools777.igdownload.floatwindow;

/**
 * A tap on the floating download button.
 */
public interface FloatDownBtnListener {
    void onDownloadClick();
}
