package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm payment SDK's merchant: the merchant's checksum generation and
 * verification addresses.
 */
public class PaytmMerchant
{
	final String checksumGenerationUrl;
	final String checksumVerificationUrl;

	public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl)
	{
		this.checksumGenerationUrl = checksumGenerationUrl;
		this.checksumVerificationUrl = checksumVerificationUrl;
	}
}
