/*
 * Plain data holder for app-wide settings: currency and profit numbers, the latest app version,
 * endpoint strings, modification counters and payment settings, grouped into three nested objects.
 */
package com.fk.data.models;

public class FkDefaults {
    public String vOutNo;
    public String cOutNo;
    public double dollarValue;
    public double pulse;
    public Apis apis;
    public double profitMargin;
    public int latestAppVersionCode;
    public String latestAppVersionName;
    public ModifiedData modifiedData;
    public Payment payment;


    /**
     * A non-static inner class, so an instance can only be created through an enclosing FkDefaults
     * instance.
     */
    public class Apis {
        public String paymentValidation;
        public String creditFetch;
        public String creditDeduction;
        public String creditAddition;
        public String offerList;
        public String url;
        public String paymentGeneration;
        public String nonNativeRates;
        public String callRequest;
        public String nativeRates;
        public String faq;
    }

    /**
     * Each field is an int counter for one group of rate data; these classes do not set or compare
     * them.
     */
    public class ModifiedData {
        public int ncr_modified_at;
        public int lcr_modified_at;
        public int cr_modified_at;
    }

    public class Payment {
        public String theme;
        public String channel;
        public String website;
        public String industry;
        public String merchant;
    }

}
