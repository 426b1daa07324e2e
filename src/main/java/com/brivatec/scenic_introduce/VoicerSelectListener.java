package com.brivatec.scenic_introduce;

import com.brivatec.loader.VoicerTables;

final class VoicerSelectListener
// ============================================================================
	implements OptionSelectListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                 Fields
	// -----------------------------------------------------------------------
	final OptionsMenuCallback parent;
	
	VoicerSelectListener( OptionsMenuCallback option ) {
		parent = option;
	}
	
	@Override
	public final void onOptionSelected( int index ) {
		// index is the tapped option's tag, so the option order must match
		// VoicerTables.values, and index must fall inside it.
		parent.activity.voiceName = VoicerTables.values[ index ];
		parent.activity.playIndex = index;
		MeGuideScenicIntroduceActivity.ttsThread.switchVoicer( parent.activity.voiceName );
	}

}
