package com.google.android.gms.plus.model.people;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' Google+ person: the profile fields Plus read from the
 * device's account. getGender() is 0 for "male", 1 for "female", 2 otherwise.
 */
public class Person
{
	private final Bundle fields;

	public Person(Bundle fields)
	{
		this.fields = fields;
	}

	public String getId()
	{
		return fields.getString("id");
	}

	public String getDisplayName()
	{
		return fields.getString("displayName");
	}

	public int getGender()
	{
		String gender = fields.getString("gender");
		return "male".equalsIgnoreCase(gender) ? 0 : "female".equalsIgnoreCase(gender) ? 1 : 2;
	}

	public String getBirthday()
	{
		return fields.getString("birthday");
	}

	public String getCurrentLocation()
	{
		return fields.getString("currentLocation");
	}

	public String getLanguage()
	{
		return fields.getString("language");
	}

	/**
	 * The age range is a plain string in this stub, unlike Google Play services, where getAgeRange
	 * returns an AgeRange object with minimum and maximum.
	 */
	public String getAgeRange()
	{
		return fields.getString("ageRange");
	}

	public Image getImage()
	{
		return new Image(fields.getString("imageUrl"));
	}

	public String getUrl()
	{
		return fields.getString("url");
	}

	public static class Image
	{
		private final String url;

		Image(String url)
		{
			this.url = url;
		}

		public String getUrl()
		{
			return url;
		}
	}
}
