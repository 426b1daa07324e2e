/*
 * Receives a chosen option index; VoicerSelectListener implements it to switch the speaking voice.
 */
package com.brivatec.scenic_introduce;

public interface OptionSelectListener
// ============================================================================
{// OptionSelectListener begin
	public abstract void onOptionSelected( int index );
}// OptionSelectListener end
