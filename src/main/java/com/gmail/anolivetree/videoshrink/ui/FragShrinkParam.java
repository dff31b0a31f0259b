/*
 * Lets the user pick an output resolution and video bitrate for one video, then queues a shrink
 * job. The source Intent is kept in the fragment arguments and handed to a headless loader
 * fragment, which is found or added under the tag "load". The parsed VideoInfo arrives through
 * onVideoInfoLoaded or is read in onResume, and until it exists updateView shows the progress
 * layout. The first time info is present, the source values are shown and the supported sizes and
 * bitrates are loaded into two master lists. Each later spinner selection reruns
 * updateViewVariableValue, which refills both adapters from those lists and recomputes the
 * estimated quality and file size.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.anolivetree.videoshrink.Logger;
import com.gmail.anolivetree.videoshrink.MyMediaProperties;
import com.gmail.anolivetree.videoshrink.MyReflectionException;
import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.service.ShrinkParam;
import com.gmail.anolivetree.videoshrink.service.ShrinkService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragShrinkParam extends Fragment implements
		AdapterView.OnItemSelectedListener {

	// setting value.
	TextView mTextOriginalResolution;
	TextView mTextOriginalBitRate;
	TextView mTextOriginalQuality;
	TextView mTextOriginalFileSize;
	TextView mTextOriginalDuration;
	Spinner mSpinnerResolution;
	Spinner mSpinnerBitRate;
	TextView mTextOutputQuality;
	TextView mTextOutputFileSize;
	TextView mTextOutputDuration;

	Activity mActivity;
	View mViewLayoutProgress;
	View mViewLayoutParam;

	Button mViewButtonOk;
	Button mViewButtonCancel;

	FragVideoLoader mFragVideoLoader;
	VideoInfo mVideoInfo;

	/**
	 * Set on the first updateView that has video info. It keeps updateViewFixedValue and
	 * loadSupportedVideoParam to a single run, because loadSupportedVideoParam appends to the
	 * master lists without clearing them, and a second run on a later resume would duplicate every
	 * item.
	 */
	boolean isFixedValuesSet = false;
	ArrayAdapter<SizeItem> mSizeAdapter;
	ArrayAdapter<VideoBitrateItem> mBitrateAdapter;

	/**
	 * Master lists filled once. The spinner adapters are refilled from them on every update, and
	 * mSizeAdapter keeps only the sizes that fit the source.
	 */
	ArrayList<SizeItem> mAllSizeList = new ArrayList<SizeItem>();
	ArrayList<VideoBitrateItem> mAllBitrateList = new ArrayList<VideoBitrateItem>();

	final static String TAG ="FragShrinkParam";

	/**
	 * The Intent goes into the fragment arguments, so getGivenIntent can still read it after the
	 * fragment is recreated.
	 */
	public static FragShrinkParam newFragment(Intent intent) {
		FragShrinkParam f = new FragShrinkParam();

		Bundle args = new Bundle();
		args.putParcelable("intent", intent);
		f.setArguments(args);

		return f;
	}

	public Intent getGivenIntent() {
		return getArguments().getParcelable("intent");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.frag_param, container, false);
		initView(v);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// An existing loader is looked up by its tag first, so a recreated fragment reuses the
		// running load instead of starting a second one. A new loader gets this fragment as its
		// target.
		FragmentManager fm = getFragmentManager();
		mFragVideoLoader = (FragVideoLoader) fm.findFragmentByTag("load");
		if (mFragVideoLoader == null) {
			mFragVideoLoader = FragVideoLoader.newInstance(getGivenIntent());
			mFragVideoLoader.setTargetFragment(this, 0);
			
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(mFragVideoLoader, "load");
			ft.commit();
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onActivityCreated, so mFragVideoLoader is already set here. If the
		// loader has nothing yet and this is null, updateView shows the progress layout.
		mVideoInfo = mFragVideoLoader.getVideoLoadInfo();
		updateView();
	}
	
	/**
	 * callback from FragVideoLoader
	 * 
	 */
	public void onVideoInfoLoaded(VideoInfo info, Exception err) {

		// On failure the screen is closed in every handled case: a toast and finish for parse
		// errors, or the error report dialog for reflection errors.
		if (err != null) {

			Activity a = getActivity();
			if (a == null)	// Activity is detached
				return;

			String msg = null;

			if (err instanceof IOException) {
				msg = getString(R.string.cannot_parse_video_file);
				Logger.writeLog(err);

			} else if (err instanceof MyReflectionException) {

				MyReflectionException e = (MyReflectionException)err;
				Logger.writeLog(err);
				if (e.isReflectionException()) {
					// The video editing API itself is missing: offer an error report, whose
					// buttons close the screen.
					new FragErrorReport(Log.getStackTraceString(err)).show(getFragmentManager(), "errorReport");
					return;
				}
				else {
					msg = getString(R.string.cannot_parse_video_file);

				}
				
			} else {
				// Only IOException and MyReflectionException are handled, by a toast and closing
				// the screen or by the error report. Any other error is rethrown.
				throw new RuntimeException(err);
			}

			if (msg != null) {
				Toast.makeText(a, msg, Toast.LENGTH_LONG).show();
			}
			// The activity is finished after the toast, so the user never sees a parameter screen
			// without video info.
			a.finish();
		} else {
			mVideoInfo = info;
			
			// updateView calls getString and getActivity, so it runs only while the fragment is
			// attached. A detached fragment keeps the info for its next onResume.
			if (getActivity() != null) {
				updateView();
			}
		}
	}


	/**
	 * Builds external storage/VideoShrink/movdir/<new name>. The directory is not created here.
	 */
	private String makeOutputName() {

		File dirRoot = new File(Environment.getExternalStorageDirectory(), "VideoShrink");

		File dirVideo = new File(dirRoot, "movdir");
		File orgFile = new File(mVideoInfo.mFilePath);
		String newName = getNewName(orgFile.getName());

		File outFile = new File(dirVideo, newName);

		Log.i(TAG, "output name="+outFile.getPath());
		return outFile.getPath();
	}

	private String getNewName(String orgName) {

		// Group 1 is everything up to and including the last hyphen before exactly 14 digits, and
		// group 3 is a final extension without further dots. For example, "clip-" + 14 digits +
		// ".mp4" becomes "clip-" + the current stamp + ".mp4". A name like "clip-123.mp4" does not
		// match and gets a second suffix.
		String regex =
				"^" +
				"(.*-)" +
				"(\\d{14})" +
				"(\\.[^\\.]*)$";

		// The stamp is only precise to the second, so two requests for the same source within one
		// second produce the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String strDate = sdf.format(date);

		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(orgName);

		String s;

		if (m.find()) {
			// replace the existing timestamp
			s = m.group(1) + strDate + m.group(3);
		}
		else {
			// With no timestamp present, the stamp goes before the last dot: "clip.mp4" becomes
			// "clip-<stamp>.mp4", and "clip" becomes "clip-<stamp>".
			int dotpos = orgName.lastIndexOf(".");
			if (dotpos >= 0) {
				s = orgName.substring(0, dotpos) + "-" + strDate + orgName.substring(dotpos);
			}
			else {
				s = orgName + "-" + strDate;
			}
		}
		return s;
	}
	
	
	/**
	 * @param v rootView
	 */
	void initView(View v) {
		// views
		mViewLayoutProgress = v.findViewById(R.id.layoutProgress);
		mViewLayoutParam = v.findViewById(R.id.layoutParam);

		mTextOriginalResolution = (TextView) v.findViewById(R.id.textOriginalResolution);
		mTextOriginalBitRate = (TextView) v.findViewById(R.id.textOriginalBitRate);

		mTextOriginalQuality = (TextView) v.findViewById(R.id.textOriginalQuality);
		mTextOriginalFileSize = (TextView) v.findViewById(R.id.textOriginalFileSize);
		mTextOriginalDuration = (TextView) v.findViewById(R.id.textOriginalDuration);

		mSpinnerResolution = (Spinner) v.findViewById(R.id.spinnerResolution);
		mSpinnerBitRate = (Spinner) v.findViewById(R.id.spinnerBitrate);

		mTextOutputQuality = (TextView) v.findViewById(R.id.textOutputQuality);
		mTextOutputFileSize = (TextView) v.findViewById(R.id.textOutputFileSize);
		mTextOutputDuration = (TextView) v.findViewById(R.id.textOutputDuration);


		// Both spinners share this fragment as their listener, so a change in either one ends up
		// in onItemSelected. The resolution dropdown shows text plus a thumbnail, and the bitrate
		// dropdown shows three text lines.
		mSizeAdapter = new TwoLineArrayAdapter<SizeItem>(getActivity(), android.R.layout.simple_spinner_item);
		mSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerResolution.setAdapter(mSizeAdapter);
		mSpinnerResolution.setOnItemSelectedListener(this);

		mBitrateAdapter = new MultiLineArrayAdapter<VideoBitrateItem>(getActivity(), android.R.layout.simple_spinner_item);
		mBitrateAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_3line);
		mSpinnerBitRate.setAdapter(mBitrateAdapter);
		mSpinnerBitRate.setOnItemSelectedListener(this);

		// button handlers
		mViewButtonOk = (Button)v.findViewById(R.id.startButton);
		mViewButtonCancel = (Button)v.findViewById(R.id.cancelButton);


		mViewButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Reads the current selections. The OK button is disabled by
				// updateViewVariableValue whenever no size item is selected.
				VideoBitrateItem bitrateItem = mBitrateAdapter.getItem(mSpinnerBitRate.getSelectedItemPosition());
				SizeItem sizeItem = mSizeAdapter.getItem(mSpinnerResolution.getSelectedItemPosition());

				// The duration is narrowed from long to int milliseconds for ShrinkParam.
				ShrinkParam param = ShrinkParam.newParam(
						mVideoInfo.mFilePath,
						makeOutputName(),
						(int)mVideoInfo.mOrgDurationMs,
						sizeItem.height,
						sizeItem.aspectRatio,
						bitrateItem.rate,
						mVideoInfo.mOrgThumbnail,
						mVideoInfo.mIsImported);

                // After queuing, the shrink list screen is opened and this screen is finished, so
                // Back does not return here.
                ShrinkService.enqueRequest(getActivity(), param);

				{
					Intent intent = new Intent(getActivity(), ActivityShrinkList.class);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});
		mViewButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});


	}

	/**
	 * update original video parameters.
	 */
	void updateView() {
		if (mVideoInfo == null) {
			mViewLayoutProgress.setVisibility(View.VISIBLE);
			mViewLayoutParam.setVisibility(View.INVISIBLE);
		}
		else {
			mViewLayoutProgress.setVisibility(View.INVISIBLE);
			mViewLayoutParam.setVisibility(View.VISIBLE);

			// True only on the first pass that has info, so the automatic bitrate choice is made
			// once and later passes keep the user's pick.
			boolean isInitialSpinner = false;
			if (! isFixedValuesSet) {
				isInitialSpinner = true;
				isFixedValuesSet = true;
				updateViewFixedValue();
				loadSupportedVideoParam();
			}
			updateViewVariableValue(isInitialSpinner);
		}
	}

	void loadSupportedVideoParam() {
		try {
			{
				// Each rate is inserted at index 0, so mAllBitrateList holds the rates in the
				// reverse of the order they are returned.
				int[] allVideoRates = MyMediaProperties.getSupportedVideoBitrates();
				for (int rate : allVideoRates) {
					mAllBitrateList.add(0, new VideoBitrateItem(rate));
				}
			}

			{
				int[] allRatios = MyMediaProperties.getAllSupportedAspectRatios();
				for (int ratio : allRatios) {
					Pair<Integer, Integer>[] sizes = MyMediaProperties.getSupportedResolutions(ratio);
					for (Pair<Integer, Integer> size : sizes) {
						mAllSizeList.add(new SizeItem(ratio, size.first, size.second));
					}
				}
			}

			// sort
			Collections.sort(mAllSizeList, new Comparator<SizeItem>() {
				@Override
				public int compare(SizeItem lhs, SizeItem rhs) {
					if (lhs.aspectRatio == mVideoInfo.mOrgAspectRatio && rhs.aspectRatio != mVideoInfo.mOrgAspectRatio) {
						return -1;
					}

					if (lhs.aspectRatio != mVideoInfo.mOrgAspectRatio && rhs.aspectRatio == mVideoInfo.mOrgAspectRatio) {
						return 1;
					}

					// Returns the rhs area minus the lhs area, which is positive when rhs is
					// larger, so larger sizes sort first.
					int max = rhs.height * rhs.width;
					int min = lhs.width * lhs.height;
					return max - min;
				}
			});
		} catch (MyReflectionException e) {
			// A reflection failure here is turned into an unchecked exception rather than handled.
			throw new RuntimeException(e);
		}

	}

	void updateViewFixedValue() {

		mTextOriginalResolution.setText(getString(R.string.cell_resolution, mVideoInfo.mOrgWidth, mVideoInfo.mOrgHeight));
		mTextOriginalBitRate.setText(toFormatPrecise(mVideoInfo.mOrgVideoBitrate));
		mTextOriginalQuality.setText(String.format("%.2f", calcQuality(mVideoInfo.mOrgVideoBitrate, mVideoInfo.mOrgWidth, mVideoInfo.mOrgHeight)));
		// The original file size is read from the file on disk, not taken from VideoInfo.
		mTextOriginalFileSize.setText(Formatter.formatFileSize(getActivity(), new File(mVideoInfo.mFilePath).length()));

		// Durations under one second are shown in milliseconds. Otherwise whole seconds are shown
		// with the remainder truncated, so 2500 ms shows 2. The output duration cell gets the same
		// value as the source.
		if (mVideoInfo.mOrgDurationMs < 1000) {
			mTextOriginalDuration.setText(getString(R.string.cell_duration_msec, mVideoInfo.mOrgDurationMs));
			mTextOutputDuration.setText(getString(R.string.cell_duration_msec, mVideoInfo.mOrgDurationMs));
		}
		else {
			mTextOriginalDuration.setText(getString(R.string.cell_duration_sec, mVideoInfo.mOrgDurationMs / 1000));
			mTextOutputDuration.setText(getString(R.string.cell_duration_sec, mVideoInfo.mOrgDurationMs / 1000));

		}
	}

	void updateViewVariableValue(boolean isInitialSpinner) {
		int pos;

		mSizeAdapter.clear();
		for (SizeItem item : mAllSizeList) {
			// Only sizes whose pixel area does not exceed the source's are offered. A 1280x720
			// source keeps 1280x720 and 640x360 but drops 1920x1080.
			if (item.width * item.height <= mVideoInfo.mOrgWidth * mVideoInfo.mOrgHeight) {
				mSizeAdapter.add(item);
			}
		}

		// The adapter may have shrunk after the refill, so the old selection is clamped into
		// range, or set to 0 when nothing was selected.
		pos = mSpinnerResolution.getSelectedItemPosition();
		if (pos < 0) {
			mSpinnerResolution.setSelection(0);
		}
		else if (pos >= mSizeAdapter.getCount()) {
			mSpinnerResolution.setSelection(mSizeAdapter.getCount() - 1);
		}
		SizeItem sizeItem = (SizeItem)mSpinnerResolution.getSelectedItem();
		// A source smaller than every supported size leaves no size to shrink to.
		mViewButtonOk.setEnabled(sizeItem != null);

		// Every bitrate is offered, none filtered. autoSelectPos is the first list index whose
		// rate does not exceed the source bitrate: with the list 4000000, 2000000, 1000000 and a
		// 3000000 bps source, it is 1.
		mBitrateAdapter.clear();
		int autoSelectPos = -1;
		for (int i = 0; i < mAllBitrateList.size(); i++) {
			VideoBitrateItem item = mAllBitrateList.get(i);
			if (autoSelectPos == -1 && item.rate <= mVideoInfo.mOrgVideoBitrate) {
				autoSelectPos = i;
			}
			mBitrateAdapter.add(item);
		}
		if (isInitialSpinner) {
			mSpinnerBitRate.setSelection(autoSelectPos);
		}
		else {
			// On later passes the user's choice is kept and only clamped to the refilled adapter's
			// range.
			pos = mSpinnerBitRate.getSelectedItemPosition();
			if (pos < 0) {
				mSpinnerBitRate.setSelection(0);
			}
			else if (pos >= mBitrateAdapter.getCount()) {
				mSpinnerBitRate.setSelection(mBitrateAdapter.getCount() - 1);
			}
		}

		pos = mSpinnerBitRate.getSelectedItemPosition();
		VideoBitrateItem item;
		// If getItem throws for this position, the position is logged and the output estimates are
		// left as they were.
		try {
			item = mBitrateAdapter.getItem(pos);
		}
		catch (Exception e) {
			Log.i(TAG, "pos" + pos);
			return;
		}
		mTextOutputFileSize.setText(getString(R.string.cell_filesize_approx
		, Formatter.formatFileSize(getActivity(), calcFileSize(item.rate, mVideoInfo.mOrgDurationMs))));
		// Quality needs a size, so it is updated only when a resolution is selected.
		if (sizeItem != null) {
			mTextOutputQuality.setText(String.format("%.2f", calcQuality(item.rate, sizeItem.width, sizeItem.height)));
		}
	}



	/**
	 * calculate video quality expression
	 * @param bitrate bitrate as bps
	 * @param w width
	 * @param h height
	 * @return quality expression
	 */
	public static double calcQuality(int bitrate, int w, int h) {
		// Bits per second per pixel: 1000000 bps at 640x360 (230400 pixels) gives about 4.34.
		return (double)bitrate / (w * h);
	}

	/**
	 * calculate file size.
	 * the file size is calculated by (video bitrate + audio bitrate(96kbps)) * time
	 * @param bitrate video bitrate(bps)
	 * @param ms playing time(msec)
	 * @return file size(bytes)
	 */
	public static long calcFileSize(long bitrate, long ms) {
		// 1byte=8bit
		long fileSize = (96 * 1000 + bitrate) * (ms) / (1 * 8 * 1000);
		// Adds 96000 bps of audio to the video rate, multiplies by milliseconds and divides by
		// 8000 to get bytes. For 904000 bps over 10000 ms that is 1000000 * 10000 / 8000 = 1250000
		// bytes, with the division truncating.
		return fileSize;
	}


	/**
	 * make pretty string of bitrate.
	 * <ul>
	 * <li>1500000 -> "1.50Mbps"</li>
	 * <li>500000 -> "500kbps"</li>
	 * </ul>
	 * 
	 * @param rate bitrate(bps)
	 * @return pretty string
	 */
	public static String toFormatPrecise(long rate) {
		// A unit step happens only above 900, so values between 901 and 999 move up a unit. 950000
		// becomes 950 kbps, then 0.95 and "0.95Mbps", while 500000 stops at "500kbps". At most two
		// steps are taken, so very large rates stay in Mbps.
		float fValue = rate;

		String unit = "bps";
		if (fValue > 900) {
			unit = "kbps";
			fValue /= 1000;
		}
		if (fValue > 900) {
			unit = "Mbps";
			fValue /= 1000;
		}

		String amount;
		// Every value below 100 gets two decimals, and only 100 or more is printed without
		// decimals.
		if (fValue < 1) {
			amount = String.format("%.2f", fValue);
		}
		else if (fValue < 10) {
			amount = String.format("%.2f", fValue);
		}
		else if (fValue < 100) {
			amount = String.format("%.2f", fValue);
		}
		else {
			amount = String.format("%.0f", fValue);
		}

		return amount +unit;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Either spinner changing rebuilds both adapters and the estimates, because the bitrate
		// dropdown text depends on the chosen size.
		updateViewVariableValue(false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Row contracts for the custom dropdowns. MultiToStrings2 supplies a label and an image, and
	 * MultiToStrings3 supplies three text lines. The closed spinner shows only toString.
	 */
	public interface MultiToStrings2 {
		public Bitmap getBitmap();
		@Override
		public String toString();
	}
	public interface MultiToStrings3 {
		@Override
		public String toString();
		public String toString2();
		public String toString3();
	}

	
	/**
	 * Only the dropdown rows are custom, using the three-line layout filled from toString,
	 * toString2 and toString3. A recycled convertView is refilled rather than inflated again.
	 */
	public static class MultiLineArrayAdapter<T extends MultiToStrings3> extends ArrayAdapter<T> {

		private LayoutInflater mInflater;

		public MultiLineArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.simple_dropdown_item_3line, parent, false);
			}
			else {
				view = convertView;
			}

			TextView tv1 = (TextView)view.findViewById(R.id.text1);
			TextView tv2 = (TextView)view.findViewById(R.id.text2);
			TextView tv3 = (TextView)view.findViewById(R.id.text3);

			T item = getItem(position);
			tv1.setText(item.toString());
			tv2.setText(item.toString2());
			tv3.setText(item.toString3());

			return view;
		}

	}
	/**
	 * Dropdown rows use the two-line layout with the item's text and its bitmap. getBitmap draws a
	 * new bitmap each time a row is bound.
	 */
	public static class TwoLineArrayAdapter<T extends MultiToStrings2> extends ArrayAdapter<T> {

		private LayoutInflater mInflater;

		public TwoLineArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
			}
			else {
				view = convertView;
			}

			TextView tv1 = (TextView)view.findViewById(R.id.text1);
			ImageView iv = (ImageView)view.findViewById(R.id.image);

			T item = getItem(position);
			tv1.setText(item.toString());
			iv.setImageBitmap(item.getBitmap());

			return view;
		}

	}


	/**
	 * utility class to create Bitmap.
	 *
	 */
	public class SizeItem implements MultiToStrings2 {
		/**
		 * A non-static inner class, because toString uses the fragment's getString and getBitmap
		 * reads mVideoInfo. aspectRatio is the value passed to getSupportedResolutions, and it
		 * drives the sort order.
		 */
		final int aspectRatio;
		final int width;
		final int height;

		public SizeItem(int ratio, int w, int h) {
			aspectRatio = ratio;
			width = w;
			height = h;
		}

		public String toString() {
			return getString(R.string.cell_resolution, width, height);
		}

		/**
		 * create Bitmap which represents video size.(width and height)
		 * @return {@link android.graphics.Bitmap}
		 */
		public Bitmap getBitmap() {
			// The target size is scaled to fit 72x72 with its proportions kept. The source's shape
			// is then fitted inside that bitmap. For a 1280x720 target the bitmap is 72x40; a
			// 1440x1080 source (1.33 is below 72/40 = 1.8) gives a 53x40 grey area, centered from
			// x = 9 to 62.
			int W = 72;
			int H = 72;

			int bitmapW, bitmapH;
			if (width > height) {
				bitmapW = W;
				bitmapH = height * W / width;
			} else {
				bitmapW = width * H / height;
				bitmapH = H;
			}


			int areaW, areaH;

			if ((double)mVideoInfo.mOrgWidth / mVideoInfo.mOrgHeight > (double)bitmapW / bitmapH) {
				areaW = bitmapW;
				areaH = (mVideoInfo.mOrgHeight) * bitmapW / (mVideoInfo.mOrgWidth);
			} else {
				areaW = (mVideoInfo.mOrgWidth) * bitmapH / (mVideoInfo.mOrgHeight);
				areaH = bitmapH;
			}

			Bitmap bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(bitmap);

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);

			// Drawing order matters: black background first, then the centered grey source box,
			// then a white outline on top.
			c.drawRect(0, 0, bitmapW-1, bitmapH-1, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(150, 150, 150));

			c.drawRect((bitmapW-areaW)/2, (bitmapH-areaH)/2, (bitmapW-areaW)/2+areaW, (bitmapH-areaH)/2 + areaH, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);

			c.drawRect(0, 0, bitmapW-1, bitmapH-1, paint);
			return bitmap;
		}

	}

	/**
	 * utility class to create String expression of video bitrate.
	 *
	 */
	public class VideoBitrateItem implements MultiToStrings3 {
		/**
		 * The rate is in bits per second, as passed to calcQuality, calcFileSize and ShrinkParam.
		 */
		int rate;

		public VideoBitrateItem(int bitRate) {
			rate = bitRate;
		}

		public String toString() {
			// The division truncates: 1500000 shows "1Mbps", and exactly 1000000 is not above the
			// limit, so it shows "1000kbps".
			if (rate > 1000000) {
				return String.format("%dMbps", rate / 1000000);
			} else {
				return String.format("%dkbps", rate / 1000);
			}
		}

		@Override
		public String toString2() {
			// The quality line depends on the currently selected resolution, which is why a size
			// change rebuilds the bitrate adapter.
			SizeItem sizeItem = (SizeItem)mSpinnerResolution.getSelectedItem();
			if (sizeItem == null) {
				return getString(R.string.dropdown_quality);
			}
			return getString(R.string.dropdown_quality)
					+" "+String.format("%.2f", calcQuality(rate, sizeItem.width, sizeItem.height));
		}

		/**
		 * output file size.
		 * @return expression of filesize
		 */
		@Override
		public String toString3() {

			// The size estimate uses the source duration with this rate plus the fixed audio rate
			// from calcFileSize.
			return getString(R.string.dropdown_filesize
				, Formatter.formatFileSize(getActivity(), calcFileSize(rate, mVideoInfo.mOrgDurationMs)));
		}
	}

}
