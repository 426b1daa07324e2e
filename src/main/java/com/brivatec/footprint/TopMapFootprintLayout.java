/*
 * Sorts stored location fixes by time gap and distance into runs, then draws them as polylines on
 * a map. onFinishInflate must run first: it binds the map, centres it on the app's current
 * position at zoom 18, and creates the RoutePlanSearch, whose results go to a
 * RoutePlanResultListener built with this layout. Next, refreshFootprints reloads the history and
 * codes each pair of neighbouring fixes. It groups equal codes into segments, sends one walking or
 * driving search, recentres on the newest fix and calls drawRoutes. drawRoutes draws whatever
 * route lines mRouteWalking and mRouteDriving hold when it runs, plus the far segments.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.nio.FloatBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Map panel that splits the stored location history into walk, drive and far segments. It asks
 * RoutePlanSearch for a route per walk and drive segment and draws every segment as a polyline.
 * Most state is static, so all instances share segments, points, markers and the focus callback.
 */
public class TopMapFootprintLayout extends LinearLayout {
    private Context context;
    /**
     * Drive routes are searched and drawn only while walkable is false.
     */
    private static boolean walkable = false;
    /**
     * Compared in hours against the gap between two fixes. A pair more than 8 hours apart gets
     * code 0, which starts no segment.
     */
    private static int timeout = 8;///<连续记录时间小于此即属于连续的
    /**
     * With distances from AppConfig.calculateDistance, a pair from 20 up to but not including 80
     * apart is a walk. From 80 up to 200000 it is a drive.
     */
    private static int len_walkable = 80;
    private static int len_farable = 200000;///<超远距离
    /**
     * Pairs closer than this also get the far code 3. Their fixes are then joined by straight
     * lines, with no route search.
     */
    private static int len_cluster = 20;
    private static String TAG = "TopMapFootprintLayout";
    
    private static LatLng center = null;
    private static List<LatLng> points = new ArrayList<LatLng>();
    private static List<LatLng> points_tmp = new ArrayList<LatLng>();
    
    MapView mMapView;
	BaiduMap mBaiduMap;
	
	static List<Marker> mMarkerList = new ArrayList<Marker>();
	private Activity activity = null;
	
	private FloatBuffer vertexBuffer = null;
	
	static FootprintListener footprintListener = null;
	static TriggerCallback callback = null;
	static MarkerSelectionHandler selectionHandler = null;

	BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode);
	BitmapDescriptor mBitmapFocused = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_focused);
	BitmapDescriptor mBitmapStart = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_start);
	BitmapDescriptor mBitmapEnd = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_end);
	private int selectedIndex = -1;
	
	RoutePlanSearch mSearch = null;
	/**
	 * These codes are stored in types.
	 */
	private final int typeUnknown = 0;
	final int typeWalk = 1;
	final int typeDrive = 2;
	private final int typeFar = 3;
	private final int typeNone = -1;
	private static int color = Color.argb(255, 0x22, 0xbb, 0xcc);
	
	/**
	 * walkingIndex is the index into types of the walk pair whose search was sent, or -1.
	 * drivingIndex is the index into driveSegments of the driving search that was sent, or -1.
	 */
	static  int walkingIndex = -1;
	static int drivingIndex = -1;

	/**
	 * Each segment holds inclusive start and end indexes into locations. When drawing, the i-th
	 * walk or drive segment is paired with the i-th route line in mRouteWalking or mRouteDriving.
	 */
	private static List<RouteSegment> walkSegments = new ArrayList<RouteSegment>();
	private static List<RouteSegment> farSegments = new ArrayList<RouteSegment>();
	static List<RouteSegment> driveSegments = new ArrayList<RouteSegment>();
	
	ArrayList<WalkingRouteLine> mRouteWalking = new ArrayList<WalkingRouteLine>();
	ArrayList<DrivingRouteLine> mRouteDriving = new ArrayList<DrivingRouteLine>();
	/**
	 * Holds the history from LocationHistoryLoader. It stays null until the first
	 * refreshFootprints.
	 */
	TrimmableVector<LocationPoint> locations = null;
	
    /**
     * One code per neighbouring pair: entry i describes fixes i and i+1, so this list has one
     * entry fewer than locations.
     */
    ArrayList<Integer> types = new ArrayList<Integer>();
    OverlayManager overlayManager = null;

    /**
     * Scratch list reused for every polyline. It is cleared before each segment is gathered.
     */
    private static List<LatLng> list_tmp = new ArrayList<LatLng>();
	Handler handler = null;
	
	public static void setCallback(TriggerCallback call) {
		callback = call;
	}
	
	
	/**
	 * Inflates top_map_navigation_layout into this view and resets the shared static colour from
	 * resources. The other constructor does the same.
	 */
	public TopMapFootprintLayout(Context context) {
		super(context);
		this.context = context;
		color = this.context.getResources().getColor(R.color.scenic_list_activity_bg_color);
	    LayoutInflater.from(this.context).inflate(R.layout.top_map_navigation_layout, this, true);
	}

	public TopMapFootprintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        color = this.context.getResources().getColor(R.color.scenic_list_activity_bg_color);
        LayoutInflater.from(this.context).inflate(R.layout.top_map_navigation_layout, this, true);
    }
    
    /**
     * Needs at least two fixes and a map already bound by onFinishInflate. Route line i is drawn
     * from segment i's start fix, through every step's way points, to its end fix. Far segments
     * join their own fixes directly.
     */
    public void drawRoutes() {
    	if (locations == null || locations.size() <= 1) {
    		return;
    	}
    	// Every call redraws all segments, so the lines of the previous call are removed first.
    	mBaiduMap.clear();
    	
        //画步行路线(step)
    	if (mRouteWalking != null && mRouteWalking.size() > 0) {
    		for (int i = 0; i < mRouteWalking.size(); i ++) {
    			list_tmp.clear();
    			
    			// A route line with no matching segment leaves list_tmp empty after the clear, so
    			// no polyline is added for it.
    			if (walkSegments.size() > i) {
    				List<WalkingRouteLine.WalkingStep> step = mRouteWalking.get(i).getAllStep();
    	            list_tmp.add(new LatLng(locations.get(walkSegments.get(i).start).latitude, locations.get(walkSegments.get(i).start).longitude)); 
    	            for (int x = 0; x < step.size(); x ++) {
    	            	list_tmp.addAll(step.get(x).getWayPoints());
    	            }
    	            list_tmp.add(new LatLng(locations.get(walkSegments.get(i).end).latitude, locations.get(walkSegments.get(i).end).longitude)); 
    			}
 	            
    			if (list_tmp != null && list_tmp.size() > 0) {
    				//加线
    				OverlayOptions ooPolyline = new PolylineOptions().color(0x992d6ed2).width(10).points(list_tmp);
    		        mBaiduMap.addOverlay(ooPolyline);
    			}
    		}
    	}

	        
        //画车(step)
    	if (!walkable && locations != null && locations.size() > 1 && mRouteDriving != null && mRouteDriving.size() > 0) {
    		for (int i = 0; i < mRouteDriving.size(); i ++) {
    			list_tmp.clear();
    			
    			if (driveSegments.size() > i) {
    				List<DrivingRouteLine.DrivingStep> step = mRouteDriving.get(i).getAllStep();
    	            list_tmp.add(new LatLng(locations.get(driveSegments.get(i).start).latitude, locations.get(driveSegments.get(i).start).longitude)); 
    	            for (int x = 0; x < step.size(); x ++) {
    	            	list_tmp.addAll(step.get(x).getWayPoints());
    	            }
    	            list_tmp.add(new LatLng(locations.get(driveSegments.get(i).end).latitude, locations.get(driveSegments.get(i).end).longitude)); 
    			}
 	            
    			if (list_tmp != null && list_tmp.size() > 0) {
    				//加线
    				OverlayOptions ooPolyline = new PolylineOptions().color(0x992d6ed2).width(10).points(list_tmp);
    		        mBaiduMap.addOverlay(ooPolyline);
    			}
    		}
    	}

        
        //远
    	if (locations != null && locations.size() > 1 && farSegments != null && farSegments.size() > 0) {
    		for (int i = 0; i < farSegments.size(); i ++) {
    			list_tmp.clear();
 	            
    			// The loop also stops at the last fix: a far segment 5 to 9 over 8 fixes draws
    			// fixes 5 to 7.
    			for (int index = farSegments.get(i).start; index < locations.size() && index <= farSegments.get(i).end; index ++) {
    				list_tmp.add(new LatLng(locations.get(index).latitude, locations.get(index).longitude));
    			}
    			if (list_tmp != null && list_tmp.size() > 0) {
    				//加线
    				OverlayOptions ooPolyline = new PolylineOptions().color(0x992d6ed2).width(10).points(list_tmp);
    		        mBaiduMap.addOverlay(ooPolyline);
    			}
    		}
    	}
    }
    

    public void setHandler(Handler h) {
    	this.handler = h;
    }
    
    public void refreshFootprints() {
    	// The history is reloaded on every call. With no fixes, nothing is cleared and the map
    	// keeps what it showed.
    	LocationHistoryLoader.load();
    	this.locations = LocationHistoryLoader.getLocations();
    	
    	if (locations != null && locations.size() > 0) {
    		
    		// Only histories longer than 2000 fixes are trimmed: for 2500 fixes, trimHead receives
    		// 499.
    		if (locations.size() > 2000) {
    			locations.trimHead(locations.size() - 2000 - 1);
    		}

    		// All derived lists are reset, so segments and route lines from an earlier refresh are
    		// dropped. The static ones are reset for every instance.
    		points_tmp.clear();
    		types.clear();
    		walkSegments.clear();
    		farSegments.clear();
    		driveSegments.clear();
    	    mRouteWalking.clear();
    	    mRouteDriving.clear();
    	        
    		// If a parse fails, the exception is printed and the unparsed Date keeps the moment it
    		// was created. The gap is then measured against the current time.
    		SimpleDateFormat timeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		for (int i = 0; i + 1 < locations.size(); i ++) {	        
    	        Date time = new Date();
    	        Date nextTime = new Date();
    	        // calculateDistance takes longitude before latitude for both points.
    	        double lat = locations.get(i).latitude;
    	        double lon = locations.get(i).longitude;
    	        
    	        double lat1 = locations.get(i + 1).latitude;
    	        double lon1 = locations.get(i + 1).longitude;
    			try {
    				time = timeParser.parse(locations.get(i).time);
    				nextTime = timeParser.parse(locations.get(i + 1).time);
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}	        				
    			
    			// The gap is in milliseconds: a timeout of 8 hours is 28,800,000.
    			boolean greaterThanT = nextTime.getTime() - time.getTime() > 1000*60*60*timeout;
    			double dis = AppConfig.calculateDistance(lon, lat, lon1, lat1);
    			
    			// The order of tests matters. A long gap wins over any distance. Next, over 200000
    			// or under 20 gives far, under 80 gives walk, and anything else drive. For
    			// example, fixes 50 apart and 10 minutes apart give a walk, and 500 apart give a
    			// drive.
    			if (greaterThanT) {
    				types.add(typeUnknown);
    			} else if(dis > len_farable) {
    				types.add(typeFar);
    			}
    			else if (dis < len_cluster) {
    				types.add(typeFar);
    				
    			} else if (dis < len_walkable) {
    				types.add(typeWalk);
    			} else {
    				types.add(typeDrive);
    			}
    		}
    		
    		// A run is closed wherever code i differs from code i+1. A run over pairs start..end
    		// becomes a segment over fixes start..end+1, because pair k joins fixes k and k+1.
    		// Code 0 runs are not recorded. For W,W,D,D the change at i=1 records walk 0..2, and
    		// start becomes 2.
    		if (types.size() > 0) {
    			int start = 0, end = 0;
    			int previous = types.get(0);
    			for (int i = 0; i + 1 < types.size(); i ++) {
    				previous = types.get(i);
    				if (types.get(i).intValue() == types.get(i+1).intValue()) {
    				} else {
    					//按类型记录分段
    					if (previous == typeFar) {
        					RouteSegment tmp = new RouteSegment(this);
        					tmp.start = start;
        					tmp.end = (end + 1);
        					tmp.mode = typeFar;
        					farSegments.add(tmp);
        				} else if (previous == typeWalk) {
        					RouteSegment tmp = new RouteSegment(this);
        					tmp.start = start;
        					tmp.end = (end + 1);
        					tmp.mode = typeWalk;
        					walkSegments.add(tmp);
        				} else if (previous == typeDrive) {
        					RouteSegment tmp = new RouteSegment(this);
        					tmp.start = start;
        					tmp.end = (end + 1);
        					tmp.mode = typeDrive;
        					driveSegments.add(tmp);
        				}

    					start = i + 1;
    				}
    				// end counts loop steps, so after step i it equals i+1, and at loop exit it is
    				// types.size()-1.
    				end ++;
    			}

    			// Records the final run, typed by the last pair. With W,W,W this adds walk 0..3.
    			// With W,W,D the lone last pair (start 2 == size-1) adds drive 2..3, and a single
    			// pair adds its own segment 0..1.
    			previous = types.get(types.size() - 1);
    			if (start <= types.size() - 1 && end == types.size() - 1) {
					//按类型记录分段
					if (previous == typeFar) {
    					RouteSegment tmp = new RouteSegment(this);
    					tmp.start = start;
    					tmp.end = (end + 1);
    					tmp.mode = typeFar;
    					farSegments.add(tmp);
    				} else if (previous == typeWalk) {
    					RouteSegment tmp = new RouteSegment(this);
    					tmp.start = start;
    					tmp.end = (end + 1);
    					tmp.mode = typeWalk;
    					walkSegments.add(tmp);
    					
    				} else if (previous == typeDrive) {
    					RouteSegment tmp = new RouteSegment(this);
    					tmp.start = start;
    					tmp.end = (end + 1);
    					tmp.mode = typeDrive;
    					driveSegments.add(tmp);
    				}
    			}
    			
				//设置center, 画路
    		    if (locations.size() > 0) { 		
                    // center becomes the last fix in locations, which the map is moved to after
                    // the first search is sent.
                    center = new LatLng(locations.get(locations.size()-1).latitude, locations.get(locations.size()-1).longitude);
		        }
    		
                if (types != null && types.size() > 0) {
            	    selectedIndex = -1;
		            mRouteWalking.clear();
		        
				    //walk
				    int index = 0;
				    // The first walk pair (code 1) is searched, from its fix to the next one;
				    // RoutePlanResultListener then plans the next walk run, then the drive segments.
				    while (index < types.size() && types.get(index) != typeWalk) {
					    index ++;
				    }
				    // If no pair has code 1, the scan ends at types.size() and the drive branch
				    // runs: drivingIndex starts at 0, and the first drive segment whose start pair
				    // has code 2 is searched.
				    if (index >= 0 && index < types.size()) {
					    walkingIndex = index;
			            drivingIndex = -1;
				        
					    LatLng t0 = new LatLng(locations.get(walkingIndex).latitude, locations.get(walkingIndex).longitude); 
					    // walkingIndex+1 is a valid fix index because types has one entry fewer
					    // than locations.
					    LatLng t1 = new LatLng(locations.get(walkingIndex + 1).latitude, locations.get(walkingIndex + 1).longitude); 
			        
	    	            PlanNode stNode = PlanNode.withLocation(t0);
	    	            PlanNode enNode = PlanNode.withLocation(t1);
                        WalkingRoutePlanOption option = new WalkingRoutePlanOption();
                        option.to(enNode);
                        option.from(stNode);
                        mSearch.walkingSearch(option);
				    } else {
					    walkingIndex = -1;
					    drivingIndex = 0;
			        
					    index = 0;
					    ///< 车
					    while (driveSegments != null && index < driveSegments.size() 
						       && driveSegments.size() > 0 
						       && types.get(driveSegments.get(index).start) != typeDrive) {
						    index ++;
					    }
					
					    if (!walkable) {
						    if (index >= 0 && index < driveSegments.size()) {
							    walkingIndex = -1;
							    drivingIndex = index;

							    if (types.get(driveSegments.get(index).start) == typeDrive) {
								    LatLng st = new LatLng(locations.get(driveSegments.get(index).start).latitude, locations.get(driveSegments.get(index).start).longitude); 
								    LatLng  en = new LatLng(locations.get(driveSegments.get(index).end).latitude, locations.get(driveSegments.get(index).end).longitude); 
						        
						            PlanNode stNode = PlanNode.withLocation(st);
						            PlanNode enNode = PlanNode.withLocation(en);
						        
						            List<PlanNode> nodeList = new ArrayList<PlanNode>();
						            // Start and end become the from and to nodes. Fixes from
						            // start+1 up to but not including end-1 become pass-by nodes:
						            // for segment 3..9 these are fixes 4 to 7.
						            for (int i = driveSegments.get(index).start + 1; i < driveSegments.get(index).end - 1; i ++) {
						        	
									    LatLng t = new LatLng(locations.get(i).latitude, locations.get(i).longitude); 
									    nodeList.add(PlanNode.withLocation(t));
						            }
		                            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		                            option.to(enNode);
		                            option.from(stNode);
		                            option.passBy(nodeList);
		                            mSearch.drivingSearch(option);
							    }
						    }
					    }
				    }

                    MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(center);
                    mBaiduMap.setMapStatus(u2);

                    // This runs before any search result returns, so it draws the far segments and
                    // any routes already held; the listener redraws when the last result arrives.
                    drawRoutes();
                }
    		}
    	}
    }
    
    private BaiduMap.OnMapDrawFrameCallback callback2 = new BaiduMap.OnMapDrawFrameCallback(){
		public void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus) {
		}
	};    
	
    /**
     * Binds the map view after inflation. It must run before refreshFootprints or drawRoutes,
     * which use mBaiduMap and mSearch. The search listener and the click, double-click, frame and
     * marker handlers are each given this layout.
     */
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	mMapView = (MapView) this.findViewById(R.id.bmapView);
    	mMapView.setTag(false);
	    mBaiduMap = mMapView.getMap();
	    mBaiduMap.setMyLocationEnabled(true);

	    mSearch = RoutePlanSearch.newInstance();
	    mSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener(this));
	        
        mBaiduMap.setOnMapClickListener(new MapClickListener(this));
        
        mBaiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
	    
	    // The first centre is the app's current position. refreshFootprints later moves center to
	    // the newest fix.
	    center = new LatLng(BrivatecApp.currentLatitude, BrivatecApp.currentLongitude);
	    
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
        mBaiduMap.setMapStatus(u);

        // The zoom is applied as its own status update, after the centre.
        u = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(u);
        
	    mBaiduMap.setOnMapDrawFrameCallback(new MapFrameCallback(this));	
        
	    //画路线
	    drawRoutes();
        
	    mBaiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }
    
	//路线规划监听器
    private OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                 Toast.makeText(TopMapFootprintLayout.this.getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            	Log.w(TAG, "013");
                return;
            }
        	 
            if (walkingIndex < 0 || walkingIndex >= types.size())
                return;
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                mRouteWalking.add(result.getRouteLines().get(0));
                Log.w(TAG, "12");
                drawRoutes();
            }
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            	Log.w(TAG, "05");
                return;
            }
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            	Log.w(TAG, "06");
                return;
            }
            if (drivingIndex < 0 || drivingIndex >= types.size())
                return;
            
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                mRouteDriving.add(result.getRouteLines().get(0));
                Log.w(TAG, "12");
                
                drawRoutes();
            }
        }

        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }

        public void onGetBikingRouteResult(BikingRouteResult result) {
        }        
    };
}
