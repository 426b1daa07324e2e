/*
 * Binds FootprintItem nodes to rows of the given ListView and wires that list's gestures. The
 * constructor installs a NodeListTouchListener and a NodeItemClickListener, which share this
 * adapter's recorded touch coordinates, and adds a fade-and-slide layout animation. An item of
 * type -100 is drawn as the add-node row with blank labels and a new-node icon; other items show
 * plan and footprint labels, a date and icons picked by numeric id. A swipe animates a row, and
 * the end of that animation is reported through removeListener.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

public final class NodeListAdapter
  extends BaseAdapter
{


  private LayoutInflater inflater;
  private List<FootprintItem> items = new ArrayList<FootprintItem>();
  private ListView listView;
  /**
   * Optional; NodeAnimationListener passes it the swiped row's position when the animation ends,
   * and skips the call while this is null.
   */
  NodeRemovedListener removeListener = null;
  /**
   * Optional; NodeItemClickListener checks for null before each call.
   */
  NodeActionListener callback = null;
  private View.OnTouchListener touchListener = new NodeListTouchListener(this);
  private AdapterView.OnItemClickListener itemClickListener =new NodeItemClickListener(this);
  
  /**
   * Row-local points of the last down and up events, written by NodeListTouchListener and turned
   * into positions there with pointToPosition.
   */
  float downX;
  float downY;
  float upX;
  float upY;
  /**
   * raw表示相对屏幕左上角的坐标
   */
  float rawDownX;
  float rawDownY;

  private static String TAG = "FootPrintNodeListAdapter";
  
  public NodeListAdapter(Activity activity, List<FootprintItem> items,
      ListView listView)
  {
    this.listView = listView;
    inflater = activity.getLayoutInflater();
    // The caller's list is kept, not copied. getView draws the add row only for a type -100 item,
    // while NodeItemClickListener treats the last position as the add row, so that item belongs at
    // the end.
    this.items = items;
    
    // The click listener reads the down point that the touch listener records, so both are
    // installed here together.
    listView.setOnTouchListener(touchListener);
    listView.setOnItemClickListener(itemClickListener);
    
    // listView进入的动画效果将自动应用到加载的子控件上
    AnimationSet set = new AnimationSet(true);
     
    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(300);
    set.addAnimation(animation);
     
    // Slides each row down into place from one of its own heights above (-1.0 relative to itself).
    animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setDuration(500);
    set.addAnimation(animation);

    // The set lasts 500 ms, its longest child, so a 0.5 delay starts each row 250 ms after the one
    // before: rows 0, 1 and 2 begin at 0, 250 and 500 ms.
    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
    listView.setLayoutAnimation(controller);
        
  }
  
  /**
   * The view must carry its Integer row position as a tag, since NodeAnimationListener reads it
   * when the animation ends.
   */
  protected final void animateItem(View view){
	  Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim);
      animation.setAnimationListener(new NodeAnimationListener(this, view));
      view.startAnimation(animation);
  }
  
  public final void setCallback(NodeActionListener callback){
	  this.callback = callback;
  }
  
  public final void setRemoveListener(NodeRemovedListener listener){
	  removeListener = listener;
  }

  @Override
  public final int getCount()
  {
    return items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    if (position >= getCount())
      return null;

    return items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  if (convertView == null)
          convertView = inflater.inflate(R.layout.meguide_footprint_list_item,
              null);

        // NodeItemClickListener reads this tag as the row's position.
        convertView.setTag(position);

        FootprintItem item = (FootprintItem) getItem(position);
        
        NoScrollListView.getDefaultWidth();
        
        // -100 表示末尾的新增节点项
        if(item.getType()!=-100){
	        String planLabel = item.getPlanLabel();
	        ((TextView) convertView
	            .findViewById(R.id.meguide_footprint_list_plan_label)).setText(planLabel);
	
	        int planIconId = item.getPlanIconId();
	        ImageView planIconImgView = (ImageView) convertView
	            .findViewById(R.id.meguide_footprint_list_plan_icon);
	        
	        // Ids 1 to 4 pick fixed drawables, -1 picks the empty icon, and any other id picks
	        // fp_others; for example, 7 shows fp_others.
	        switch (planIconId)
	        {
	        case 1:
	          planIconImgView.setImageResource(R.drawable.fp_flight);
	          break;
	        case 2:
	          planIconImgView.setImageResource(R.drawable.fp_hotel);
	          break;
	        case 3:
	          planIconImgView.setImageResource(R.drawable.fp_restaurant);
	          break;
	        case 4:
	          planIconImgView.setImageResource(R.drawable.fp_scenic);
	          break;
	        case -1:
	          planIconImgView.setImageResource(R.drawable.fp_null);
	          break;
	        default:
	          planIconImgView.setImageResource(R.drawable.fp_others);
	          break;
	        }
	        
	        int typeValue = item.getType();
	        ImageView typeImgView = (ImageView)convertView
			            .findViewById(R.id.meguide_footprint_list_type_icon);
	        
	        // Only type 1 also sets a background; every other value shows fp_split_null as the
	        // image.
	        switch (typeValue)
	        {
	        case 1: typeImgView.setImageResource(R.drawable.fp_split);typeImgView.setBackgroundResource(R.drawable.fp_split_null);break;
		    case 0:typeImgView.setImageResource(R.drawable.fp_split_null);break;
		    default:typeImgView.setImageResource(R.drawable.fp_split_null);break;
	        }
	
	        String footprintLabel = item.getFootprintLabel();
	        ((TextView) convertView
	            .findViewById(R.id.meguide_footprint_list_footprint_label)).setText(footprintLabel);
	
	        String footprintDate = item.date;
	        ((TextView) convertView
	            .findViewById(R.id.meguide_footprint_list_footprint_date)).setText(footprintDate);
	        int footprintIconId = item.getFootprintIconId();
	        ImageView footprintIconImgView = (ImageView) convertView
	            .findViewById(R.id.meguide_footprint_list_footprint_icon);
	        // Same id-to-drawable mapping as the plan icon.
	        switch (footprintIconId)
	        {
	        case 1:
	          footprintIconImgView.setImageResource(R.drawable.fp_flight);
	          break;
	        case 2:
	          footprintIconImgView.setImageResource(R.drawable.fp_hotel);
	          break;
	        case 3:
	          footprintIconImgView.setImageResource(R.drawable.fp_restaurant);
	          break;
	        case 4:
	          footprintIconImgView.setImageResource(R.drawable.fp_scenic);
	          break;
	        case -1  :
	          footprintIconImgView.setImageResource(R.drawable.fp_null);
	          break;
	        default:
	          footprintIconImgView.setImageResource(R.drawable.fp_others);
	          break;
	        }
	        // This tag is the position NodeAnimationListener reports when a swipe on this view
	        // finishes.
	        convertView.findViewById(R.id.meguide_footprint_list_right_ll).setTag(position);
        }
        else {
	        ((TextView) convertView
		            .findViewById(R.id.meguide_footprint_list_plan_label)).setText("");
			((ImageView) convertView
		            .findViewById(R.id.meguide_footprint_list_plan_icon)).setImageResource(R.drawable.fp_null);
			
			item.getType();
	        ImageView typeImgView = (ImageView)convertView
			            .findViewById(R.id.meguide_footprint_list_type_icon);
	        
	        // Every label and icon is reset, so a recycled node row shows nothing left over from
	        // its earlier item.
	        typeImgView.setBackgroundResource(R.drawable.fp_null);
	        typeImgView.setImageResource(R.drawable.new_footprint_node);
	        ((TextView) convertView
		            .findViewById(R.id.meguide_footprint_list_footprint_label)).setText("");
	        ((TextView) convertView
		            .findViewById(R.id.meguide_footprint_list_footprint_date)).setText("");
	        ((ImageView) convertView
		            .findViewById(R.id.meguide_footprint_list_footprint_icon)).setImageResource(R.drawable.fp_null);
	        
	        convertView.findViewById(R.id.meguide_footprint_list_right_ll).setTag(position);
        }
        
        return convertView;
  }

}
