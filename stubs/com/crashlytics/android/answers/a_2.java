package com.crashlytics.android.answers;

import io.fabric.sdk.android.p;

/**
 * Stand-in for the "answers" kit that the Crashlytics kit group holds (called a_2 by the kit code):
 * it names itself and has no start-up work; reports go nowhere.
 */
public class a_2 extends p
{
  @Override
  public String a()
  {
    return "2.3.2.56";
  }

  @Override
  public String b()
  {
    return "com.crashlytics.sdk.android:answers";
  }

  @Override
  protected Object e()
  {
    return null;
  }
}
