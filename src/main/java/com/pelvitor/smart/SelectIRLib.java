/*
 * Lets the user pick an infrared code set. Brands from IRLibDBManager are listed sorted by pinyin,
 * with a letter side bar for jumping and a text box for filtering. Tapping a brand opens a bottom
 * dialog that steps through that brand's models, looks up each model's format row and sends its
 * format string as a test code through the bound HeartBeatService, using the slave address and
 * password from the launching intent. OK returns the brand name and the last looked-up model and
 * format data with result code 26. The receiver registered and the service bound in onCreate are
 * released in onDestroy.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.sortlistview.CharacterParser;
import com.pelvitor.smart.sortlistview.ClearEditText;
import com.pelvitor.smart.sortlistview.PinyinComparator;
import com.pelvitor.smart.sortlistview.SideBar;
import com.pelvitor.smart.sortlistview.SortAdapter;
import com.pelvitor.smart.sortlistview.SortModel;
import com.pelvitor.smart.util.FormatsTableData;
import com.pelvitor.smart.util.IRLibBrandData;
import com.pelvitor.smart.util.IRLibDBManager;
import com.pelvitor.smart.util.ModelTableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectIRLib extends Activity {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * Full brand list, sorted once in initViews; filterData always builds its results from it.
	 */
	private List<SortModel> sourceDataList;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Stays null until the binding connects and is set back to null on disconnect.
	 */
	private HeartBeatApi heartBeatService;
	/**
	 * Both values come from the launching intent and go with every test code sent.
	 */
	private byte slave;
	private short passwd;
	/**
	 * Set when a brand is tapped and carried in the OK result.
	 */
	private String currentBrandName;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			heartBeatService = (HeartBeatApi) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			heartBeatService = null;
		}
	};

	/**
	 * Position within the open dialog's model list, shared by its Previous, Next and Again
	 * buttons; each new dialog resets it to 0.
	 */
	public int index;
	/**
	 * Last valid index, one less than the number of models in the open dialog.
	 */
	public int maxIndex;

	private IRLibDBManager manager;

	private String ACTION_NAME = "com.pelvitor.smart.jiajiazhienng";

	// 广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registered in onCreate matches only this action.
			if (action.equals(ACTION_NAME)) {
				intent.getExtras().getByte("BROADCAST_ACK");
			}
		}

	};
	/**
	 * Hold the rows from the most recent lookup. Every send replaces them, so OK returns the rows
	 * of the model last shown.
	 */
	private ModelTableData currentModelTableData;
	private FormatsTableData currentFormatsTableData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentModelTableData = new ModelTableData();
		currentFormatsTableData = new FormatsTableData();
		setContentView(R.layout.activity_select_irlib);
		// manager must exist before initViews, which loads all brands from it.
		manager = new IRLibDBManager(this);

		initViews();
		// The launching intent must carry extras with a byte ADDR and a short PASS.
		slave = getIntent().getExtras().getByte("ADDR");
		passwd = getIntent().getExtras().getShort("PASS");

		ImageView back = (ImageView) findViewById(R.id.image_header_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 注册广播接收者
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// The receiver and the service binding below are both released in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		// 连接服务
		bindService(new Intent(this, com.pelvitor.smart.services.HeartBeatService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
	}

	private void initViews() {
		// 初始化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no brand has that letter, so the list is not moved.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				createCustomDialogIrCode(SelectIRLib.this,
						R.style.CustomDialogNewEx,
						((SortModel) adapter.getItem(position)).getModelList());
				// The name is stored after the dialog is built. OK can only be pressed later, so
				// the result still carries this brand.
				currentBrandName = ((SortModel) adapter.getItem(position))
						.getName();

			}
		});

		// Brands are read once here. Filtering later works only on this in-memory copy.
		List<IRLibBrandData> brands = manager.getAllBrand();
		sourceDataList = filledData(brands);

		// 根据a-z进行排序源数据
		Collections.sort(sourceDataList, pinyinComparator);
		// The adapter starts with the full sorted list and is replaced through updateListView
		// while filtering.
		adapter = new SortAdapter(this, sourceDataList);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/** * 发送测试码 */
	public void sendTestIrCode(String formatString) {
		// Nothing is sent while heartBeatService is null, that is until the binding to
		// HeartBeatService connects.
		if (heartBeatService != null) {
			heartBeatService.sendTestIrCode(formatString, passwd, slave);
		}

	}

	/**
	 * modelList is a comma-separated list of model names. For "a,b,c", maxIndex is 2 and the title
	 * starts at "1/3". The first model's code is sent as soon as the dialog opens. Null is
	 * returned when the split gives no entries, for example for ",".
	 */
	public Dialog createCustomDialogIrCode(Context context, int style,
			String modelList) {

		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, style);

		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater
				.from(context).inflate(
						R.layout.custom_dialog_select_irlib_layout, null);
		dialogView.addView(dialogViewChild);

		final String[] modes = modelList.split(",");
		if (modes.length <= 0) {
			return null;
		}

		// Each new dialog starts at the first model. With models "a,b,c", index 0 and maxIndex 2
		// give the title 1/3.
		index = 0;
		maxIndex = modes.length - 1;

		Button btnPre = (Button) dialogView.findViewById(R.id.btn_send_previous);
		Button btnNext = (Button) dialogView.findViewById(R.id.btn_send_next);
		Button btnAgain = (Button) dialogView.findViewById(R.id.btn_send_again);

		TextView tvCancle = (TextView) dialogView.findViewById(R.id.btn_cancle);
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		TextView tvOk = (TextView) dialogView.findViewById(R.id.btn_ok);
		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("BRAND_NAME", currentBrandName);
				bundle.putSerializable("CURRENT_MODEL_DATA",
						currentModelTableData);
				bundle.putSerializable("CURRENT_FORMATS_DATA",
						currentFormatsTableData);
				intent.putExtras(bundle);
				setResult(26, intent);
				SelectIRLib.this.finish();

			}
		});

		final TextView tvTitle = (TextView) dialogView
				.findViewById(R.id.tv_test_title);
		tvTitle.setText(String.format("%d/%d", index + 1, maxIndex + 1));

		String modelCode = modes[index];

		// Two lookups lead to the code: the model row gives m_format_id, and the format row for
		// that id holds the format_string that is sent.
		currentModelTableData = manager.getFormatId(modelCode);
		int formatId = currentModelTableData.m_format_id;

		currentFormatsTableData = manager.getFormatString(formatId);
		String formatStr = currentFormatsTableData.format_string;

		tvTitle.setText(String.format("%d/%d", index + 1, maxIndex + 1));

		sendTestIrCode(formatStr);

		btnPre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the first model Previous does not move and sends the first model again.
				if (index > 0)
					index--;

				String modelCode = modes[index];
				currentModelTableData = manager.getFormatId(modelCode);
				int formatId = currentModelTableData.m_format_id;

				currentFormatsTableData = manager.getFormatString(formatId);
				String formatStr = currentFormatsTableData.format_string;

				tvTitle.setText(String.format("%d/%d", index + 1, maxIndex + 1));

				sendTestIrCode(formatStr);
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the last model Next does not move. With three models, pressing Next at 3/3
				// sends the third model again.
				if (index < maxIndex) {
					index++;
				}

				String modelCode = modes[index];
				currentModelTableData = manager.getFormatId(modelCode);
				int formatId = currentModelTableData.m_format_id;

				currentFormatsTableData = manager.getFormatString(formatId);
				String formatStr = currentFormatsTableData.format_string;

				tvTitle.setText(String.format("%d/%d", index + 1, maxIndex + 1));

				sendTestIrCode(formatStr);
			}
		});

		btnAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Again repeats the lookup and send for the current index without moving it.
				String modelCode = modes[index];
				currentModelTableData = manager.getFormatId(modelCode);
				int formatId = currentModelTableData.m_format_id;

				currentFormatsTableData = manager.getFormatString(formatId);
				String formatStr = currentFormatsTableData.format_string;

				tvTitle.setText(String.format("%d/%d", index + 1, maxIndex + 1));

				sendTestIrCode(formatStr);

			}
		});

		WindowManager.LayoutParams layoutParams = customDialog.getWindow()
				.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = -1000;
		// BOTTOM gravity anchors the dialog to the bottom edge. The attributes take effect through
		// onWindowAttributesChanged below.
		layoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);

		customDialog.onWindowAttributesChanged(layoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);

		customDialog.setContentView(dialogView);
		// The dialog is shown only for an Activity that is not finishing, but it is still returned
		// in every case.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			customDialog.show();
		}

		return customDialog;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<IRLibBrandData> brands) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < brands.size(); i++) {
			SortModel sortModel = new SortModel();
			String name = brands.get(i).brandName;
			String modes = brands.get(i).modelList;
			sortModel.setName(name);
			sortModel.setModelList(modes);
			// 汉字转换成拼音
			String pinyin = characterParser.getPinyin(name);
			// The sort letter is the first pinyin character in upper case; anything outside A to Z
			// is grouped under "#". The pinyin must not be empty, or substring throws.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDataList = new ArrayList<SortModel>();
		// Case is ignored because the filter, the name and the pinyin are all compared in upper
		// case.
		String s = filterStr.toUpperCase();

		// An empty filter reuses sourceDataList itself rather than a copy, so the sort below acts
		// on the source list.
		if (TextUtils.isEmpty(s)) {
			filterDataList = sourceDataList;
		} else {
			filterDataList.clear();
			for (SortModel sortModel : sourceDataList) {
				String name = sortModel.getName();
				// The filter is uppercased first, and so are the name and its pinyin. It matches
				// when the name contains it or the pinyin starts with it, so "ge" finds "geli".
				if (name.toUpperCase().indexOf(s) != -1
						|| characterParser.getPinyin(name).toUpperCase().startsWith(
								s)) {
					filterDataList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDataList, pinyinComparator);
		// The adapter receives either the filtered list or the full source list when the box is
		// empty.
		adapter.updateListView(filterDataList);
	}
}
