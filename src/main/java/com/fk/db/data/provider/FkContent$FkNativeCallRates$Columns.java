package com.fk.db.data.provider;

/**
 * country_code is integer here but city_code is text, so city codes keep any leading zeros.
 */
public enum FkContent$FkNativeCallRates$Columns {
    ID("_id", "integer"),
    COUNTRY_CODE("country_code", "integer"),
    COUNTRY_ISO("country_iso","text"),
    CITY_CODE("city_code","text"),
    CALL_RATE("call_rate","real"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkNativeCallRates$Columns(String name, String type) {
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
