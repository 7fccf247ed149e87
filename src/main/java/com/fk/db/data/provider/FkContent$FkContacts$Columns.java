package com.fk.db.data.provider;

/**
 * Column name and SQL type. country_code is text here, unlike the integer country_code of
 * fkCountries, and is_local and is_international are integer columns.
 */
public enum FkContent$FkContacts$Columns {
    ID("_id", "integer"),
    CONTACT_ID("contact_id", "integer"),
    NAME("name", "text"),
    NUMBER("number", "text"),
    NUMBER_INTERNATIONAL("number_international", "text"),
    NUMBER_NATIONAL("number_national", "text"),
    NUMBER_E164("number_e164", "text"),
    NUMBER_TYPE("number_type", "text"),
    FORMATTED_NUMBER("formatted_number", "text"),
    COUNTRY_ISO("country_iso", "text"),
    COUNTRY_CODE("country_code", "text"),
    LABEL("label", "text"),
    TYPE("type", "text"),
    LOOK_UP_KEY("look_up_key", "text"),
    IS_LOCAL("is_local","integer"),
    IS_INTERNATIONAL("is_international","integer"),
    CALL_RATE("call_rate","real"),
    CITY_CODE("city_code","text")
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkContacts$Columns(String name, String type) {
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
