package com.fk.db.data.provider;

/**
 * The three credit amounts are real and is_pending is integer. transaction_id and earn_mode are
 * text and are stored as "" when absent.
 */
public enum FkContent$FkEarnedCreditRecord$Columns {
    ID("_id", "integer"),
    CREDIT_VIRTUAL("credit_virtual","real"),
    CREDIT_DOLLAR("credit_dollar","real"),
    CREDIT_RUPEE("credit_rupee","real"),
    TRANSACTION_ID("transaction_id","text"),
    EARN_MODE("earn_mode","text"),
    IS_PENDING("is_pending","integer")
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkEarnedCreditRecord$Columns(String name, String type) {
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
