package com.fk.db.data.provider;

/**
 * Column name and SQL type. Both text columns are stored as "" when absent on insert.
 */
public enum FkContent$FkFAQ$Columns {
    ID("_id", "integer"),
    QUESTION("question", "text"),
    ANSWER("answer", "text"),
    ;

    private final String mName;
    private final String mType;

    private FkContent$FkFAQ$Columns(String name, String type) {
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
