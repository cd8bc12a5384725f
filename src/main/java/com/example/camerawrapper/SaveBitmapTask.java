/*
 * Writes a byte array to a file on a background thread and reports the outcome to a
 * CameraInterface on the UI thread, with an optional hook that runs before the write starts.
 * doInBackground returns saveFileName itself on success or an error message otherwise, and
 * onPostExecute tells the two apart.
 */
package com.example.camerawrapper;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapTask extends AsyncTask<byte[], Void, String>{
	private String saveFileName;
	private CameraInterface mInterface;
	private OnPreExecuteListener preListener;
	public SaveBitmapTask(String saveFileName, CameraInterface cInterface) {
		this(saveFileName, cInterface, null);
	}
	public SaveBitmapTask(String saveFileName, CameraInterface cInterface, OnPreExecuteListener preListener) {
		this.saveFileName = saveFileName;
		mInterface = cInterface;
		this.preListener = preListener;
	}
	public interface OnPreExecuteListener {
		public void onPreExecute();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(preListener != null) {
			preListener.onPreExecute();
		}
	}

	/**
	 * Only params[0] is written; the file at saveFileName is created or overwritten.
	 */
	@Override
	protected String doInBackground(byte[]... params) {
		String resp = null;
		try{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(saveFileName)));
			try {
				bos.write(params[0]);
				bos.flush();
			} finally {
				bos.close();
			}
			resp = saveFileName;
		}catch(IOException e){
			e.printStackTrace();
			resp = "Image Could Not Be Saved";
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			resp = "Out Of Memory";
		}catch(Exception e){
			e.printStackTrace();
			resp = "Unknown Error"+e;
		}
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Success returns the very same String instance as saveFileName
		if (result == saveFileName) {
			mInterface.pictureTaken(true, saveFileName);
		}else{
			mInterface.pictureTaken(false, result);
		}
	}
}
