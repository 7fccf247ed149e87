/*
 * Receives a message, a numeric code, or a code together with its message.
 */
package com.app.pokktsdk;

public interface EventListener {
    void onMessage(String message);

    void onCode(int code);
    
    void onCodeMessage(int code,String message);
}
