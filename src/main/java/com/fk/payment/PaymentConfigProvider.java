/*
 * Builds a PaymentConfig from the defaults JSON kept in Prefs, which Gson parses into FkDefaults.
 * One shared instance holds the context passed on the first getInstance call, and later arguments
 * are ignored. loadPaymentConfig parses the JSON again on every call.
 */
package com.fk.payment;

import android.content.Context;

import com.fk.data.models.FkDefaults;
import com.fk.payment.model.PaymentConfig;
import com.fk.util.Prefs;
import com.google.gson.Gson;

public class PaymentConfigProvider
{
    private static PaymentConfigProvider instance = null;

    private Context context = null;
    private FkDefaults defaults;

    private PaymentConfigProvider(Context ctxt)
    {
        context = ctxt;
    }

    public static PaymentConfigProvider getInstance(Context ctxt)
    {
        if (instance == null)
        {
            instance = new PaymentConfigProvider(ctxt);
        }

        return instance;
    }

    public PaymentConfig loadPaymentConfig() {
        defaults = (new Gson()).fromJson(Prefs.getDefaultsJson(context), FkDefaults.class);

        PaymentConfig config = new PaymentConfig();
        config.merchant = defaults.payment.merchant;
        config.channel = defaults.payment.channel;
        config.industry = defaults.payment.industry;
        config.theme = defaults.payment.theme;
        config.website = defaults.payment.website;
        // Each URL is a plain concatenation: a url of "a/" and a paymentGeneration of "gen" give
        // "a/gen", so any separator must already be in one of the parts.
        config.paymentGenerationUrl = defaults.apis.url+defaults.apis.paymentGeneration;
        config.paymentValidationUrl = defaults.apis.url+defaults.apis.paymentValidation;

        return config;
    }
}
