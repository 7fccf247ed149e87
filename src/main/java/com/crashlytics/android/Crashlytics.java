/*
 * A Fabric kit group that bundles the Answers, Beta and CrashlyticsCore kits and reports a fixed
 * identifier and version string.
 */
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Holds the three objects passed to the constructor, and getKits() returns them in that fixed order.
 */
public class Crashlytics
  extends Kit<Void>
  implements KitGroup
{
  public final Answers answers;
  public final Beta beta;
  public final CrashlyticsCore core;
  public final Collection<? extends Kit> kits;
  
  /**
   * The public constructor creates fresh instances of all three kits. The package-private
   * constructor below accepts ready-made ones instead.
   */
  public Crashlytics()
  {
    this(new Answers(), new Beta(), new CrashlyticsCore());
  }
  
  Crashlytics(Answers answersKit, Beta betaKit, CrashlyticsCore coreKit)
  {
    this.answers = answersKit;
    this.beta = betaKit;
    this.core = coreKit;
    // getKits returns a read-only view, so callers cannot add or remove kits; the kit objects
    // themselves are shared, not copied.
    this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[] { answersKit, betaKit, coreKit }));
  }
  
  @Override
  public String getVersion()
  {
    return "2.3.2.56";
  }
  
  @Override
  public String getIdentifier()
  {
    return "com.crashlytics.sdk.android:crashlytics";
  }
  
  @Override
  public Collection<? extends Kit> getKits()
  {
    return this.kits;
  }
  
  /**
   * The group does no background work of its own and returns null.
   */
  @Override
  protected Void doInBackground()
  {
    return null;
  }
}
