/*
 * Media scanner client that scans one file with its MIME type as soon as the connection is up,
 * then disconnects once the scan completes.
 */
package com.brasarex;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient
{

	private final String file;
	private final String mimeType;

	// set by the creator once the connection exists
	MediaScannerConnection connection;
	
    public ScanConnectionClient(final String file, final String mimeType)
    {
        this.file = file;
        this.mimeType = mimeType;
    }

	@Override
	public void onMediaScannerConnected() {
		// connection must be set before this callback arrives, or it throws a
		// NullPointerException.
		connection.scanFile(file, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
	}
}
