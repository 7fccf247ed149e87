package io.fabric.sdk.android;

import java.util.Collection;

/**
 * Stand-in for the crash-reporting framework's kit group (called q by the kit code): a kit that
 * is made of other kits and hands them out from c().
 */
public interface q
{
  Collection<? extends p> c();
}
