/*
 * Watches the search box after each edit, showing or hiding the delete button and asking for
 * suggestions.
 */
package com.brivatec.introduce;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
	implements TextWatcher
{
	final MeGuideSearchExLayout layout;

	SearchTextWatcher(MeGuideSearchExLayout paramMeGuideSearchExLayout)
	{
		this.layout = paramMeGuideSearchExLayout;
	}

	public final void afterTextChanged(Editable paramEditable)
	{
		// Empty text hides the delete button; any text shows it.
		if (paramEditable.length() == 0)
		{
			this.layout.deleteButton.setVisibility(View.GONE);
		}
		else
		{
			this.layout.deleteButton.setVisibility(View.VISIBLE);
			// One character shows the delete button without suggestions. From two characters on,
			// each further edit calls onSuggest again, as long as a listener is set.
			if ((paramEditable.length() >= 2) && (this.layout.searchListener != null))
			{
				this.layout.searchListener.onSuggest();
			}
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
