/*
 * Two strings per photo from PublishRunnable: the saved file path in remoteUrl and the upload
 * reply entry in localPath.
 */
package com.ralnozo.yth.friendzone;

public class UploadedPhoto {

	private String localPath;
	private String remoteUrl;
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
}
