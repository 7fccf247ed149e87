package io.fabric.sdk.android;

import java.util.Collection;

/**
 * Stand-in for the crash-reporting framework's kit group: a kit that is made of other kits and
 * hands them out from getKits().
 */
public interface KitGroup
{
  Collection<? extends Kit> getKits();
}
