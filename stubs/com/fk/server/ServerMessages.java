package com.fk.server;

/**
 * Replacement for the app's REST server (see FkServer): the reply texts the app compares with its
 * own string resources. Each must equal the resource of the same name in src/main/res (the app
 * compares them ignoring case).
 */
public final class ServerMessages {

    /** verifyMobileNumber for a number that has an account; equals R.string.reg_user. */
    public static final String REG_USER = "Registered user";

    /** verifyMobileNumber for a number without an account; equals R.string.un_reg_user. */
    public static final String UN_REG_USER = "Unregistered user";

    /** deductUserCredit once the calls are billed; equals R.string.billing_happened. */
    public static final String BILLING_HAPPENED = "Billing done";

    private ServerMessages() {
    }
}
