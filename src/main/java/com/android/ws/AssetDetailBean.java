package com.android.ws;

/**
 * One assetDetail row: the local asset id or the NREGA asset id, and the asset name.
 */
public class AssetDetailBean {

	private String assetId;
	private String nregaAssetId;
	private String assetName;

	public AssetDetailBean(String assetId, String nregaAssetId, String assetName) {
		this.assetId = assetId;
		this.nregaAssetId = nregaAssetId;
		this.assetName = assetName;
	}

	public String getAssteId() {
		return assetId;
	}

	public String getNregaAssetId() {
		return nregaAssetId;
	}

	public String getAssetName() {
		return assetName;
	}
}
