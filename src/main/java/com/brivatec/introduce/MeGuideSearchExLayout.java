/*
 * A compound search bar inflated from search_exlayout into this LinearLayout. It holds a text
 * field, a delete button and a voice button, each wired in onFinishInflate to a listener built
 * with this layout. The owning screen supplies the activity, top layout and search listener
 * through the setters, and setActivity also creates the voice dialog, whose dismiss listener holds
 * this layout. getSearchEditText returns null until onFinishInflate has bound the field.
 */
package com.brivatec.introduce;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatec.meguide.R;

public class MeGuideSearchExLayout extends LinearLayout {
	Activity activity = null;
	public final EditText getSearchEditText() {
	  return searchEditText;
	}
	EditText searchEditText;
	Button deleteButton;
	private Button voiceButton;
	SearchExHandler voiceResultHandler = new SearchExHandler(this);
	
	VoiceSearchDialog voiceDialog = null;
    LinearLayout topLayout = null;
    SearchSuggestListener searchListener = null;
    public final void setActivity(Activity activity) {
        this.activity = activity;
        // The dialog is built from the context saved by the constructor, not from the activity
        // argument, and each call replaces the previous dialog.
        voiceDialog = new VoiceSearchDialog(context, new VoiceResultDismissListener(this));
      }
      public final void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
      }
      public final void setSearchListener(SearchSuggestListener listener) {
        searchListener = listener;
      }
	//---------------------Button listener ------------------------------
	// delete text
	private View.OnClickListener deleteClickListener = new SearchClearClickListener(this);
	private View.OnClickListener voiceClickListener = new SearchDialogClickListener(this);
	/**
	 * Although these fields are declared below the setters, their initializers run before any
	 * constructor body, so all three listeners exist when the one-argument constructor calls
	 * onFinishInflate.
	 */
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	
	private Context context;
    public MeGuideSearchExLayout(Context context) {
        super(context);
        this.context = context;
		// The children are inflated here. The framework calls onFinishInflate only for XML
		// inflation, so with this constructor it is called here to bind the view fields.
		LayoutInflater.from(context).inflate(R.layout.search_exlayout, this, true);
		onFinishInflate();
    }
    public MeGuideSearchExLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
		// Here the children are inflated but not yet bound; the framework calls onFinishInflate
		// once the XML that holds this view has been inflated.
		LayoutInflater.from(context).inflate(R.layout.search_exlayout, this, true);
    }
	
    // bind views
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.searchEditText = (EditText) this.findViewById(R.id.et_search_text);
        this.deleteButton = (Button) this.findViewById(R.id.btn_search_delete);
        this.voiceButton  = (Button) this.findViewById(R.id.btn_search_voice);
        // The null checks let a layout that lacks one of these ids still wire the others.
        if(this.searchEditText != null){
        	//设置事件监听
        	this.searchEditText.addTextChangedListener(this.searchTextWatcher);
        }
        if(this.deleteButton != null){
        	this.deleteButton.setOnClickListener(this.deleteClickListener);
        }
        if (this.voiceButton != null) {
        	this.voiceButton.setOnClickListener(this.voiceClickListener);
        }
    }
    
}
