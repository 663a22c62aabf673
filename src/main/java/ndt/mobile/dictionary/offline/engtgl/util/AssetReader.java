/*
 * Opens files bundled in the app's assets through the stored context, returning a stream the
 * caller must close.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
	private Context context;
	
	public AssetReader(Context context)
	{
		this.context = context;
	}
	
	public InputStream open(final String filePath) throws IOException {
		return context.getAssets().open(filePath);
	}
}
