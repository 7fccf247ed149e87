package com.fk.db.data.provider;

/**
 * country_code is text here, so it is bound with bindString and stored as "" when missing.
 */
public enum FkContent$FkLiveCallRates$Columns {
    ID("_id", "integer"),
    COUNTRY_CODE("country_code", "text"),
    COUNTRY_ISO("country_iso","text"),
    CALL_RATE("call_rate","real"),
    FLAT_RATE("flat_rate","real"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkLiveCallRates$Columns(String name, String type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
