package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph user: the profile fields id, name, birthday and location
 * (a graph object with "name"), read from its JSON.
 */
public class GraphUser extends GraphObject
{
	public GraphUser(JSONObject json)
	{
		super(json);
	}

	public String getId()
	{
		return json.optString("id", null);
	}

	public String getName()
	{
		return json.optString("name", null);
	}

	public String getBirthday()
	{
		return json.optString("birthday", null);
	}

	/** The location, null when the profile has none. */
	public GraphObject getLocation()
	{
		JSONObject location = json.optJSONObject("location");
		return location == null ? null : new GraphObject(location);
	}
}
