package com.brivatec.scenic_introduce;

public interface PopupCallback
// ============================================================================
{// PopupCallback begin
	/**
	 * show builds and places the popup; takePhoto answers the top bar's photo button.
	 */
	public abstract void show();
	public abstract void takePhoto();
}// PopupCallback end
