/*
 * An EditText that shows a clear icon at its right edge while it is focused and holds text, and
 * empties itself when that icon is tapped. The constructor takes the icon from the right compound
 * drawable, or from a resource if there is none, and sizes it once. It then registers the view as
 * its own focus and text listener, and both callbacks go through setClearIconVisible. onTouchEvent
 * treats a non-null right drawable slot as the sign that the icon is showing.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brivatec.meguide.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 of getCompoundDrawables is the right-hand drawable, since the order is left,
		// top, right, bottom.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.city_select_emotionstore_progresscancelbtn);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here, once,
		// to its intrinsic size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// A listener set from outside with setOnFocusChangeListener would replace this one and
		// stop the focus-based hiding.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit zone is the icon's width just inside the right padding; for example,
				// with width 300, paddingRight 10 and icon width 40, an ACTION_UP with x between
				// 250 and 290 clears the text.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}

		// The event still reaches EditText, so focus and cursor handling happen as usual, even
		// after a clear.
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Focus is not checked here, so setText while the view is unfocused also shows the icon.
		setClearIconVisible(s.length() > 0);
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

}
