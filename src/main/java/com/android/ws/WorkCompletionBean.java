/*
 * Holds one work-completion entry for display and upload, with every value kept as a String. The
 * full constructor fills all fields. The two-argument one fills only the asset id and name.
 */
package com.android.ws;

/**
 * One work-completion record (an NregaWorkCompletion row), or just an asset id and name. Accuracy
 * is kept as text, as it is uploaded and shown.
 */
public class WorkCompletionBean {

	private String workCode;
	private String currentDate;
	private String latitude;
	private String longitude;
	private String workCompletionPhoto;
	private String nregaAssetId;
	private String assetId;
	private String assetName;
	/**
	 * Stored as text even though the constructor takes a float.
	 */
	private String accuracy;

	public WorkCompletionBean(String workCode, String currentDate, String latitude, String longitude,
			String workCompletionPhoto, String nregaAssetId, String assetId, String assetName, float accuracy) {
		this.workCode = workCode;
		this.currentDate = currentDate;
		this.latitude = latitude;
		this.longitude = longitude;
		this.workCompletionPhoto = workCompletionPhoto;
		this.nregaAssetId = nregaAssetId;
		this.assetId = assetId;
		this.assetName = assetName;
		// String.valueOf renders the float as Java prints it. For example 12.5f becomes "12.5" and
		// 8f becomes "8.0".
		this.accuracy = String.valueOf(accuracy);
	}

	/**
	 * Every field except assetId and assetName stays null here, so their getters return null for
	 * beans built this way.
	 */
	public WorkCompletionBean(String assetId, String assetName) {
		this.assetId = assetId;
		this.assetName = assetName;
	}

	public String getWorkCode() {
		return workCode;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getWorkCompletionPhoto() {
		return workCompletionPhoto;
	}

	public String getNregaAssetId() {
		return nregaAssetId;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getAccuracy() {
		return accuracy;
	}
}
