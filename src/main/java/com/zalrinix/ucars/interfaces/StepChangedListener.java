/*
 * Callback that carries the new step number whenever a step changes.
 */
package com.zalrinix.ucars.interfaces;

public interface StepChangedListener {
	void onStepChanged(int step);
}
