/*
 * Collects an ad slogan and a budget for a link, then submits the ad. Depending on the budget and
 * on whether an ad was already recorded, it finishes either through a free-ad request or through a
 * trade request followed by Alipay payment. The budget is picked in BudgetActivity via
 * startActivityForResult and comes back in onActivityResult, which replaces budgetBean and updates
 * the price labels. Submission is a chain of asynchronous POSTs: addAd creates the ad, and its
 * success callback passes the returned "_id" to addFreeAd or getChargeAndAlipay; the payment
 * outcome then arrives on mHandler. The free first order is price "100" with hasAd false, a test
 * repeated in initView, getAmount, addAd's callback and onActivityResult, so these checks must
 * change together.
 */
package cn.calbenia.tuitui.Promote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.BudgetBean;
import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.Bean.PayInfo;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Widgets.CustomDialog;
import cn.calbenia.tuitui.alipay.AlipayUtils;
import cn.calbenia.tuitui.alipay.PayResult;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_preview, tv_budget, tv_money;
	private EditText edit_promote;
	private Button btn_commit;
	private LinearLayout ll_budget;
	private ImageView iv_free;
	private Connect connect;
	/**
	 * Request code for the BudgetActivity round trip; onActivityResult acts only on this value.
	 */
	private static final int PROMOTEACTIVITY = 1;
	private static final String freeTitle = "提交成功";
	private static final String orderTitle = "支付成功";
	private static final String orderSuccess = "我们会尽快审核广告，请您耐心等待";
	/**
	 * Current budget choice. initView seeds it from entry 0 of the price and description arrays,
	 * and onActivityResult replaces it.
	 */
	private BudgetBean budgetBean;
	/**
	 * Trade id, starting empty. It is set only when a trade response is parsed in
	 * getChargeAndAlipay.
	 */
	private String tradeStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promote);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById()
	{
		tv_preview = (TextView)findViewById(R.id.tv_preview);
		tv_budget = (TextView)findViewById(R.id.tv_budget);
		tv_money = (TextView)findViewById(R.id.tv_money);
		edit_promote = (EditText)findViewById(R.id.edit_promote);
		btn_commit = (Button)findViewById(R.id.btn_commit);
		ll_budget = (LinearLayout)findViewById(R.id.ll_budget);
		iv_free = (ImageView)findViewById(R.id.iv_free);

		tv_preview.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		ll_budget.setOnClickListener(this);
	}

	@Override
	protected void initView()
	{
		budgetBean = new BudgetBean();
		budgetBean.price = getResources().getStringArray(R.array.budget_price)[0];
		// The description comes from budget_text_des, while BudgetActivity builds its rows from
		// budget_des.
		budgetBean.des = getResources().getStringArray(R.array.budget_text_des)[0];
		tv_budget.setText("￥" + budgetBean.price + " (" + budgetBean.des + ")");
		connect = (Connect)getIntent().getSerializableExtra("connect");
		// The "first order free" label and badge appear only when no ad is recorded and the
		// default price is "100"; otherwise the plain price is shown.
		if(!SharedpreferencesUtils.hasAd(this))
		{
			if("100".equals(budgetBean.price))
			{
				tv_money.setText("首单免费");
				iv_free.setVisibility(View.VISIBLE);
			}else{
				tv_money.setText("￥" + budgetBean.price);
			}
		}else{
			tv_money.setText("￥" + budgetBean.price);
		}

	}

	public void backClick(View v)
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tv_preview:
				if(check())
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("linked",connect);
					// The slogan is stored under "promote", the key PreviewActivity reads.
					bundle.putSerializable("promote",edit_promote.getText().toString());
					openActivity(PreviewActivity.class,bundle);
				}
				break;
			case R.id.ll_budget:
				Intent intent = new Intent(this,BudgetActivity.class);
				intent.putExtra("budgetBean",budgetBean);
				// The current bean is sent so BudgetActivity can pass it to its adapter; the reply
				// comes back in onActivityResult under PROMOTEACTIVITY.
				startActivityForResult(intent,PROMOTEACTIVITY);
				break;
			case R.id.btn_commit:
				if(check())
				{
					addAd();
				}
				break;
		}

	}

	/**
	 * 校验宣传语：不能为空且不超过20字
	 */
	private boolean check()
	{
		boolean flag = false;
		// Emptiness is tested first, so an empty slogan never reaches the length test. length
		// counts UTF-16 units: 20 characters pass and 21 are rejected.
		if(TextUtils.isEmpty(edit_promote.getText().toString()))
		{
			DisPlay("宣传语不能为空");
		}else if(edit_promote.getText().length() > 20)
		{
			DisPlay("宣传语请输入20字内");
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the amount to charge. It is "0" for a free first order, otherwise the budget price.
	 * For example, price "100" with an ad already recorded gives "100", and price "100" with none
	 * recorded gives "0".
	 */
	private String getAmount(){
		String amount = "";
		if(!SharedpreferencesUtils.hasAd(PromoteActivity.this))
		{
			if("100".equals(budgetBean.price)){
				amount = "0";
			}else{
				amount = budgetBean.price;
			}
		}else{
			amount = budgetBean.price;
		}
		return amount;
	}
	/**
	 * Builds the ad JSON and posts it to Constants.ADDAD; the "_id" in the response is the ad id
	 * used by the next request.
	 */
	private void addAd()
	{
		showProgressDialog();
		HttpUtils http = new HttpUtils();
		RequestParams params = AppUtils.CreateRequestParams(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("text", edit_promote.getText().toString());
			jsonObject.put("linkId", connect.get_id());
			jsonObject.put("budget", budgetBean.price);
			String amount = getAmount();
			jsonObject.put("amount", amount);
			if("0"!=amount){
				jsonObject.put("tradeId", tradeStr);
			}
			jsonObject.put("material", connect.getIcon());
			// A fixed 80x80 size and 1:1 scale are sent for the link icon used as material.
			jsonObject.put("width", "80");
			jsonObject.put("height", "80");
			jsonObject.put("scale", "1:1");
			LogUtils.i(jsonObject.toString());

			// If building the JSON throws, setBodyEntity is skipped, but the send below still
			// runs.
			params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, Constants.ADDAD, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtils.i(responseInfo.result);
				dismissProgressDialog();
				try
				{
					JSONObject jsonObject1 = new JSONObject(responseInfo.result);
					// hasAd is read again at response time, so the branch follows the stored flag
					// now rather than the flag when the screen opened.
					if (!SharedpreferencesUtils.hasAd(PromoteActivity.this) && "100".equals(budgetBean.price))
					{
						addFreeAd(jsonObject1.getString("_id"));
					} else
					{
						// On the paid path, the trade request sends budgetBean.price as the
						// amount, not getAmount().
						getChargeAndAlipay(jsonObject1.getString("_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e,String s)
			{
				dismissProgressDialog();
				AppUtils.logAndToLogin(e,PromoteActivity.this);
			}
		});
	}

	/**
	 * Creates a trade for adIdStr and starts Alipay payment with the amount and "_id" returned by
	 * the server; the result comes back later through mHandler.
	 */
	private void getChargeAndAlipay(String adIdStr)
	{
		showProgressDialog();
		HttpUtils http = new HttpUtils();
		RequestParams params = AppUtils.CreateRequestParams(this);
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("linkId", connect.get_id());
			jsonObject.put("adId", adIdStr);
			jsonObject.put("amount", budgetBean.price);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			Log.v("ResponseInfo",jsonObject.toString());
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		http.send(HttpRequest.HttpMethod.POST, Constants.TRADE, params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				dismissProgressDialog();
				LogUtils.i(responseInfo.result);
				// A null or empty body only closes the progress dialog; no payment starts.
				if (responseInfo.result != null && !"".equals(responseInfo.result))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						tradeStr = jsonObject.getString("_id");
						// PayInfo uses the server's amount and trade id rather than the local
						// price.
						new AlipayUtils(mHandler,PromoteActivity.this).pay(
								new PayInfo("推推充值","推推充值",jsonObject.getString("amount"),jsonObject.getString("_id")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException e,String s)
			{
				dismissProgressDialog();
				AppUtils.logAndToLogin(e,PromoteActivity.this);
			}
		});
	}

	/**
	 * Posts the ad id to ADDFREEAD. On success, it records the ad with setAd so that later checks
	 * stop offering the free first order, then shows a confirmation whose button returns
	 * RESULT_OK.
	 */
	private void addFreeAd(String adId)
	{
		showProgressDialog();
		HttpUtils http = new HttpUtils();
		RequestParams params = AppUtils.CreateRequestParams(this);
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("linkId", connect.get_id());
			jsonObject.put("adId", adId);
			LogUtils.i("addFreeAd+" + jsonObject.toString());
			params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, Constants.ADDFREEAD, params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtils.i(responseInfo.result);
				dismissProgressDialog();
				SharedpreferencesUtils.setAd(PromoteActivity.this);
				CustomDialog.Builder ibuilder = new CustomDialog.Builder(PromoteActivity.this);
				ibuilder.setTitle(freeTitle);
				ibuilder.setMessage(orderSuccess);
				ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						setResult(RESULT_OK);
						finish();
					}
				});
				ibuilder.create().show();
			}

			@Override
			public void onFailure(HttpException e,String s)
			{
				dismissProgressDialog();
				AppUtils.logAndToLogin(e,PromoteActivity.this);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage can show dialogs and toasts.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case AlipayUtils.SDK_PAY_FLAG:
				{
					// PayResult is built from the raw string in msg.obj; getResult's return value
					// is not used here.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();

					// Only status "9000" shows the success dialog; any other status, including
					// null, which TextUtils.equals accepts, shows the failure message.
					if (TextUtils.equals(resultStatus, "9000"))
					{

						CustomDialog.Builder ibuilder = new CustomDialog.Builder(PromoteActivity.this);
						ibuilder.setTitle(orderTitle);
						ibuilder.setMessage(orderSuccess);
						ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setResult(RESULT_OK);
								finish();
							}
						});
						ibuilder.create().show();
					} else
					{
						DisPlay("支付失败！");
					}
					break;
				}
				// Message code 2 shows msg.obj as a toast.
				case 2:
				{
					Toast.makeText(PromoteActivity.this,"检查结果为：" + msg.obj,Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// resultCode is not checked. When BudgetActivity closes through backClick, data is null,
		// so the previous selection and labels stay.
		if (requestCode == PROMOTEACTIVITY)
		{
			if (data != null)
			{
				budgetBean = (BudgetBean) data.getSerializableExtra("budgetBean");
				// The description index is chosen by matching the price: "100" gives index 0,
				// budget_price[1] gives index 1, and anything else gives index 2. budget_text_des
				// therefore needs at least three entries.
				if ("100".equals(budgetBean.price))
				{
					tv_budget.setText("￥" + budgetBean.price + " (" + getResources().getStringArray(R.array.budget_text_des)[0] + ")");
				} else if (getResources().getStringArray(R.array.budget_price)[1].equals(budgetBean.price))
				{

					tv_budget.setText("￥" + budgetBean.price
							+ " (" + getResources().getStringArray(R.array.budget_text_des)[1] + ")");
				} else
				{
					tv_budget.setText("￥" + budgetBean.price
							+ " (" + getResources().getStringArray(R.array.budget_text_des)[2] + ")");
				}

				// Unlike initView, this also hides iv_free, so picking a price other than "100"
				// removes the free badge shown earlier.
				if(!SharedpreferencesUtils.hasAd(this))
				{
					if("100".equals(budgetBean.price))
					{
						tv_money.setText("首单免费");
						iv_free.setVisibility(View.VISIBLE);
					}else{
						tv_money.setText("￥"+budgetBean.price);
						iv_free.setVisibility(View.GONE);
					}
				}else{
					tv_money.setText("￥"+budgetBean.price);
					iv_free.setVisibility(View.GONE);
				}
			}
		}
	}
}
