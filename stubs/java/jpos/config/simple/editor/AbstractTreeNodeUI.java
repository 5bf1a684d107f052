/*
 * Stand-in for the base class of the JavaPOS configuration editor's tree nodes, which no package
 * registry serves (the javapos jar holds no editor): only the members its subclass
 * ManufacturerTreeNodeUI provides.
 */
package jpos.config.simple.editor;

import javax.swing.ImageIcon;

public abstract class AbstractTreeNodeUI {
	public abstract String getName();

	public abstract ImageIcon getImageIcon();

	public abstract String getToolTipText();
}
