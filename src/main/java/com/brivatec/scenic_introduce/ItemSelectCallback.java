/*
 * Receives a selected item index; ActivityItemSelectListener implements it for introTasks entries.
 */
package com.brivatec.scenic_introduce;

public interface ItemSelectCallback
// ============================================================================
{//ItemSelectCallback begin
	public abstract void onItemSelected( int index );
}//ItemSelectCallback end
