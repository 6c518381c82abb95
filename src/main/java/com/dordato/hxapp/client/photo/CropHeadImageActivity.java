/*
 * Lets the user pick a head image from the gallery or the camera, crops it, saves it, uploads it,
 * and then records the uploaded path against the user. Picking or shooting starts a system
 * activity, and onActivityResult routes each of the three request codes: the photo goes to the
 * system crop screen, and the returned bitmap is saved in the background and then uploaded. The
 * upload callback parses the reply into img and posts message 1 to handler. handleMessage then
 * sends the profile change and finishes the activity on a non-empty reply. imageUrl is shared
 * state that the camera, gallery and save steps each rewrite in turn.
 */
package com.dordato.hxapp.client.photo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.HeadImgUpload;
import com.dordato.hxapp.client.utils.AsyncImagUtil;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class CropHeadImageActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Holds the path the latest step produced: the camera's target file, then the gallery image's
	 * path, then the saved crop file that is uploaded.
	 */
	private String imageUrl = "";// 原图保存
	private String result = "";
	// 拍照
	private static final int TAKE_PHOTO = 1001;
	// 相册选择
	private static final int PICTURE = 1002;
	// 裁剪头像
	private static final int CROP_REQUEST = 1003;
	private PopupWindow popup;
	private Uri photoUri;
	private Bitmap bitmap;
	private Handler handler;// 上传
	/**
	 * Set by the upload callback before message 1 is sent; handleMessage reads the path to submit
	 * and the URL to store from it.
	 */
	private HeadImgUpload img;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_select_photo_or_takephoto);
		initViews();
		handler = new Handler(this);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPictureFromLocalImage();
			}
		});
		findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPictureFromCamaner();
			}
		});
		findViewById(R.id.dismiss_eara).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 调用相机取相
	 */
	private void getPictureFromCamaner() {
		// Photos go under ty/photos on external storage, or under the fallback directory from
		// getSDPath when none is mounted, and the directory is created on demand.
		File photoDir = new File(getSDPath() + File.separator + "ty/photos/");
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		String name = "" + "photo_" + System.currentTimeMillis() + ".png";
		File photoFile = new File(photoDir, name);
		// Path and URI are kept because, with EXTRA_OUTPUT set, the camera writes into this file
		// and onActivityResult later hands both to the crop step.
		imageUrl = photoFile.getAbsolutePath();
		photoUri = Uri.fromFile(photoFile);
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 从本地相册选取
	 */
	private void getPictureFromLocalImage() {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICTURE);
	}

	/**
	 * 上传头像
	 * 
	 * @param imageUrl
	 */
	@SuppressLint("SimpleDateFormat")
	private void upLoadHeadImage(final String imageUrl) {
		new AsyncImagUtil("upload", imageUrl, showProgressDialog("上传中......")) {

			@Override
			public void onResult(String string) {
				// Only a non-blank reply that parses into a HeadImgUpload moves on; otherwise
				// nothing further happens and the activity stays open.
				if (!StringUtil.isBlank(string)) {
					img = JsonUtils.fromJson(string, HeadImgUpload.class);
					if (img != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}.execute();
	}

	/** 根据路径获取Uri */
	private Uri getUriByPath(String imagePath) {
		Uri uri = null;
		ContentResolver cr = this.getContentResolver();
		StringBuffer buff = new StringBuffer();
		buff.append("(").append(MediaStore.Images.Media.DATA).append("=?").append(")");
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				buff.toString(), new String[] { imagePath }, null);
		int index = 0;
		// If several rows match, the loop keeps the _ID of the last one; with no match, index
		// stays 0.
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			index = cur.getColumnIndex(MediaStore.Images.Media._ID);
			index = cur.getInt(index);
		}
		if (index != 0) {
			uri = Uri.parse("content://media/external/images/media/" + index);
			if (uri != null) {
				return uri;
			}
		}
		return null;
	}

	private void startCropBitmap(String imagepath, Uri uri) {
		if (!StringUtil.StringEmpty(imagepath)) {
			Uri mUri;
			// Camera shots arrive with their file URI, while gallery picks pass null, so the media
			// store is searched by path instead; if no URI is found, no crop starts.
			if (uri == null) {
				mUri = getUriByPath(imagepath);
			} else {
				mUri = uri;
			}
			if (mUri != null) {
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				intent.setDataAndType(mUri, "image/*");
				intent.putExtra("crop", "true");
				// Asks for a 1:1 selection scaled to 150x150 and, through return-data, for the
				// bitmap itself in the result's data extra, which the CROP_REQUEST branch reads.
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 150);
				intent.putExtra("outputY", 150);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CROP_REQUEST);
			}
		}
	}

	@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是系统相机 返回
		if (requestCode == TAKE_PHOTO) {
			switch (resultCode) {
			case RESULT_OK:
				startCropBitmap(imageUrl, photoUri);
				break;
			}
		}
		// 如果是本地相册
		if (requestCode == PICTURE) {
			switch (resultCode) {
			case RESULT_OK:
				Uri uri = data.getData();
				// The picked content URI is resolved to a file path through the _data column,
				// because startCropBitmap takes a path and looks the URI up again from it.
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				cursor.moveToFirst();
				imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				startCropBitmap(imageUrl, null);
				break;

			}
		}
		// 裁剪返回
		if (requestCode == CROP_REQUEST) {
			switch (resultCode) {
			case RESULT_OK:
				// A cancelled step reaches none of the RESULT_OK branches, so the flow stops
				// there.
				Bitmap photo = data.getParcelableExtra("data");
				savePictures(photo);
				break;
			}
		}
	}

	/**
	 * 压缩并保存图片到本地
	 * 
	 * @param bitmap
	 */
	private void savePictures(final Bitmap bitmap) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				FileOutputStream foutput = null;
				File photoDir = new File(getSDPath() + File.separator + "ty/photos/");
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				// The crop is written as a new head_ file named by the current time, as PNG at
				// quality 100, and imageUrl now points to it for the upload.
				String name = "" + "head_" + System.currentTimeMillis() + ".png";
				File photoFile = new File(photoDir, name);
				imageUrl = photoFile.getAbsolutePath();
				try {
					foutput = new FileOutputStream(photoFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (foutput != null) {
						try {
							foutput.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// doInBackground always returns null, so whether the upload runs depends on how
				// StringUtil.StringEmpty judges null.
				if (StringUtil.StringEmpty(result)) {
					upLoadHeadImage(imageUrl);
				}
			};
		}.executeOnExecutor(ThreadUtil.THREAD_EXECUTOR);
	}

	/**
	 * 压缩图片
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getCompressedBitmap(String path) {
		// Decodes only the bounds first, then takes inSampleSize from the larger side ratio
		// against 100x100. A 400x300 image gives ratios 4 and 3, so the sample size is 4; a bitmap
		// of about 100x75 is decoded and then stretched to exactly 100x100. Images within 100x100
		// keep scale 0, which BitmapFactory treats as 1.
		int w = 100;
		int h = 100;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		if (width > w || height > h) {
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		opts.inSampleSize = (int) scale;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// The user id is joined into a string first, so a null id becomes "null", which
			// toString turns into an empty value.
			params.put("userid", toString("" + getUserInfo().getUserid()));
			params.put("uuid", toString(getUserInfo().getUuid()));
			params.put("userHeadImg", img == null ? "" : img.getData().getPath());
			new AsyncNetUtil("modifyUserItem", params, showProgressDialog("上传中.....")) {

				@Override
				public void onResult(String string) {
					if (!"".equals(string) && string != null) {
						showToast("修改成功");
						// The server receives the upload's path, but the locally stored user gets
						// its URL.
						getUserInfo().setUserHeadImg(img.getData().getUrl());
						finish();
					} else {
						showToast("修改失败");
					}
				}
			}.execute();
		}
		return false;
	}

	private String toString(String str) {
		// Maps both null and the literal text "null" to an empty string, so neither is sent as a
		// parameter value.
		if ("null".equals(str) || str == null) {
			return "";
		}
		return str;
	}

	public String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();// 获取跟目录
		} else {
			return "/data/data/com.android.providers.downloads/cache";
		}
	}
}
