/*
 * Shows a restaurant and its nearby parking spots on a Baidu map, and lets the user start
 * navigation to whichever one is selected. prepare reads the restaurant position, address, shop
 * name, the park list and a preselected index from the launching intent. initOverLay then draws
 * one marker per park plus a restaurant marker, and initPop adds a hidden address bubble. endName,
 * navLat and navLng hold the navigation target: they start at the restaurant, move to a
 * preselected park, and are overwritten on each marker click. showDialog reads them when the user
 * picks a navigation option.
 */
package cn.fenterel.banquet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ParkInfo;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

import java.util.List;

public class MapActivity extends BaseActivity {

	private TextView title,tv_name,tv_distance,tv_address;
	private View nav,back,pop;
	
	/**
	 * prepare calls getMap on this, so it must already be bound to the layout's map view when
	 * onCreate calls prepare.
	 */
	@SView(id = R.id.map)
    MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private String address;
	private double latitude;
	private double longitude;
	private String shopName;
	/**
     * 中心点
     */
    private LatLng center;
    /**
     * Parking spots come from a parcelable list extra; each park marker's "index" extra points
     * back into this list, so its order must not change after initOverLay.
     */
    List<ParkInfo> parks;
    /**
     * Position in parks of the park to highlight on open; -1, the default, highlights none and
     * leaves the restaurant as the navigation target.
     */
    private int parkIndex = -1;
    /**
     * The park marker currently drawn with the big icon, so the click handler can shrink it again
     * when another marker is tapped.
     */
    Marker currentMarker;
    
    /**
     * Navigation target name and coordinates; showDialog passes these to whichever navigation
     * option is chosen.
     */
    private String endName;
	private double navLat;
	private double navLng;
	
