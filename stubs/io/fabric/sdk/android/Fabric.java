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
  private final Map<String, Kit> kits = new LinkedHashMap<String, Kit>();

  private Fabric(Context context)
  {
    this.context = context.getApplicationContext();
  }

  public static synchronized Fabric with(Context context, Kit... kits)
  {
    if (instance == null)
    {
      instance = new Fabric(context);
    }
    for (Kit kit : kits)
    {
      instance.start(kit);
    }
    return instance;
  }

  private void start(Kit kit)
  {
    if (kits.containsKey(kit.getIdentifier()))
    {
      return;
    }
    kits.put(kit.getIdentifier(), kit);
    if (kit instanceof KitGroup)
    {
      for (Kit member : ((KitGroup) kit).getKits())
      {
        start(member);
      }
    }
    kit.doInBackground();
  }
}
