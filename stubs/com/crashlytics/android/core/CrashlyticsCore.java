package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the core kit that the Crashlytics kit group holds: it names itself and has no
 * start-up work; reports go nowhere.
 */
public class CrashlyticsCore extends Kit<Void>
{
  @Override
  public String getVersion()
  {
    return "2.3.2.56";
  }

  @Override
  public String getIdentifier()
  {
    return "com.crashlytics.sdk.android:core";
  }

  @Override
  protected Void doInBackground()
  {
    return null;
  }
}
