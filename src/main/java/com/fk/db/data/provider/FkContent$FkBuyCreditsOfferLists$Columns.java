package com.fk.db.data.provider;

/**
 * Each constant pairs a column name with its SQL type; createTable copies the type string verbatim
 * into CREATE TABLE.
 */
public enum FkContent$FkBuyCreditsOfferLists$Columns {
    ID("_id", "integer"),
    CREDIT_IN_RUPEES("credit_in_rupees", "real"),
    OFFER_IN_RUPEES("offer_in_rupees", "real"),
    CREDIT_IN_DOLLARS("credit_in_dollars", "real"),
    OFFER_IN_DOLLARS("offer_in_dollars", "real"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkBuyCreditsOfferLists$Columns(String name, String type) {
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
