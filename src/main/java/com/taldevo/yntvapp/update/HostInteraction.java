/*
 * Host callbacks that UpdatingProcess uses to ask whether to proceed and to report updating state.
 */
package com.taldevo.yntvapp.update;

public interface HostInteraction {
	boolean isContinue();

	void setUpdating(boolean isUpdating);
}
