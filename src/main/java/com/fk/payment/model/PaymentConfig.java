package com.fk.payment.model;

/**
 * Payment gateway parameters and the server URLs that generate and validate a payment's checksum.
 * Filled from the stored defaults by PaymentConfigProvider.
 */
public class PaymentConfig {
	public String merchant;
	public String channel;
	public String industry;
	public String theme;
	public String website;
	public String paymentGenerationUrl;
	public String paymentValidationUrl;
}
