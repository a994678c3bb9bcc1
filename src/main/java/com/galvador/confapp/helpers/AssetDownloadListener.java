/*
 * Callback reporting whether an asset download finished successfully.
 */
package com.galvador.confapp.helpers;

public interface AssetDownloadListener {
	public void assetDownloadDidFinish(boolean success);
}
