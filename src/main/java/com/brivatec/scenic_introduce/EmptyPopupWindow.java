package com.brivatec.scenic_introduce;

import android.widget.PopupWindow;

/**
 * A PopupWindow subclass that adds no behaviour of its own.
 */
public final class EmptyPopupWindow
// ============================================================================
	extends PopupWindow
// ----------------------------------------------------------------------------
{// EmptyPopupWindow begin
	
	
}// EmptyPopupWindow end
