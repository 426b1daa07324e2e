/*
 * Receives an index picked from a list; PopupItemClickListener passes the tapped row's tag.
 */
package com.brivatec.scenic_introduce;

public interface IndexSelectListener
// ============================================================================
{//IndexSelectListener begin
	public abstract void onIndexSelected( int index );	
}//IndexSelectListener end
