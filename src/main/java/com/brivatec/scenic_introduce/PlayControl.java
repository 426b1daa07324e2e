/*
 * Playback actions a control bar can request; PlayControlImpl's playOrPause returns true only when
 * playback started or resumed.
 */
package com.brivatec.scenic_introduce;

public interface PlayControl
// ============================================================================
{// PlayControl begin
	public abstract void showList();
	public abstract Boolean playOrPause( boolean play );
	public abstract void playPrevious();
	public abstract void playNext();
}// PlayControl end
