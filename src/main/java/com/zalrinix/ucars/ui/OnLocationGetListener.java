/*
 * Callback interface passing a PositionEntity to two separate notification methods.
 */
package com.zalrinix.ucars.ui;

public interface OnLocationGetListener {
	public void onLocationGet(PositionEntity positionEntity);
	public void onRegecodeGet(PositionEntity positionEntity);
}
