package io.fabric.sdk.android;

/**
 * Stand-in for the crash-reporting framework's kit base class: a kit names its version and
 * identifier and does its start-up work in doInBackground(), which Fabric.with runs.
 */
public abstract class Kit<Result>
{
  /** The kit's version. */
  public abstract String getVersion();

  /** The kit's identifier. */
  public abstract String getIdentifier();

  /** The kit's start-up work. */
  protected abstract Result doInBackground();
}
