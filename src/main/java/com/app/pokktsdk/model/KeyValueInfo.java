/*
 * Holder for a key, value, category and description. Only key and value have getters, and only
 * value can be changed after construction.
 */
package com.app.pokktsdk.model;

public class KeyValueInfo {

    public KeyValueInfo(String key, String value, String category, String description) {
        this.key = key;
        this.value = value;
        this.category = category;
        this.description = description;
    }

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public KeyValueInfo() {
    }

    private String category;
    private String key;
    private String value;
    private String description;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
