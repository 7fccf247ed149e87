package com.crashlytics.android;

import com.crashlytics.android.core.f;

import io.fabric.sdk.android.p;
import io.fabric.sdk.android.q;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Holds the three objects passed to the constructor, and c() returns them in that fixed order.
 */
public class Crashlytics
  extends p
  implements q
{
  public final com.crashlytics.android.answers.a_2 a;
  public final com.crashlytics.android.a.a_2 b;
  public final f c;
  public final Collection<? extends p> d;
  
  @Override
  protected Object e()
  {
    // e() delegates to d(), which does no work and returns null.
    return d();
  }
  
  public Crashlytics()
  {
    this(new com.crashlytics.android.answers.a_2(), new com.crashlytics.android.a.a_2(), new f());
  }
  
  Crashlytics(com.crashlytics.android.answers.a_2 answersKit, com.crashlytics.android.a.a_2 extraKit, f coreKit)
  {
    this.a = answersKit;
    this.b = extraKit;
    this.c = coreKit;
    // The collection is unmodifiable, so callers cannot add or remove entries, but the three
    // objects themselves are not copied.
    this.d = Collections.unmodifiableCollection(Arrays.asList(new p[] { answersKit, extraKit, coreKit }));
  }
  
  @Override
  public String a()
  {
    return "2.3.2.56";
  }
  
  @Override
  public String b()
  {
    return "com.crashlytics.sdk.android:crashlytics";
  }
  
  @Override
  public Collection<? extends p> c()
  {
    return this.d;
  }
  
  protected Void d()
  {
    return null;
  }
}
