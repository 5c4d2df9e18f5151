/*
 * Declares the two outcomes a dialog caller reacts to: cancel or confirm.
 */
package com.dravador.game.epath1;

public interface GameDialogCallback {
	void onCancel();
	void onOk();
}
