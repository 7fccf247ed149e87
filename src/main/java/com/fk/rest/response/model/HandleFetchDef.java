/*
 * Response carrying a message and a defaults object.
 */
package com.fk.rest.response.model;

import com.fk.data.models.FkDefaults;

public class HandleFetchDef {
	public String message;
	public FkDefaults def;
}
