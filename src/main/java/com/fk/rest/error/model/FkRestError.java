/*
 * Wraps an error as a single message string.
 */
package com.fk.rest.error.model;

public class FkRestError {

	public String message;
}
