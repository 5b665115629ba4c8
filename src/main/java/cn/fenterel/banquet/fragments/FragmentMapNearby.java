/*
 * Shows restaurants on a Baidu map, limited to the area currently on screen. prepare picks the
 * center from the filter's coordinates or from the application's last location. exec waits for the
 * map to load, hides the map's zoom controls and image children, and then starts the first
 * loadNearbyRestrants. That method writes the visible corners into the RestaurantFilter and
 * fetches page 1. On success the list is replaced and initOverLay redraws every marker, the
 * location marker and the marker click handler. Every finished pan or zoom triggers a new fetch.
 * mLastMarker and mLastShopName track the highlighted marker across clicks, while the single
 * vSmall/tSmall view is reused to render every small icon.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.Restaurant;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolRestaurants;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.MyLoading;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentMapNearby extends BaseFragment
{
	private static final String		LOG_TAG			= "FragmentMapNearby";
	
	/**
	 * LEVEL_LARGE is the zoom used when centering on the location; LEVEL_SMALL is the zoom used by
	 * showLargeMap.
	 */
	private static final int		LEVEL_LARGE		= 10;
	private static final int		LEVEL_SMALL		= 14;
	@SView(id = R.id.map)
	private com.baidu.mapapi.map.MapView		mMapView;
	private BaiduMap				mBaiduMap;
	
	@SView(id = R.id.tv_name)
	private TextView						tv_name;
	@SView(id = R.id.tv_distance)
	private TextView						tv_distance;
	@SView(id = R.id.btn_map_mode)
	private View						btn_map_mode;
	@SView(id = R.id.btn_location)
	private View						btn_location;
	@SView(id = R.id.layout_restrant)
	private View						layout_restrant;
	/**
	 * Replaced as a whole on each successful fetch. Marker extraInfo indexes point into it, and
	 * they stay valid because each new list is followed by a full marker redraw.
	 */
	List<Restaurant> mParkList;
	
	View								vSmall;
	View								vBig;
	
	/**
	 * The small and big icon bitmaps are snapshots of vSmall and vBig. The text views are changed
	 * before each snapshot, so one view serves every marker.
	 */
	BitmapDescriptor					bitmapSmall;
	BitmapDescriptor					bitmapBig;
	TextView							tSmall;
	TextView							tBig;
	/**
	 * The currently highlighted marker and its name, used to turn it back to a small icon on the
	 * next click.
	 */
	Marker								mLastMarker;
	String								mLastShopName;
	private double						latitude;
	private double						longitude;
	boolean								listTop			= true;
	/**
	 * The first overlay draw honours the caller's recenter flag; later draws always pass false, so
	 * the location marker is redrawn without moving the camera.
	 */
	private boolean						isFirstEnter	= true;
	private LatLng						center;
	ProtocolRestaurants					protocolRest;
	/**
	 * True until the first successful load, which also animates to LEVEL_SMALL once.
	 */
	private boolean						isShowZoom		= true;
	BitmapDescriptor					bitmapLoc		= BitmapDescriptorFactory.fromResource(R.drawable.icon1_2_map1_p3);
	private String[]					sLastShopName;
	private RestaurantFilter			mFilter;
	
	public FragmentMapNearby()
	{
	}
	
	/**
	 * The filter supplies the search criteria and an optional center; when it is null,
	 * loadNearbyRestrants creates an empty one.
	 */
	public FragmentMapNearby(RestaurantFilter filter)
	{
		mFilter = filter;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setContentView(R.layout.fragment_map_nearby);
		// The marker templates are inflated without a parent so that
		// BitmapDescriptorFactory.fromView can render them into icons.
		vSmall = View.inflate(mContainer, R.layout.map_icon_small, null);
		vBig = View.inflate(mContainer, R.layout.map_icon_big, null);
		tSmall = (TextView) vSmall.findViewById(R.id.tv_map_icon_small);
		tBig = (TextView) vBig.findViewById(R.id.tv_map_icon_big);
		bitmapSmall = BitmapDescriptorFactory.fromView(vSmall);
		bitmapBig = BitmapDescriptorFactory.fromView(vBig);
		
		return getContentView();
	}
	
	@Override
	void initViews()
	{
		/* 隐藏缩放按钮 */
		mMapView.showZoomControls(false);
		// 隐藏比例尺
		mMapView.showScaleControl(false);
		protocolRest = new ProtocolRestaurants(mContainer);
		layout_restrant.setVisibility(View.GONE);
		// prepare sets mBaiduMap, which initEvents and exec then use, so initViews has to run
		// before them.
		prepare();
	}
	
	private void showLargeMap()
	{
		// Animates over 1000 ms to the stored coordinates at LEVEL_SMALL and reveals the location
		// button.
		MapStatusUpdate mapstatus = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), LEVEL_SMALL);
		mBaiduMap.animateMapStatus(mapstatus, 1000);
		btn_location.setVisibility(View.VISIBLE);
	}

	@Override
	void initEvents()
	{
		// 设置地图图标的击监听
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			
			@Override
			public void onMapClick(LatLng arg0)
			{
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0)
			{
				return false;
			}
		});
		btn_location.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				showLocationCenter(true);// 显示当前位置
			}
		});
		// 地图移动状态监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
		{
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0)
			{
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0)
			{
				// Passes true, but after the first draw isFirstEnter is false, so a pan or zoom
				// only refetches and does not pull the camera back.
				loadNearbyRestrants("1", true);
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0)
			{
			}
		});
	}
	
	@Override
	public void exec()
	{
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
		{
			@Override
			public void onMapLoaded()
			{
				// Hides every ZoomControls or ImageView child of the map view once the map has
				// loaded.
				int childCount = mMapView.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					View child = mMapView.getChildAt(i);
					if (child instanceof ZoomControls || child instanceof ImageView)
					{
						child.setVisibility(View.INVISIBLE);
					}
				}
				// 请求附近的店铺
				loadNearbyRestrants("1", true);
			}
		});
	}
	
	private void loadNearbyRestrants(String showMode, final boolean loc)
	{
		if(mFilter == null)
		{
			mFilter = new RestaurantFilter();
		}
		// The mode string is stored on the shared filter, which is reused and overwritten by every
		// fetch.
		mFilter.setShow_map(showMode);
		// Corners of the visible area, relative to the map view. For a map sized 1080×1500,
		// top-right is (1080, 0) and bottom-left is (0, 1500). They give the max and min latitude/longitude.
		Point pointRight = new Point(mMapView.getWidth(), 0);
		Point pointLeft = new Point(0, mMapView.getHeight());
		Projection projection = mBaiduMap.getProjection();
		LatLng latlngRightTop = projection.fromScreenLocation(pointRight);
		LatLng latlngLeftBottom = projection.fromScreenLocation(pointLeft);
		mFilter.setMin_latitude(String.valueOf(latlngLeftBottom.latitude));
		mFilter.setMin_longitude(String.valueOf(latlngLeftBottom.longitude));
		mFilter.setMax_latitude(String.valueOf(latlngRightTop.latitude));
		mFilter.setMax_longitude(String.valueOf(latlngRightTop.longitude));
		// Only page 1 is requested, so only the first page of results inside the bounds is shown.
		protocolRest.fetch(1, mFilter, new BaseProtocol.BaseRequestCallBack<ResponseRestaurants>()
		{
			@Override
			public void onRequestSuccess(ResponseRestaurants formData,
					String successMessage)
			{
				super.onRequestSuccess(formData, successMessage);
				// The old list is emptied and then the reference is swapped for the response's
				// list.
				mParkList.clear();
				mParkList = formData.getData().getList();
				initOverLay(loc);
				if(isShowZoom)
				{
					showLargeMap();
					isShowZoom = false;
				}
			}

			@Override
			public void onRequestStart()
			{
				super.onRequestStart();
			}

			@Override
			public void onRequestError(String errorCode,
					String errorMessage) {
				super.onRequestError(errorCode, errorMessage);
			}
			
		});
	}
	@Override
	public Action[] getActions()
	{
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		
		Action[] actions = {new ActionLeftArrow(), actionText};
		return actions;
	}
	@Override
	public String getTitle()
	{
		return "地图";
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	public void onFragmentResume()
	{
		if (mMapView != null)
		{
			mMapView.onResume();
		}
		super.onResume();
	}
	
	@Override
	public boolean onBackward()
	{
		return super.onBackward();
	}

	private void prepare()
	{
		mMapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
		mParkList = new ArrayList<Restaurant>();
        // Filter coordinates are used only when both strings are non-empty. Otherwise the
        // application's location is used, and if that is null too, both stay 0.0. Malformed text
        // makes parseDouble throw.
        if (mFilter != null && mFilter.getLatitude() != null && mFilter.getLatitude().length() > 0
        		&& mFilter.getLongitude() != null && mFilter.getLongitude().length() > 0) {
        	latitude = Double.parseDouble(mFilter.getLatitude());
        	longitude = Double.parseDouble(mFilter.getLongitude());
        } else if (MainApplication.getLoctionHelper().mLocation != null) {
			latitude = MainApplication.getLoctionHelper().mLocation.getLatitude();
			longitude = MainApplication.getLoctionHelper().mLocation.getLongitude();
		}
        
	}
	
	private void showLabels(final cn.fenterel.banquet.beans.Restaurant restaurant)
	{
		layout_restrant.setVisibility(View.VISIBLE);
		TextView tv_score = (TextView) layout_restrant.findViewById(R.id.tv_score);
		TextView tv_name = (TextView) layout_restrant.findViewById(R.id.tv_name);
		TextView tv_info = (TextView) layout_restrant.findViewById(R.id.tv_info);
		ImageView image = (ImageView) layout_restrant.findViewById(R.id.image_restaurant);
		ImageView iv_tc = (ImageView) layout_restrant.findViewById(R.id.iv_taocan);
		TextView tv_price = (TextView) layout_restrant.findViewById(R.id.tv_price);
		TextView tv_distance = (TextView) layout_restrant.findViewById(R.id.tv_distance);
		TextView iv_fx = (TextView) layout_restrant.findViewById(R.id.iv_fx);
		ImageView iv_tequan = (ImageView) Utils.ViewHolder.get(layout_restrant, R.id.iv_tequan);
		// The privilege badge is shown only when the flag equals exactly 1.
		if (restaurant.getSyt_privilege() == 1) {
			iv_tequan.setVisibility(View.VISIBLE);
		} else {
			iv_tequan.setVisibility(View.GONE);
		}
		if (restaurant.getPackage_num() > 0) {
			iv_tc.setVisibility(View.VISIBLE);
		} else {
			iv_tc.setVisibility(View.GONE);
		}
		if (restaurant.getRebate() > 0) {
			iv_fx.setVisibility(View.VISIBLE);
			iv_fx.setText(restaurant.getRebate() + "%");
		} else {
			iv_fx.setVisibility(View.GONE);
		}
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.build();
		ImageLoader	loader = ImageLoader.getInstance();
		loader.displayImage(restaurant.getThumb_img(), image, options);
		
		tv_score.setText(String.valueOf(restaurant.getSummarize_index()));
		String name = restaurant.getName();
		
		tv_name.setText(name);
		
		String region = restaurant.getRegion();
		// Long regions are cut to four characters plus an ellipsis: a seven-character region keeps
		// its first four characters followed by "...".
		if (region.length() > 4) {
			region = region.substring(0,4) + "...";
		} 
		tv_info.setText(region + "  " + restaurant.getCuisine_name());
		tv_price.setText("人均￥" + restaurant.getAvg_consume());
		// TextUtils.isEmpty treats both null and "" as missing, and hides the distance in either
		// case.
		if(!TextUtils.isEmpty(restaurant.getDistance()))
		{
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(restaurant.getDistance());
		}
		else
		{
			tv_distance.setVisibility(View.GONE);
		}
		layout_restrant.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String sid = restaurant.getSid();
				FragmentRestaurantDetails f = new FragmentRestaurantDetails(sid, null);
				addFragment(f);
				
			}
		});
	}

	private synchronized void initOverLay(boolean location)
	{
		// Skips drawing while the fragment is not visible, although the list has already been
		// replaced.
		if (!isVisible())
		{
			return;
		}
		// Removes every overlay, including the location marker, which showLocationCenter adds back
		// below.
		mBaiduMap.clear();
        for (int i = 0; i < mParkList.size(); i++)
        {
        	Bundle bundleBig = new Bundle();
    		// The position in mParkList, read back by the marker click handler to find the
    		// restaurant.
    		bundleBig.putInt("index", i);
            Log.v(LOG_TAG, i + ": " + mParkList.get(i).getName());
            LatLng point = new LatLng(mParkList.get(i).getLatitude(), mParkList.get(i).getLongitude());
            // 小图标
			tSmall.setText(mParkList.get(i).getName());
			if (vSmall == null)
			{
				vSmall = View.inflate(mContainer, R.layout.map_icon_small, null);
			}
			bitmapSmall = BitmapDescriptorFactory.fromView(vSmall);
			// If rendering fails, the method returns: the remaining restaurants, the location
			// marker and the click handler are all skipped.
			if (bitmapSmall != null)
			{
			} else
			{
				return;
			}
            BitmapDescriptor mark = bitmapSmall;
            OverlayOptions option = new MarkerOptions()
            .position(point)
            .icon(mark)
            .title(mParkList.get(i).getName())
            .extraInfo(bundleBig)
            .zIndex(0)
            .draggable(false);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
			// The first marker is recorded as last highlighted even though it is drawn small; the
			// next click re-renders it small with its own name.
			if (i == 0)
			{// 保存第一个添加marker引用
				mLastMarker = marker;
				mLastShopName = mParkList.get(0).getName();
			}
        }
		if (isFirstEnter)
		{
			showLocationCenter(location);// 在地图上添加定位Marker
			isFirstEnter = false;
		}
		else
		{
			showLocationCenter(false);
		}
		// The click handler is attached again after each redraw.
		setMarkerClick();
	}
	
	private void setMarkerClick() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(final Marker marker)
			{
				// Restores the previous highlight by re-rendering the shared small view with that
				// shop's name.
				if (mLastMarker != null)
				{
					tSmall.setText(mLastShopName);
					bitmapSmall = BitmapDescriptorFactory.fromView(vSmall);
					mLastMarker.setIcon(bitmapSmall);
					mLastMarker.setZIndex(0);
				}
				// The location marker is recognised by the title given to it in
				// showLocationCenter; it only gets raised and never opens the info panel.
				if (!"定位".equals(marker.getTitle()))
				{
					int index = marker.getExtraInfo().getInt("index");
					Restaurant rest = mParkList.get(index);
					/* 底部信息弹框 */
					showLabels(rest);
					// Restaurant markers sit at zIndex 0, so using the list size lifts the clicked
					// marker above all of them.
					marker.setZIndex(mParkList.size());
					vBig = LayoutInflater.from(mContainer).inflate(R.layout.map_icon_big, null);
					tBig = (TextView) vBig.findViewById(R.id.tv_map_icon_big);
					tBig.setText(rest.getName());
					bitmapBig = BitmapDescriptorFactory.fromView(vBig);
					marker.setIcon(bitmapBig);
					mLastMarker = marker;
					mLastShopName = rest.getName();
				}
				else
				{
					marker.setZIndex(mParkList.size());
				}
				return false;
			}
		});
	}

	/**
	 * Returns true when the package is installed; NameNotFoundException leaves the value null and
	 * so gives false.
	 */
	public static boolean judgedBaiduExists(Context context)
	{
		ApplicationInfo baiduPackge = null;
		try
		{
			baiduPackge = context.getPackageManager()
			        .getApplicationInfo("com.baidu.BaiduMap", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return baiduPackge != null;
	}

	@Override
	public void onDestroyView()
	{
		// Forwards the fragment lifecycle to the MapView, as the Baidu map SDK expects.
		mMapView.onDestroy();
		MyLoading.clearDialog();
		super.onDestroyView();
	}

	@Override
	public void onStop()
	{
		mMapView.onPause();
		super.onStop();
	}
	/**
	 * 显示当前位置
	 */
	private void showLocationCenter(boolean loc)
	{
		// Rebuilds the location marker at the stored coordinates on every call, because each
		// overlay redraw clears it first.
		center = new LatLng(latitude, longitude); 
		OverlayOptions option = new MarkerOptions().position(center).icon(bitmapLoc).title("定位");
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		if(loc)
		{
			// Zooms to LEVEL_LARGE centered on the location, but only when the caller asks to
			// recenter.
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(center, LEVEL_LARGE);// 放大至指定级别，然后居中显示
			mBaiduMap.animateMapStatus(update);   
		}
	}
}
