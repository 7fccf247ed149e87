/*
 * An empty class with no fields or methods.
 */
package com.fk.rest.response.model;

public class CollectUserCredits {
	
}
