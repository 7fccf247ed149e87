package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Answers kit that the Crashlytics kit group holds: it names itself and has no
 * start-up work; reports go nowhere.
 */
public class Answers extends Kit<Void>
{
  @Override
  public String getVersion()
  {
    return "2.3.2.56";
  }

  @Override
  public String getIdentifier()
  {
    return "com.crashlytics.sdk.android:answers";
  }

  @Override
  protected Void doInBackground()
  {
    return null;
  }
}
