package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the crash-reporting framework's entry point: with(Context, kits...) starts each
 * kit once (a kit group's members too) by running its start-up work. Nothing is sent anywhere.
 */
public class Fabric
{
  private static Fabric instance;

  private final Context context;
  private final Map<String, p> kits = new LinkedHashMap<String, p>();

  private Fabric(Context context)
  {
    this.context = context.getApplicationContext();
  }

  public static synchronized Fabric with(Context context, p... kits)
  {
    if (instance == null)
    {
      instance = new Fabric(context);
    }
    for (p kit : kits)
    {
      instance.start(kit);
    }
    return instance;
  }

  private void start(p kit)
  {
    if (kits.containsKey(kit.b()))
    {
      return;
    }
    kits.put(kit.b(), kit);
    if (kit instanceof q)
    {
      for (p member : ((q) kit).c())
      {
        start(member);
      }
    }
    kit.e();
  }
}
