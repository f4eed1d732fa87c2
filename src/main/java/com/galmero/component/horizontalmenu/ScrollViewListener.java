/*
 * Callback for scroll changes of a VerticalScrollView, with the new and old offsets.
 */
package com.galmero.component.horizontalmenu;

public interface ScrollViewListener {

    void onScrollChanged(VerticalScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
