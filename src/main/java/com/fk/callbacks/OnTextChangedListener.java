/*
 * Callback that receives the changed text as a single string argument.
 */
package com.fk.callbacks;

public interface OnTextChangedListener
{
    public void onTextChanged(String data);

}
