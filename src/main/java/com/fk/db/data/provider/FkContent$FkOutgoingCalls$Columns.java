package com.fk.db.data.provider;

/**
 * Some column names are camelCase (fkId, contactId, calledAt, requestMode) and others snake_case,
 * so SQL must use getName(), not the constant name.
 */
public enum FkContent$FkOutgoingCalls$Columns {
    ID("_id", "integer"),
    FK_ID("fkId", "integer"),
    NAME("name", "text"),
    NUMBER("number", "text"),
    COUNTRY_ISO("country_iso", "text"),
    COUNTRY_CODE("country_code", "text"),
    CONTACT_ID("contactId", "integer"),
    CALLED_AT("calledAt", "integer"),
    DURATION("duration", "integer"),
    REQUEST_MODE("requestMode", "integer"),
    STATE("state", "integer"),
    IS_DEDUCTION_PENDING("is_deduction_pending","integer"),
    REQUEST_QUEUE_ROW_ID("request_queue_row_id","integer"),
    SPENT_CREDIT_IN_DOLLARS("spent_credit_in_dollars","real")
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkOutgoingCalls$Columns(String name, String type) {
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
