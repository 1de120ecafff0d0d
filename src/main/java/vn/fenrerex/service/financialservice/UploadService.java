package vn.fenrerex.service.financialservice;

import java.io.File;

import vn.fenrerex.service.financialservice.ib.IbObject;

/**
 * Uploads the pictures of a registration. The answer comes back through the handle given to the
 * constructor.
 */
public class UploadService extends VVRequest {

	public UploadService(VVRequestHandle vvHandle) {
		this.requestHandle = vvHandle;
	}

	/**
	 * Sends every file of the folder in one request, each as a part named by its file name.
	 */
	public void upLoadFile(String folder) {
		Request<IbObject> request = new Request<IbObject>(null, RequestCommon.RequestType.UPLOAD_IMAGE);
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					request.addFile(file.getName(), file.getAbsolutePath());
				}
			}
		}
		request.execute(new InternetConnector());
	}
}
