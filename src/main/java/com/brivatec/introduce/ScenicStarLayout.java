package com.brivatec.introduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatec.meguide.R;

/**
 * Row of five star images from scenic_list_stars_exlayout.
 */
public class ScenicStarLayout extends LinearLayout {
	private Context context;
	private ImageView starView1;
	private ImageView starView2;
	private ImageView starView3;
	private ImageView starView4;
	private ImageView starView5;
	public ScenicStarLayout(Context context) {
        super(context);
        this.context = context;
		LayoutInflater.from(context).inflate(R.layout.scenic_list_stars_exlayout, this, true);
		// Built in code, no inflater calls onFinishInflate, so the stars are bound here.
		onFinishInflate();
    }
    public ScenicStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
		LayoutInflater.from(context).inflate(R.layout.scenic_list_stars_exlayout, this, true);
    }
    
    
    /**
     * Clears all five stars, as a recycled card still shows its last spot's, then falls through the
     * cases to mark stars 1 to starIndex; for example, 3 sets stars 3, 2 and 1. Values outside 1..5
     * leave all five clear.
     */
    public final void setStarLevel(int starIndex) {
    	this.starView1.setBackgroundResource(0);
    	this.starView2.setBackgroundResource(0);
    	this.starView3.setBackgroundResource(0);
    	this.starView4.setBackgroundResource(0);
    	this.starView5.setBackgroundResource(0);
    	if (starIndex <=0 || starIndex > 5) {
    		return;
    	}
    	switch (starIndex) {
		case 5:
			this.starView5.setBackgroundResource(R.drawable.scenic_list_stars);
		case 4:
			this.starView4.setBackgroundResource(R.drawable.scenic_list_stars);
		case 3:
			this.starView3.setBackgroundResource(R.drawable.scenic_list_stars);
		case 2:
			this.starView2.setBackgroundResource(R.drawable.scenic_list_stars);
		case 1:
			this.starView1.setBackgroundResource(R.drawable.scenic_list_stars);
		default:
			break;
    		
    	}
    }
    
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // The star fields are assigned only here (the one-argument constructor calls this itself),
        // so setStarLevel needs inflation to have finished.
        this.starView1 = (ImageView) this.findViewById(R.id.scenic_stars_index_1);
        this.starView2 = (ImageView) this.findViewById(R.id.scenic_stars_index_2);
        this.starView3 = (ImageView) this.findViewById(R.id.scenic_stars_index_3);
        this.starView4 = (ImageView) this.findViewById(R.id.scenic_stars_index_4);
        this.starView5 = (ImageView) this.findViewById(R.id.scenic_stars_index_5);
        
    }
}
