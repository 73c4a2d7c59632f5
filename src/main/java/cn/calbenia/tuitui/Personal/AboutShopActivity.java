/*
 * Shows the app version and three contact lines in a list. Only the phone line reacts to a tap, by
 * asking for confirmation before handing the number to AppUtils.call.
 */
package cn.calbenia.tuitui.Personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calbenia.tuitui.Adapter.AboutShopAdapter;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Widgets.CustomDialog;

import java.util.ArrayList;

public class AboutShopActivity extends BaseActivity {

	private AboutShopAdapter userFuncitonsAdapter;

	private TextView tvVersion;
	private ListView lvFunction;

	/**
	 * The same constants build the list text and the click test, so changing one keeps both in
	 * step.
	 */
	private static final String CUSTOMER_PHONE = "400-000-0000";
	private static final String QQ_NUMBER = "10000000";
	private static final String EMAIL = "support@mail.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_shop);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		tvVersion = (TextView) findViewById(R.id.tv_Version);
		lvFunction = (ListView) findViewById(R.id.itemsListView);
	}

	@Override
	protected void initView() {

		// If getVersionName throws, the error is printed and the version label keeps its layout
		// text.
		try {
			tvVersion.setText("推推" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置用户中心显示的功能
		final ArrayList<String> userfunList = new ArrayList<String>();
		userfunList.add("客服电话：" + CUSTOMER_PHONE);
		userfunList.add("QQ咨询：" + QQ_NUMBER);
		userfunList.add("邮箱：" + EMAIL);
		userFuncitonsAdapter = new AboutShopAdapter(this, userfunList);
		lvFunction.setAdapter(userFuncitonsAdapter);
		lvFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// An item is matched by comparing its full label text, not its position, so the
				// order of the list may change freely.
				if (("客服电话：" + CUSTOMER_PHONE).equals(userfunList.get(position))) {

					CustomDialog.Builder ibuilder = new CustomDialog.Builder(AboutShopActivity.this);

					ibuilder.setTitle(R.string.confirm_phone);
					ibuilder.setMessage("您确认拨打电话:" + CUSTOMER_PHONE + "吗？");
					ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtils.call(AboutShopActivity.this, CUSTOMER_PHONE);
						}
					});
					// A null listener on the cancel button leaves its handling to CustomDialog.
					ibuilder.setNegativeButton(R.string.cancel, null);
					ibuilder.create().show();
				}

			}
		});
	}

	/**
	 * 点击返回
	 */
	public void backClick(View view) {
		finish();
	}
}
