/*
 * Callback that receives a string of text that has just arrived.
 */
package com.fk.callbacks;

public interface OnTextReceivedListener
{
    public void onTextReceived(String data);

}
