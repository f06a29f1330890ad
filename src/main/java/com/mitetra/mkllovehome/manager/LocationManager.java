/*
 * Process-wide singleton that runs a one-shot city lookup through the Baidu location client and
 * broadcasts the outcome to registered observers. initUserLocation builds a new client, registers
 * MyLocationListener, applies address-enabled options and starts it. On its first result the
 * listener stops the client, then calls notifyLcationFinished with a trimmed city name when the
 * type is one of three accepted codes, or notifyLcationFaild otherwise. addObserver and
 * deleteObserver change the shared observer list under the instance lock.
 */
package com.mitetra.mkllovehome.manager;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitetra.mkllovehome.AppApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class LocationManager {
	private static LocationManager manager;
	/**
	 * Kept in registration order; addObserver skips observers already present by equals, so each
	 * one is called once per broadcast.
	 */
	private List<LoactionStatObserver> mObservers = new LinkedList<LoactionStatObserver>();

	private LocationManager(){

	}
	public static LocationManager getInstance(){
		if(null == manager){
			synchronized (LocationManager.class) {
				if(null == manager){
					manager = new LocationManager();
				}
			}
			
		}
		return manager;

	}
	public void addObserver(LoactionStatObserver observer) {
		Objects.requireNonNull(observer, "observer == null");
		synchronized (this) {
			if (!mObservers.contains(observer))
				mObservers.add(observer);
		}
	}
	public synchronized void deleteObserver(LoactionStatObserver observer) {
		mObservers.remove(observer);
	}
	public void notifyCityInfoChanged() {
		for (ListIterator<LoactionStatObserver> i = mObservers.listIterator(); i
				.hasNext();) {
			i.next().onCityInfoChanged();
		}
	}
	public void notifyLcationFinished(String city) {
		for (ListIterator<LoactionStatObserver> i = mObservers.listIterator(); i
				.hasNext();) {
			i.next().onLcationFinished(city);
		}
	}
	public void notifyLcationFaild() {
		for (ListIterator<LoactionStatObserver> i = mObservers.listIterator(); i
				.hasNext();) {
			i.next().onLocationFaild();
		}
	}
	
	/**
	 * Replaced on every initUserLocation call, and the listener stops whatever this field holds,
	 * so it stops the client that was started last.
	 */
	LocationClient mLocationClient;

	/**
	 * 定位当前用户位置
	 */
	public void initUserLocation() {
		mLocationClient = new LocationClient(AppApplication.sContext);
		MyLocationListener myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		initLocation(mLocationClient);
		mLocationClient.start();
	}
	public class MyLocationListener implements BDLocationListener {
		//接收定位结果
		@Override
		 public void onReceiveLocation(BDLocation location) {
			// Stopping first means each start yields a single handled result; a new lookup needs
			// another initUserLocation call.
			mLocationClient.stop();
			int type = location.getLocType();
			if(type == 61
					|| type == 161 
					|| type == 66){
				String cityName = location.getCity();
				// Drops exactly one trailing suffix character when present, e.g. a three-character
				// name ending in it becomes two characters; other names pass through unchanged.
				if(cityName.endsWith("\u5e02")){
					cityName = cityName.substring(0,cityName.length()-1);
					Log.e("cityName-----------",cityName);
				}
				notifyLcationFinished(cityName);
			}else{
				notifyLcationFaild();
			}
         }
	 }
	
	/**
	 * 初始化地理位置信息
	 * @param locationClient 地理位置定位
	 */
	private void initLocation(LocationClient locationClient) {
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setIsNeedAddress(true);
		// Address details are requested because the listener reads the city name from the result;
		// GPS is not opened.
		locationClientOption.setOpenGps(false);
		locationClient.setLocOption(locationClientOption);
	}
	
	/**
	 * 定位状态观察者
	 */
	public interface LoactionStatObserver {
		/**
		 * 城市信息改变
		 */
		void onCityInfoChanged();
		/**
		 * 定位完成
		 * @param cityName 城市名
		 */
		void onLcationFinished(String cityName);
		/**
		 * 定位失败
		 */
		void onLocationFaild();
	}

}
