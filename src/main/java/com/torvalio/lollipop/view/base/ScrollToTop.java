/*
 * Single-method contract for views that can return their content to the top.
 */
package com.torvalio.lollipop.view.base;

public interface ScrollToTop {

    void scrollToTop();
}
