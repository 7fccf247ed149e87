package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph object: a JSON object read through getProperty.
 */
public class GraphObject
{
	final JSONObject json;

	GraphObject(JSONObject json)
	{
		this.json = json;
	}

	/** The property's value, null when absent. */
	public Object getProperty(String name)
	{
		return json.opt(name);
	}

	public JSONObject getInnerJSONObject()
	{
		return json;
	}

	@Override
	public String toString()
	{
		return json.toString();
	}
}
