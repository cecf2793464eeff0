/*
 * Callback interface that receives the index of an item once it is selected.
 */
package com.privavio.touchbluetoothmusicbox.views;

public interface LoopListener {
	
	public abstract void onItemSelect(int index);
	
}
