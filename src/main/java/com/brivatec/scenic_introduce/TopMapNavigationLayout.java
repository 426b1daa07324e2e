/*
 * Map panel for the scenic introduction screen. A Baidu map shows one marker per intro task, a
 * walking route through the tasks whose routeSeq is above zero, and the phone's position.
 * reloadRoute rebuilds the point lists from OfflineDataLoader.introTasks and asks for a walking
 * plan of the first leg, whose answer goes to a result listener built around this layout.
 * selectPoint marks a task visited and centres the map on it. Both methods end in drawRoute, which
 * clears the map and redraws the line and markers. Point lists, markers, listeners and leg
 * counters are static, so every instance shares them.
 */
package com.brivatec.scenic_introduce;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义View，景区语音解说的地图+路线模块。
 */
public class TopMapNavigationLayout extends LinearLayout {
	private Context context = null;
	MapView mapView = null;
	BaiduMap baiduMap = null;
	
	private static String logTag = "TopMapNavigationLayout";
	
	/* 主程序界面，上层*/
	private Activity activity = null;
	private FloatBuffer buffer = null;
	
	/**
	 * 	点标志热点覆盖物，正常状态
	 */
	BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode);
	
	/**
	 * 	点标志热点覆盖物，选中状态
	 */
	BitmapDescriptor focusedIcon = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_focused);
	
	/**
	 * 	点标志热点覆盖物，起点状态
	 */
	BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_start);
	
	/**
	 * 	点标志热点覆盖物，终点状态
	 */
	BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.introduce_bdnode_end);
	
	
	/* 路线景点、全部景点及其访问标记 */
	static List<LatLng> spotPoints = new ArrayList<LatLng>();
	/**
	 * allPoints and visitedFlags hold one entry per introTask in the same order, so index i means
	 * task i in both; spotPoints keeps only the route tasks.
	 */
	private static List<LatLng> allPoints = new ArrayList<LatLng>();	
	private static List<Boolean> visitedFlags = new ArrayList<Boolean>();
	
	/* 当前选中景点  */
	private static LatLng selectedPoint = null;
	
	/* 热点对应的所有 Marker */
	static List<Marker> markers = new ArrayList<Marker>();
	/**
	 * A value of -1 means no marker is drawn as selected, and reloadRoute resets it to that.
	 */
	private int selectedIndex = -1;
	
	/* 路线列表变化回调 */
	static ItemSelectCallback routeListener = null;
	
	/* 地图展开与收起回调 */
	static ToggleCallback mapToggleListener = null;
	
	/* 百度地图路线查询 */
	RoutePlanSearch routeSearch = null;
	
	/* 路线对应的点集，和颜色 */
	private static int routeColor = Color.argb(0xFF, 0x22, 0xBB, 0xCC);
	ArrayList<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();
	OverlayManager overlayManager = null;
	/**
	 * Both are reset to zero in reloadRoute before the first leg is requested.
	 */
	static int startIndex = 0;
	static int legIndex = 0;
	
	/* 主句柄 */
	Handler handler = null;

	/**
	 * Points count as equal within 1e-05 degrees on both axes, and a null on either side never
	 * matches. So with fewer than two route points, no marker gets the start or end icon.
	 */
	private static boolean isSamePoint(LatLng a, LatLng b) {
		return (a != null) && (b != null)
				&& Math.abs(a.latitude - b.latitude) < 1e-05
				&& Math.abs(a.longitude - b.longitude) < 1e-05;
	}
	
	/* 手机当前所在位置 */
	private BitmapDescriptor locationIcon = null; 

	/**
	 * 描述：在地图上显示手机定位。
	 */
	public final void showMyLocation()
	{
		//开启地图的定位图层
		baiduMap.setMyLocationEnabled(true);

		// Uses the app's last stored position with fixed accuracy and direction values.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(15) // 设置定位数据的精度信息，单位：米
				.direction(100).latitude(BrivatecApp.currentLatitude)
				.longitude(BrivatecApp.currentLongitude).build();
		// 设置定位数据
		baiduMap.setMyLocationData(locData);
		//自定义图标
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.test_baidu_map_icon_gcoding);
		// Uses follow mode with direction enabled and the custom icon; a new descriptor is made on
		// every call.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, locationIcon);
		baiduMap.setMyLocationConfigeration(config);
	}
	
	/**
	 * 	选中一个景点，在地图中居中显示并重绘路线。
	 * @param index 	选中点在景点数组中对应的索引号
	 */
	public final void selectPoint(int index){
		// Indices outside allPoints are ignored, so nothing changes before reloadRoute has filled
		// the list.
		if(index < 0 || index >= allPoints.size())
			return ;
		selectedIndex = index;
		selectedPoint = allPoints.get(selectedIndex);
		if(visitedFlags != null)
		{
			if(selectedIndex < visitedFlags.size()){
				visitedFlags.set(selectedIndex, true);
			}
		}
		//将是否访问标志置为true
		if(OfflineDataLoader.introTasks != null && OfflineDataLoader.introTasks.size() > selectedIndex)
		{
			if(selectedIndex < 0){
				return;
			}
			OfflineDataLoader.introTasks.get(selectedIndex).visited = true;
		}
		// The map is centred first and then redrawn, so the new selection gets the focused icon.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(selectedPoint);
		baiduMap.setMapStatus(u);
		drawRoute();
	}
	
	/** 
	 * 景点选择监听器。在选中一个景点列表项后，此函数被调用。
	 * @param listener 点选回调
	 */
	public static void setRouteListener(ItemSelectCallback listener){
		// Static, so the listener set by the latest screen replaces any earlier one for all
		// instances.
		routeListener = listener;
	}
	
	/**
	 * 地图状态切换监听器。
	 * @param listener 拉大缩小回调
	 */
	public static void setMapToggleListener(ToggleCallback listener)
	{
		mapToggleListener = listener;
	}
	
	public final void setHandler(Handler h){
		handler = h;
	}
	
	public final void setMapTag(Boolean flag){
		mapView.setTag(flag);
	}
	
	public final void drawRoute(){
		// The route and the markers are drawn anew each time, so the old ones go first.
		baiduMap.clear();
		//生成路线点集
		routePoints.clear();
		// A line needs at least two route points and at least one planned leg. It runs from the
		// first route point through every waypoint of every step of each leg, in order, to the
		// last route point. For example, 3 spots with one leg planned give spot 0, that leg's
		// waypoints, then spot 2.
		if(spotPoints != null && spotPoints.size() > 1 && routeLines != null && routeLines.size() > 0){
			routePoints.add(spotPoints.get(0));
			for(int i = 0 ; i < routeLines.size() ; ++ i){
				List<WalkingRouteLine.WalkingStep> steps = routeLines.get(i).getAllStep();
				for(int j = 0 ; j < steps.size() ; ++ j){
					routePoints.addAll(steps.get(j).getWayPoints());
				}
			}
			routePoints.add(spotPoints.get(spotPoints.size() - 1));
		}
		
		//创建路线
		if(routePoints != null && routePoints.size() > 0){
			PolylineOptions ooPolyline = new PolylineOptions().color(0x992D6ED2).width(10).points(routePoints);
			baiduMap.addOverlay(ooPolyline);
		}
		
		// markers is rebuilt in allPoints order, so markers.get(i) belongs to task i.
		markers.clear();
		LatLng startPoint = null , endPoint = null;
		if(spotPoints.size() >= 2){
			startPoint = spotPoints.get(0);
			endPoint = spotPoints.get(spotPoints.size() - 1);
		}
		//创建热点，按不同的景点状态分配不同的Icon和zIndex
		for(int i = 0 ; i < allPoints.size(); ++ i){
			
			LatLng point = allPoints.get(i);
			
			MarkerOptions oo;
			//设置景点状态，按不同的景点状态分配不同的Icon和zIndex
			if(i == selectedIndex){
				oo = new MarkerOptions().position(point).icon(focusedIcon).zIndex(9).draggable(false);
			}else if(isSamePoint(point, startPoint)){
				oo = new MarkerOptions().position(point).icon(startIcon).zIndex(9).draggable(false);
			}else if(isSamePoint(point, endPoint)){
				oo = new MarkerOptions().position(point).icon(endIcon).zIndex(9).draggable(false);
			}
			else if(visitedFlags.get(i).equals(true)){
				oo = new MarkerOptions().position(point).icon(focusedIcon).zIndex(9).draggable(false);
			}else{
				oo = new MarkerOptions().position(point).icon(normalIcon).zIndex(9).draggable(false);
			}

			//添加热点
			Marker mMarker = (Marker)baiduMap.addOverlay(oo);
			markers.add(mMarker);
		}
	}

	/** 重新生成路线参数，根据历史景点重新生成路径 **/
	public final void reloadRoute(){
		spotPoints.clear();
		allPoints.clear();
		visitedFlags.clear();
		for(int i = 0 ; i < OfflineDataLoader.introTasks.size() ; ++ i){
			LatLng point;
			double lat = BrivatecApp.currentLatitude;
			double lng = BrivatecApp.currentLongitude;
			try
			{
				// A null coordinate text leaves the task off the route, but it keeps its place in
				// allPoints and visitedFlags (the current position stands in for a missing
				// coordinate), so index i stays task i.
				lat = Double.valueOf(OfflineDataLoader.introTasks.get(i).latitudeText);
				lng = Double.valueOf(OfflineDataLoader.introTasks.get(i).longitudeText);
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
				allPoints.add(new LatLng(lat, lng));
				visitedFlags.add(false);
				continue;
			}
			point = new LatLng(lat, lng);
			allPoints.add(point);
			visitedFlags.add(false);
			// Only a routeSeq above zero puts a task on the route, and the route follows
			// introTasks order, not the routeSeq values.
			if(OfflineDataLoader.introTasks.get(i).routeSeq > 0){
				spotPoints.add(point);
			}	
		}
		
		//默认选中第一个景点
		if(spotPoints.size() > 0)
			selectedPoint = spotPoints.get(0);
		else if(allPoints.size() > 0)
			selectedPoint = allPoints.get(0);
		// Reset after any default selection, so after a reload no marker is focused until
		// selectPoint runs.
		selectedIndex = -1;
		
		// Old legs are dropped, so the drawRoute call below draws no line.
		routeLines.clear();
		legIndex = 0;
		startIndex = 0;
		
		// Only the first leg, between route points 0 and 1, is requested here.
		if(spotPoints != null && spotPoints.size() > 1){
			PlanNode from = PlanNode.withLocation(new LatLng(spotPoints.get(startIndex).latitude , spotPoints.get(startIndex).longitude));
			PlanNode to = PlanNode.withLocation(new LatLng(spotPoints.get(startIndex + 1).latitude , spotPoints.get(startIndex + 1).longitude));  //注意：先 Y 后 X
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to)); // 发起步行规划请求
			
		}
		// If both lists are empty, selectedPoint keeps whatever value it had, such as the start
		// position set in onFinishInflate.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(selectedPoint);
		baiduMap.setMapStatus(u);
		drawRoute();
	}
	
	/**
	 * 主构造函数。初始化资源、事件、视图绑定。
	 * @param context 上下文
	 */
	public TopMapNavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//参数传递
		this.context = context;
		// routeColor is static, so each new instance overwrites it for all instances.
		routeColor = this.context.getResources().getColor(R.color.scenic_list_activity_bg_color);
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.top_map_navigation_layout, this, true);
	}
	public TopMapNavigationLayout(Context context) {
		super(context);
		
		//参数传递
		this.context = context;
		routeColor = this.context.getResources().getColor(R.color.scenic_list_activity_bg_color);
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.top_map_navigation_layout, this, true);
		// Built in code, no inflater calls onFinishInflate, so the map is set up here.
		onFinishInflate();
	}

	/**
	 * Scratch list for the polyline, cleared and refilled on every drawRoute.
	 */
	private static List<LatLng> routePoints = new ArrayList<LatLng>();
	
	/* 地图绘制帧回调 */
	private BaiduMap.OnMapDrawFrameCallback drawCallback = new MapDrawFrameListener(this);
	
	/**
	 * 路线规划结果回调。
	 **/
	private OnGetRoutePlanResultListener routeResultListener = new RoutePlanResultListener(this);
	
	/**
	 * 自定义View加载完毕后，进行初始化工作。
	 */
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		mapView = (MapView)findViewById(R.id.bmapView);
		mapView.setTag(false);
		
		baiduMap = mapView.getMap();
		//开启地图的定位图层
		baiduMap.setMyLocationEnabled(true);
		//初始化路径查询
		routeSearch = RoutePlanSearch.newInstance();
		// The plan result listener is attached before any search, so the request from reloadRoute
		// has a receiver.
		routeSearch.setOnGetRoutePlanResultListener(routeResultListener);
		
		//单击地图
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		
		//双击地图
		baiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
		
		// The view opens centred on the app's stored position at zoom 18 until a reload or a
		// selection moves it.
		selectedPoint = new LatLng(BrivatecApp.currentLatitude, BrivatecApp.currentLongitude); 
		
		//设定中心点坐标  
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(selectedPoint);
		baiduMap.setMapStatus(u);
		//设置地图缩放级别
		float zoomLevel = 18;
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(msu);  
		baiduMap.setOnMapDrawFrameCallback(drawCallback);
		
		// Draws whatever the static lists already hold, which may come from an earlier instance.
		drawRoute();
		
		//点击热点事件
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}
}
