/*
 * Builds an AssetReader on the static application context, which is null until onCreate runs.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import ndt.mobile.dictionary.offline.engtgl.DictionaryApplication;

public class AssetReaderFactory {
	public static AssetReader createAssetReader()
	{
		return new AssetReader(DictionaryApplication.getAppContext());
	}
}
