package com.brivatec.scenic_introduce;

public interface PopupCallback
// ============================================================================
{// PopupCallback begin
	/**
	 * show builds and places the popup; onDismiss holds the implementer's follow-up action.
	 */
	public abstract void show();
	public abstract void onDismiss();
}// PopupCallback end
