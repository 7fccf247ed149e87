package io.fabric.sdk.android;

/**
 * Stand-in for the crash-reporting framework's kit base class (called p by the kit code): a kit
 * names its version and identifier and does its start-up work in e(), which Fabric.with runs.
 */
public abstract class p
{
  /** The kit's version. */
  public abstract String a();

  /** The kit's identifier. */
  public abstract String b();

  /** The kit's start-up work. */
  protected abstract Object e();
}
