package com.crashlytics.android.core;

import io.fabric.sdk.android.p;

/**
 * Stand-in for the "core" kit that the Crashlytics kit group holds (called f by the kit code):
 * it names itself and has no start-up work; reports go nowhere.
 */
public class f extends p
{
  @Override
  public String a()
  {
    return "2.3.2.56";
  }

  @Override
  public String b()
  {
    return "com.crashlytics.sdk.android:core";
  }

  @Override
  protected Object e()
  {
    return null;
  }
}
