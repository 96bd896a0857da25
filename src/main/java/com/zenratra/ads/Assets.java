/*
 * A serializable record of one ad asset: where its file is fetched from and stored, tracking URLs
 * for clicks and impressions, a show cap and count, and flags about its file. Being Serializable
 * lets lists of assets go into CacheUtils, as ResourceTest does with the delete list.
 */
package com.zenratra.ads;

import java.io.Serializable;

// 广告素材
public class Assets implements Serializable {
	/**
	 * ResourceTest fills this from the JSON key 'stauts'. With false, the asset is inactive and
	 * its file is deleted once 30 days have passed.
	 */
	private boolean stauts;
	private String name;
	private String fileUrl;
	/**
	 * This is relative to Constants.publicResourceDir and is appended to it directly, so "dl.mp4"
	 * becomes the folder path plus dl.mp4.
	 */
	private String filePath;
	private String language;
	private String trackingLink;
	private String trackingImpression;
	private String videoTrackingLink;
	private String videoTrackingImpression;
	private String interstitialTrackingLink;
	private String interstitialTrackingImpression;
	/**
	 * ResourceTest fills this from max_impression and checks that an asset stops being picked once
	 * its shows reach the cap.
	 */
	private int maxImpression;
	private String storeUrl;
	/**
	 * A higher value sorts first. In ResourceTest, prority 5 comes before 1, and prority 2 comes
	 * before 1.
	 */
	private int prority;
	private String packageName;
	/**
	 * This count goes up by one per show, whatever the ad type. ResourceTest expects it to be
	 * restored on the same day and back to 0 on another day.
	 */
	private int impression;
	/**
	 * A time in seconds. ResourceTest ages it by subtracting seconds and expects deletion after
	 * more than 2592000 seconds, which is 30 days.
	 */
	private long delTime;
	/**
	 * Utils.check sets this from the disk, and a completed download sets it to true.
	 */
	private boolean exists;
	/**
	 * A failed download sets this. ResourceTest then expects no further download attempt for the
	 * asset.
	 */
	private boolean error;

	public boolean isStauts() {
		return stauts;
	}

	public void setStauts(boolean stauts) {
		this.stauts = stauts;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTrackingLink() {
		return trackingLink;
	}

	public void setTrackingLink(String trackingLink) {
		this.trackingLink = trackingLink;
	}

	public String getTrackingImpression() {
		return trackingImpression;
	}

	public void setTrackingImpression(String trackingImpression) {
		this.trackingImpression = trackingImpression;
	}

	public String getVideoTrackingLink() {
		return videoTrackingLink;
	}

	public void setVideoTrackingLink(String videoTrackingLink) {
		this.videoTrackingLink = videoTrackingLink;
	}

	public String getVideoTrackingImpression() {
		return videoTrackingImpression;
	}

	public void setVideoTrackingImpression(String videoTrackingImpression) {
		this.videoTrackingImpression = videoTrackingImpression;
	}

	public String getInterstitialTrackingLink() {
		return interstitialTrackingLink;
	}

	public void setInterstitialTrackingLink(String interstitialTrackingLink) {
		this.interstitialTrackingLink = interstitialTrackingLink;
	}

	public String getInterstitialTrackingImpression() {
		return interstitialTrackingImpression;
	}

	public void setInterstitialTrackingImpression(String interstitialTrackingImpression) {
		this.interstitialTrackingImpression = interstitialTrackingImpression;
	}

	public int getMaxImpression() {
		return maxImpression;
	}

	public void setMaxImpression(int maxImpression) {
		this.maxImpression = maxImpression;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public int getPrority() {
		return prority;
	}

	public void setPrority(int prority) {
		this.prority = prority;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getImpression() {
		return impression;
	}

	public void setImpression(int impression) {
		this.impression = impression;
	}

	public long getDelTime() {
		return delTime;
	}

	public void setDelTime(long delTime) {
		this.delTime = delTime;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
