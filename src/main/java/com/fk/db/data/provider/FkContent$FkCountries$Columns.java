package com.fk.db.data.provider;

/**
 * country_code is integer here and bound with bindLong, unlike the text country_code of some other
 * tables.
 */
public enum FkContent$FkCountries$Columns {
    ID("_id", "integer"),
    COUNTRY_CODE("country_code", "integer"),
    COUNTRY_NAME("country_name", "text"),
    COUNTRY_ISO("country_iso", "text"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkCountries$Columns(String name, String type) {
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
