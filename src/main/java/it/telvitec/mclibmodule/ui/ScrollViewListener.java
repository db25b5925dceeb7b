package it.telvitec.mclibmodule.ui;

/**
 * Told about every scroll of an ObservableScrollView.
 */
public interface ScrollViewListener {
    /**
     * x and y are the new scroll offsets in pixels, oldX and oldY the previous ones.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