	/**
	 * Both icon sizes are shared by all park markers: the selected park uses bitmapBig and every
	 * other park uses bitmapSmall.
	 */
	BitmapDescriptor bitmapSmall = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_small);

	BitmapDescriptor bitmapBig = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_big);
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // prepare must run first: initOverLay reads parks, parkIndex and the text views that
        // prepare binds, and initPop reads address.
        prepare();
        initOverLay();
        initPop();
    }
    
    private void initPop(){
    	// Attached to the map view itself and kept invisible until the restaurant marker is
    	// tapped.
    	pop= View.inflate(getApplicationContext(), R.layout.map_pop, null);
    	tv_address = (TextView) pop.findViewById(R.id.tv_address);
    	tv_address.setText(address);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMapView.addView(pop, params);
        pop.setVisibility(View.INVISIBLE);
    }

    /**
     * 控件相关
     */
    private void prepare() {
    	mBaiduMap = mMapView.getMap();
    	parks = getIntent().getParcelableArrayListExtra("parks");
    	// Falls back to fixed coordinates when the intent carries no latitude or longitude.
    	latitude = getIntent().getDoubleExtra("latitude", 31.23103523);
    	longitude = getIntent().getDoubleExtra("longitude", 121.48394012);
    	address = getIntent().getStringExtra("address");
    	shopName = getIntent().getStringExtra("shopName");
    	parkIndex = getIntent().getIntExtra("park_index", -1);
    	back = findViewById(R.id.btn_left_arrow);
    	title = (TextView) findViewById(R.id.tv_title);
    	nav = findViewById(R.id.btn_nav_bottom);
    	tv_name = (TextView) findViewById(R.id.tv_name);
    	tv_distance = (TextView) findViewById(R.id.tv_distance);
    	tv_name.setText(shopName);
    	tv_distance.setText(address);
    	
    	// Until a park is chosen, navigation targets the restaurant itself.
    	endName = address;
    	navLat = latitude;
    	navLng = longitude;
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	title.setText("地图模式");
    	nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
    }
    
 
	private void showDialog() {
		
		// Both choices navigate to navLat/navLng as they stand at tap time, so the last tapped
		// marker decides the destination.
		CommonHelper.createChooseDialog(this, "导航平台选择","百度导航","高德导航",new CommonHelper.TwoChooseDialogListenner() {
			
			@Override
			public void onRight() {
				 Intent intent = new Intent(MapActivity.this,NaviStartActivity.class);
				 intent.putExtra("latitude", navLat);
		         intent.putExtra("longitude", navLng);
		         startActivity(intent);
			}
			
			@Override
			public void onLeft() {
				NaviPara nave = new NaviPara();
	    		// The start name and point are filled in only when the location helper already has
	    		// a location; otherwise they are left unset on NaviPara.
	    		if (MainApplication.getLoctionHelper().mLocation != null) {
	    		nave.startName = MainApplication.getLoctionHelper().mLocation.getAddrStr();
	    		nave.startPoint = new LatLng(MainApplication.getLoctionHelper().mLocation.getLatitude(), MainApplication.getLoctionHelper().mLocation.getLongitude());
	    		}
	    		nave.endName = endName;
	    		nave.endPoint = new LatLng(Double.valueOf(navLat), 
	    				Double.valueOf(navLng));
	    		// Opens the installed Baidu Maps app when judgedBaiduExists finds it, and the web
	    		// navigation page otherwise.
	    		if(judgedBaiduExists(MapActivity.this)){
	    			BaiduMapNavigation.openBaiduMapNavi(nave,MapActivity.this);
	    		}else{
	    			BaiduMapNavigation.openWebBaiduMapNavi(nave, MapActivity.this);
	    		}
			}
		}, true);
	}

    
    /**
     * 画标注点
     */
    private void initOverLay() {
    	mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
        	@Override
        	public boolean onMarkerClick(Marker marker) {
        		// Shrinks the previously enlarged park marker before any new one is enlarged, so
        		// at most one park marker shows the big icon.
        		if(currentMarker!=null){
        			currentMarker.setIcon(bitmapSmall);
        			currentMarker.setZIndex(3);
        		}
        		// Every tap, on a park or the restaurant, moves the navigation target to that
        		// marker and zooms there at level 19.
        		navLat = marker.getPosition().latitude;
        		navLng = marker.getPosition().longitude;
        		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 19));
        		// Only the restaurant marker is titled "餐厅", as set where it is added after the
        		// loop, so every other title belongs to a park.
        		if(!("餐厅".equals(marker.getTitle()))){
        			marker.setZIndex(0);
        			endName = marker.getTitle();
        			marker.setIcon(bitmapBig);
        			currentMarker = marker;
        			tv_name.setText(marker.getTitle());
                	// The "index" extra maps the marker back to its park. For example, the park at
                	// index 2 with distance 120 shows "距离餐厅 120m".
                	tv_distance.setText("距离餐厅 "+parks.get(marker.getExtraInfo().getInt("index")).getDistance()+"m");//距离餐厅100m
        		}else{
        			// The restaurant marker carries no extra info, so this branch shows the
        			// intent's shop name and address instead of a park lookup.
        			marker.setZIndex(1);
        			tv_name.setText(shopName);
            		tv_distance.setText(address);
            		endName = address;
            		// Each tap on the restaurant marker toggles the address bubble between shown
            		// and gone.
            		if(pop.getVisibility()==View.VISIBLE){
            			pop.setVisibility(View.GONE);
            		}else{
            			pop.setVisibility(View.VISIBLE);
            		}
        		}
        		
        		return false;
        	}
		});
        LatLng point = null;
        // Each park marker gets a Bundle holding its list position, which the click handler uses
        // to find its ParkInfo.
        for (int i = 0; i < parks.size(); i++) {
        	Bundle bundle = new Bundle();
        	bundle.putInt("index", i);
        		point = new LatLng(parks.get(i).getLat(), parks.get(i).getLng());
        		BitmapDescriptor mark = bitmapSmall;
        		// The preselected park starts with the big icon; all others start small.
        		if(parkIndex==i){
        			mark = bitmapBig;
        		}
                OverlayOptions options = new MarkerOptions().position(point).icon(mark).title(parks.get(i).getName())
                		.extraInfo(bundle)
                		.zIndex(3)
                		.draggable(false);
                Marker marker = (Marker) (mBaiduMap.addOverlay(options));
                
                // Mirrors the click handler for the preselected park: it becomes the navigation
                // target, fills the name and distance text, and is remembered as currentMarker.
                // For example, parkIndex 1 with three parks makes only the second marker big.
                if(parkIndex==i){
                	marker.setZIndex(0);
                	endName = parks.get(i).getName();
                	navLat = parks.get(i).getLat();
                	navLng = parks.get(i).getLng();
                	tv_name.setText(marker.getTitle());
                	tv_distance.setText("距离餐厅 "+parks.get(marker.getExtraInfo().getInt("index")).getDistance()+"m");//距离餐厅100m
                	currentMarker = marker;
                }
        }
        
        // The restaurant marker is added after the parks, and the camera centres on it at zoom 19
        // even when a park is preselected.
        this.center = new LatLng(latitude, longitude);
        
        
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        
        OverlayOptions option = new MarkerOptions().position(center).icon(bitmap).title("餐厅");
        mBaiduMap.addOverlay(option);
        /**
         * 设置中心点
         */        
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center,19));
        
    }
    
    /**
     * The map view is told of each lifecycle step; onDestroy also clears the loading dialog.
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        MyLoading.clearDialog();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	mMapView.onPause();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	mMapView.onResume();
    	super.onResume();
    }
    
    /**
     * Reports whether the Baidu Maps package is installed. getApplicationInfo throws
     * NameNotFoundException when it is missing, which leaves packageInfo null and the result
     * false.
     */
    public static boolean judgedBaiduExists(Context context) {
		boolean bRet = true;
		ApplicationInfo packageInfo = null;
		try {
		packageInfo = context.getPackageManager().getApplicationInfo(
			"com.baidu.BaiduMap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			bRet = false;
		}
		return bRet;
    }
    
}
