package com.brivatec.scenic_introduce;

import com.brivatec.loader.StringTables;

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
		// StringTables.firstNames, and index must fall inside it.
		parent.activity.voiceName = StringTables.firstNames[ index ];
		parent.activity.playIndex = index;
		MeGuideScenicIntroduceActivity.ttsThread.switchVoicer( parent.activity.voiceName );
	}

}
