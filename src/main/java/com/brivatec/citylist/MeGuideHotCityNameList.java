/*
 * Panel listing hot cities as a grid of tappable cells, four per row, under a label. Both
 * constructors inflate a top layout into the panel and record how many hot cities exist.
 * onFinishInflate then adds the label and the rows built from OfflineDataLoader.hotCities. Each
 * cell carries its city name as both text and tag, and all cells share one click handler that
 * passes the name to the listener given by setOnCitySelectedListener.
 */
package com.brivatec.citylist;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.introduce.VoiceSearchDialog;
import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

public class MeGuideHotCityNameList extends LinearLayout
{
    Handler handler = new Handler();

    private Context context;
    private LayoutInflater inflater;
    VoiceSearchDialog introduction = null;
    
    private int cityCount = 0;
    private List<TextView> cityViews = new ArrayList<TextView>();
    
    /**
     * Package-private so HotCityClickListener can read it; while it is null, clicks do nothing.
     */
    CityPickListener listener = null;
    
    private OnClickListener clickListener = new HotCityClickListener(this);

    public MeGuideHotCityNameList(Context context)
    {
        super(context);
        this.context = context;

        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.hot_citynamelist_top_layout, this, true);
        
        cityCount = OfflineDataLoader.hotCities.size();
        // Built in code, no inflater calls onFinishInflate, so the cells are built here.
        onFinishInflate();
    }

    public MeGuideHotCityNameList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.hot_citynamelist_top_layout, this, true);
        
        // Counted before onFinishInflate runs, because that method builds one cell per counted
        // city.
        cityCount = OfflineDataLoader.hotCities.size();
    }

    public final void setOnCitySelectedListener(CityPickListener listener)
    {
        this.listener = listener;
    }
    
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
	    TextView label = new TextView(context);
	    label.setText("热门城市:");
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.setMargins(5, 5, 5, 5);
        label.setLayoutParams(params);
        label.setPadding(3, 3, 3, 3);
        
        addView(label);
		
		// Rounds up to whole rows: 10 cities give (10 + 3) / 4 = 3 rows of 4, 4 and 2 cells.
		int rowCount = ((cityCount + 3) / 4);
		
		for (int i = 0, offset = 0; i < rowCount; ++i)
		{
			LinearLayout lineLayout = (LinearLayout) inflater.inflate(
						R.layout.hot_citynamelist_horizontal_layout, null);
			
			// offset carries across rows, so each row resumes where the last one stopped and the
			// final row ends at cityCount.
			for (int j = 0; (j < 4) && (offset < cityCount); offset++, j++)
			{
				TextView textView = new TextView(context);

				textView.setText(OfflineDataLoader.hotCities.get(offset).name);
				textView.setTag(OfflineDataLoader.hotCities.get(offset).name);

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				// Zero width with weight 1 splits each row's width equally among its cells, so the
				// two cells of a short last row each take half.
				llp.weight = 1;
				llp.width = 0;

				llp.setMargins(5, 5, 5, 5);
				textView.setLayoutParams(llp);
				textView.setPadding(3, 3, 3, 3);

				textView.setBackgroundColor(Color.WHITE);
				textView.setTextColor(Color.BLACK);
				
				cityViews.add(textView);
				
				lineLayout.addView(textView);
				
                textView.setOnClickListener(clickListener);
			}

			addView(lineLayout);
		}
	}
}
