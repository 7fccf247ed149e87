/*
 * Notified once a rolling number animation reaches its final frame.
 */
package com.fk.views;

public interface OnEndListener {

    public void onEnd();
}
