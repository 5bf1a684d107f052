/*
 * A service instance that can also be handed its configuration entry.
 */
package jpos.loader.simple;

import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;

public interface SimpleServiceInstance extends JposServiceInstance
{
  public void setEntry(JposEntry entry);
}
