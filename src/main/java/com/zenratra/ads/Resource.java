/*
 * Keeps one in-memory list of ad creatives parsed from JSON, plus a map of bid prices per ad type.
 * parse rebuilds the list and carries impression counts over from the cached copy. It sorts by
 * priority, highest first, records disabled creatives, and deletes their files once they have been
 * disabled for more than 30 days. checkResource is the filter the readers use: a creative counts
 * only if its file exists and it is below its impression limit. saveData caches the list with a
 * day stamp, and checkOldData drops that cache on a new day, so impression counts restart daily.
 */
package com.zenratra.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.utils.CacheUtils;
import com.common.utils.DLog;
import com.common.utils.http.Callback;
import com.common.utils.http.Request;
import com.common.utils.http.Response;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resource{
	/**
	 * Created lazily by getInstance; the public constructor can still make separate instances.
	 */
	private static Resource resource;
	private ArrayList<Assets> assetsList;
	private HashMap<String, Double> priceMap;
	
	private String assets_key = "video_assets_key";
	private String del_assets_key = "video_del_assets_key";
	private String day_key = "video_day_key";
	
	public Resource() {
		assetsList = new ArrayList<Assets>(5);
		priceMap = new HashMap<String, Double>(2);
	}
	
	// 单例
	public static Resource getInstance() {
		if(resource == null) {
			resource = new Resource();
		}
		return resource;
	}
	
	// 解析bids
	public void parseBids(String json){
		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				
				// One entry can cover several comma-separated types. With adtype
				// "video,interstitial" and price 0.5, both keys map to 0.5, and later entries
				// overwrite earlier ones for the same type.
				String[] types = item.optString("adtype").split(",");
				for(String type : types) {
					// A missing price is stored as NaN, the org.json default for optDouble.
					// Unknown types price at 0 in getPrice.
					priceMap.put(type, item.optDouble("price"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 获取bids对应的价格
	public double getPrice(String adType) {
		if(priceMap.containsKey(adType))
			return priceMap.get(adType);
		else
			return 0;
	}
	
	// 上报显示成功
	public void showAssets(String type, final Assets assets) {
		DLog.fc("showAssets");
		if(assets == null) {
			return;
		}
		
		final String link;
		// The type-specific impression URL is used only when that type's click link is set;
		// otherwise the generic impression URL is used.
		if(Constants.interstitial.equals(type)) {
			if(TextUtils.isEmpty(assets.getInterstitialTrackingLink())) {
				link = assets.getTrackingImpression();
			} else {
				link = assets.getInterstitialTrackingImpression();
			}
		} else {
			if(TextUtils.isEmpty(assets.getVideoTrackingLink())) {
				link = assets.getTrackingImpression();
			} else {
				link = assets.getVideoTrackingImpression();
			}
		}
		// The impression is counted before the URL check, so it counts even when there is nothing
		// to report.
		assets.setImpression(assets.getImpression() + 1);
		DLog.d("showAssets impression="+assets.getImpression());
		if(TextUtils.isEmpty(link))
			return;
		
		try {
			// The report is sent asynchronously, and the response or failure is only logged.
			com.common.utils.http.HttpUtils.get(link, new Callback() {
				@Override
				public void onResponse(Response response)  {
					DLog.d("showAssets path="+assets.getFilePath()+",link="+link);
				}

				@Override
				public void onFailure(Request request, IOException e) {
					DLog.d("showAssets error="+e.getMessage());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 上报点击成功
	public void clickAssets(String type, Context context, Assets assets) {
		DLog.fc("clickAssets");
		if(context == null || assets == null) {
			return;
		}
		
		final String link;
		// Same choice as showAssets: the type-specific click link if present, else the generic
		// one. Clicks do not change the impression count.
		if(Constants.interstitial.equals(type)) {
			if(TextUtils.isEmpty(assets.getInterstitialTrackingLink())) {
				link = assets.getTrackingLink();
			} else {
				link = assets.getInterstitialTrackingLink();
			}
		} else {
			if(TextUtils.isEmpty(assets.getVideoTrackingLink())) {
				link = assets.getTrackingLink();
			} else {
				link = assets.getVideoTrackingLink();
			}
		}
		
		// 跳转到浏览器
		if(TextUtils.isEmpty(link))
			return;
		
		try {
			Intent action = new Intent();
			// Needed because the context may not be an activity, and starting an activity from a
			// non-activity context requires a new task.
			action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			action.setAction(Intent.ACTION_VIEW);
			action.setData(Uri.parse(link));
			context.startActivity(action);
			DLog.d("clickAssets path="+assets.getFilePath()+",link="+link);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 返回本地有效的素材列表
	public ArrayList<Assets> checkResource() {
		DLog.fc("checkResource");
		ArrayList<Assets> availableList = new ArrayList<Assets>(5);
		
		// Builds a new list in assetsList order, so the priority order set in parse carries
		// through.
		for(Assets assets : assetsList) {
			if(!assets.isExists()) {
				continue;
			}
			// With the default limit of 1, a creative stops being available after its first shown
			// impression.
			if(assets.getImpression() >= assets.getMaxImpression()) {
				continue;
			}
			availableList.add(assets);
		}
		return availableList;
	}
	
	/**
	 * 有可播放资源则返回true, 否则返回false
	 */
	public boolean hasAssets() {
		DLog.fc("getAssets");
		int size = checkResource().size();
		
		return (size > 0);
	}
	
	/**
	 * 下载没有下载的广告素材
	 */
	public void loadAssets(AdLoadListener listener) {
		DLog.fc("loadAssets");
		int size = checkResource().size();
		
		boolean back = false;	//下载线程是否返回
		// Downloads only when nothing is playable; otherwise the listener gets success at once.
		if(size == 0) {
			for(Assets assets : assetsList) {
				// Picks the first enabled creative with no download error and no local file, which
				// is the highest-priority one because the list is sorted. Only one download starts
				// per call.
				if(assets.isStauts() && !assets.isError() && !assets.isExists()) {
					back = true;
					HttpUtils.downLoad(assets, listener);	//下载一个就退出
					break;
				}
			}
			// NO_FILL is reported when nothing is playable and nothing is left to download; the
			// listener may be null.
			if(!back && listener != null) {
				listener.loadError(AdError.NO_FILL);
			}
		} else {
			if(listener != null) {
				listener.loadSuccess();
			}
		}
	}
	
	/**
	 * 返回一个资源给播放器播放
	 * @return [Assets]
	 */
	public Assets getAssets() {
		DLog.fc("getAssets");
		ArrayList<Assets> availableList = checkResource();
		
		if(availableList.size() == 0)
			return null;
		
		Assets firstAssets = availableList.get(0);
		List<Assets> temp = new ArrayList<Assets>(2);
		
		for(Assets assets : availableList) {
			if(assets.getPrority() == firstAssets.getPrority()) {
				temp.add(assets);
			}
		}
		Random random = new Random();
		int index = random.nextInt(temp.size());
		DLog.d("getAssets return assets");
		// The top-priority creatives are the first temp.size() entries of the sorted list, so this
		// index picks among them. With priorities 5, 5, 3 the index is 0 or 1, and one of the two
		// 5s is returned.
		return availableList.get(index);
	}
	
	// 解析json格式的数据
	public void parse(Context sContext, String json) {
		// Runs first so that a cached list from an earlier day is removed before impressions are
		// restored from it.
		checkOldData(sContext);
		ArrayList<Assets> templist = new ArrayList<Assets>(3);
		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);

				Assets assets = new Assets();
				// Missing fields default to enabled, a limit of one impression and priority 0.
				assets.setStauts(item.optBoolean("stauts", true)); 
				assets.setName(item.optString("name")); 
				assets.setFileUrl(item.optString("file_url")); 
				assets.setFilePath(item.optString("file_path")); 
				assets.setLanguage(item.optString("language")); 
				assets.setTrackingLink(item.optString("tracking_link")); 
				assets.setTrackingImpression(item.optString("tracking_impression")); 
				assets.setVideoTrackingLink(item.optString("video_tracking_link")); 
				assets.setVideoTrackingImpression(item.optString("video_tracking_impression")); 
				assets.setInterstitialTrackingLink(item.optString("interstitial_tracking_link")); 
				assets.setInterstitialTrackingImpression(item.optString("interstitial_tracking_impression")); 
				assets.setMaxImpression(item.optInt("max_impression", 1)); 
				assets.setStoreUrl(item.optString("store_url")); 
				assets.setPrority(item.optInt("prority")); 
				assets.setPackageName(item.optString("package_name"));
				
				templist.add(assets);
			}
			
			List<Assets> oldAssetsList = (List<Assets>) CacheUtils.get(sContext).getSerializable(assets_key);
			if(oldAssetsList != null) {
				for(Assets oldAssets : oldAssetsList) {
					for(Assets assets : templist) {
						// Creatives are matched by file_path, so impression counts survive a
						// refresh as long as the path stays the same.
						if(oldAssets.getFilePath().equals(assets.getFilePath())) {
							assets.setImpression(oldAssets.getImpression());
						}
					}
				}
			}
			
			// 按优先级倒序排列
			Collections.sort(templist, new Comparator<Assets>(){
				@Override
				public int compare(Assets lhs, Assets rhs) {
					// Higher priority comes first: priorities 3 and 7 sort as 7, 3. The sort is
					// stable, so equal priorities keep their JSON order.
					return lhs.getPrority() < rhs.getPrority() ? 1 : (lhs.getPrority() > rhs.getPrority() ? -1 : 0);
				}
	        }); 
			
			// Replaced only after the whole array has parsed; a JSONException leaves the previous
			// list in place.
			assetsList = templist;
			
			for(Assets assets: assetsList) {
				Utils.check(assets);
			}
			
			filterResource(sContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//过滤掉不显示的素材
	private void filterResource(Context sContext) {
		DLog.fc("filterResource");
		long now = System.currentTimeMillis() / 1000;
		
		List<Assets> oldDelList = (List<Assets>) CacheUtils.get(sContext).getSerializable(del_assets_key);
		if(oldDelList == null) {
			oldDelList = new ArrayList<Assets>(2);
		}
		
		for(Assets assets: assetsList) {
			if(assets.isStauts()) {	// true
				// 如果存储的数据有，则删除
				for(int i = 0; i < oldDelList.size();) {
					Assets del = oldDelList.get(i);
					if(assets.getFilePath().equals(del.getFilePath())) {
						oldDelList.remove(i);
						DLog.d("filterResource remove item="+del.getFilePath());
						continue;
					} else {
						i++;
					}
				}
				continue;
			}
			boolean stored = false;
			for(Assets del : oldDelList) {
				stored = stored || assets.getFilePath().equals(del.getFilePath());
			}
			// A creative already in the stored list keeps its first disable time, so its 30-day
			// count does not restart on each parse.
			if(!assets.isStauts() && !stored) {
				// 将无效的素材存储到缓存中, 已存储的保留原来的删除时间
				assets.setDelTime(now);
				oldDelList.add(assets);
				DLog.d("filterResource add item="+assets.getFilePath()+",setDelTime="+ now);
			}
		}
		// Saved before clearResource runs, because clearResource reads the list back from the
		// cache.
		CacheUtils.get(sContext).putSerializable(del_assets_key, (Serializable)oldDelList);
		
		clearResource(sContext);
	}
	
	//删除超过30天不显示的素材文件
	private void clearResource(Context sContext) {
		DLog.fc("clearResource");
		long now = System.currentTimeMillis() / 1000;
		List<Assets> oldDelList = (List<Assets>) CacheUtils.get(sContext).getSerializable(del_assets_key);
		for(Assets del : oldDelList) {
			// 如果数据超过30天，则删除
			if((now - del.getDelTime()) > 2592000) {
				try {
					// 删除文件
					File file = new File(Constants.publicResourceDir + del.getFilePath());
					file.delete();
					DLog.d("clearResource file="+file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void checkOldData(Context sContext) {
		DLog.fc("checkOldData");
		Date date = new Date();
		// getYear counts years since 1900 and getMonth is zero-based, so year*10000 + month*100 +
		// day gives a distinct number for each calendar day.
		int day = date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();	// 年月日
		if(day != CacheUtils.get(sContext).getInt(day_key)) {
			CacheUtils.get(sContext).remove(assets_key);
		}
	}
	
	// 将最新的内容写入本地
	public void saveData(Context sContext) {
		DLog.fc("saveData");
		// An empty list is not saved, so a refresh that produced nothing keeps the earlier cache.
		if(assetsList == null || assetsList.size() == 0) {
			return;
		}
		Date date = new Date();
		int day = date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();	// 年月日
		// Storing the day lets checkOldData keep the cached list, and its impression counts, until
		// the day changes.
		CacheUtils.get(sContext).putInt(day_key, day);
		CacheUtils.get(sContext).putSerializable(assets_key, assetsList);
	}
}
