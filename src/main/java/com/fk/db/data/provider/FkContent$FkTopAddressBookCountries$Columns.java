package com.fk.db.data.provider;

/**
 * number_of_contacts is declared real, not integer, and bound with bindDouble; country_code is
 * integer.
 */
public enum FkContent$FkTopAddressBookCountries$Columns {
    ID("_id", "integer"),
    COUNTRY_CODE("country_code", "integer"),
    COUNTRY_NAME("country_name", "text"),
    COUNTRY_ISO("country_iso", "text"),
    CALL_RATE("call_rate","real"),
    NUMBER_OF_CONTACTS("number_of_contacts","real"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkTopAddressBookCountries$Columns(String name, String type) {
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
