/*
 * Groups static helpers used across the app: pattern checks for phone numbers, ID card numbers,
 * names and URLs, dp/px conversions, and date formatting. It also builds DatePickerDialog
 * listeners that check a picked day before writing it into TextViews, xUtils request params and
 * clients that carry the stored cookie, and the mapping of server error codes to toasts or a
 * forced return to login. The date helpers share the static SimpleDateFormat fields. The picker
 * listeners all go through parseDate and formatDate, so both sides of every date comparison use
 * the same "yyyy-MM-dd HH:mm" pattern.
 */
package cn.calbenia.tuitui.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbenia.tuitui.AppManager;
import cn.calbenia.tuitui.AppValue.AppValues;
import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	
	/**
	 * The four formatters are shared static instances in the device's default time zone and
	 * locale. parseDate and formatDate depend on minuteFormat, and the current-time and
	 * current-date helpers depend on the others.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	
	   /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
	public static int convertDpToPx(float value, Context context) {
		// applyDimension returns a float that the cast truncates, so at density 1.5 an input of
		// 11dp gives 16.5 and becomes 16, whereas dip2px rounds the same input to 17.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}  
	
	public static boolean isMobileNO(String mobiles) {   
        // Accepts an optional prefix in which "+", "0" and "-" are optional around a required
        // "86", followed by 11 digits that start with 1 and whose second digit is 3, 4, 5, 7, 8 or
        // 9. "+86-13812345678" and "13812345678" match, while "12812345678" does not; a null
        // argument throws from matcher.
        Pattern p = Pattern.compile("^(\\+?0?86\\-?)?1[345789]\\d{9}$");   
        Matcher m = p.matcher(mobiles);   
        return m.matches(); 
	}	
	
	public static boolean isCard(String card) {
		// matches() covers the whole string, so valid inputs are exactly 15 digits, exactly 18
		// digits, or 17 digits followed by a digit or an X in either case.
		Pattern p = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
		Matcher m = p.matcher(card);
		return m.matches();
	}
	
	public static boolean isReallyName(String name) {
		// Needs two to five characters from the basic CJK ideograph range, optionally followed by
		// more groups of two to five joined by a middle dot "·". Latin letters, spaces and
		// one-character names fail.
		Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*");
		Matcher m = p.matcher(name);
		return m.matches();
	}
	
	public static String timeToString(long times) {
		Date d = new Date(times);
		return dayFormat.format(d);
	}
	
	public static String timeOfMonthToString(long times) {
		Date d = new Date(times);
		return monthDayFormat.format(d);
	}
	
	public static boolean isCopeUrl(String strUrl) {
		return strUrl.toUpperCase().contains("HTTP") || strUrl.toUpperCase().contains("WWW");
	}
	
	public static boolean isUrl(String strUrl) {
		return strUrl.toUpperCase().startsWith("HTTP") || strUrl.toUpperCase().startsWith("WWW");
	}
	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 11dp at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100px at density 3 gives 33.33 + 0.5, which casts to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String replacePhoneNum(String phone) {
		// The first substring works out to the first three characters, so "13812345678" becomes
		// "138" + "****" + "5678". Inputs shorter than 7 characters throw
		// StringIndexOutOfBoundsException.
		return phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
	}

	/**
	 * Every request gets the content type and client version from AppValues. The Cookie header is
	 * set only when LocalCookie returns a non-empty value, so with no stored cookie the request
	 * carries none.
	 */
	public static RequestParams CreateRequestParams(Context context) {
		RequestParams params = new RequestParams();

		params.addHeader("Content-Type", AppValues.CONTENTTYPE);
		params.addHeader("Client-Version", AppValues.VERSION);
		String cookie = new LocalCookie(context).getCookie();
		if (!TextUtils.isEmpty(cookie)) {
			params.setHeader("Cookie", cookie);
		}

		return params;
	}

	public static HttpUtils initHttpUtils(Context context) {
		HttpUtils httpUtils = new HttpUtils();
		// The static store stays null until some code assigns XutilsCookieStore.cookieStore; until
		// then the client is returned without a configured store.
		if (XutilsCookieStore.cookieStore != null) {
			httpUtils.configCookieStore(XutilsCookieStore.cookieStore);
		}

		return httpUtils;
	}

	/**
	 * @Description 获取MD5摘要实例，不做编码
	 * @param str
	 * @return 原样返回传入的字符串
	 */
	public static String MD5(String str) {
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 服务器的日期转成yyyy-MM-dd 日期
	 * @param dateStr
	 * @return
	 */
	public static String DateString2String(String dateStr){
		String returnDate = "";
		try {
			// The server string must match the UTC pattern exactly, including milliseconds and a
			// trailing Z. The result is formatted with dayFormat in the device zone, so an instant
			// at 20:00 UTC shows the next day on a UTC+8 device. Parse failures are printed and
			// yield an empty string.
			Date date = dateFormatWithUTC().parse(dateStr);
			returnDate = dayFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnDate;
	}
	
	/**
	 * @return 返回时间格式工具DateFormat
	 */
	private static  DateFormat dateFormatWithUTC() {
		// A new instance per call keeps the UTC zone off the shared formatters. The quoted Z is
		// only literal text, so setTimeZone is what makes the time read as UTC.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat;
	}
	
	/**
	 * 根据所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as convertView makes the adapter build a fresh view for each item.
			// measure(0, 0) is an UNSPECIFIED spec in both directions, so each item reports its
			// natural height rather than one limited by the list.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between items: three 50px items with a 2px divider give 150 + 2 * 2 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	public static void call(Context context, String phonenum){
		// ACTION_CALL dials the number at once instead of opening the dialer, which needs the
		// CALL_PHONE permission. The number is appended after "tel:" unchanged.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phonenum));
		context.startActivity(intent);
	}
	
	public static String addHttp(EditText editText){
		String editStr = editText.getText().toString().trim();
		if (!editStr.toUpperCase().contains("HTTP")) {
			editStr = "http://" + editStr;
		}
		return editStr;
	}
	
	    /**
	     * 处理日期格式 yyyy-MM-dd
	     * @param context
	     * @param content
	     * @return
	     */
		public static DatePickerDialog.OnDateSetListener createDateSetListener(final Context context,final TextView content) {
			// The returned listener fills content with the picked day as yyyy-MM-dd, unless that
			// day is after today; in that case it shows a toast and leaves the field alone.
			return new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(android.widget.DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					// monthOfYear from the picker is zero-based, so testing monthOfYear < 9 is the
					// same as month < 10. September (8) becomes "09" and October (9) stays "10",
					// and days below 10 get a leading zero the same way.
					int month = monthOfYear + 1;
					
					String mm = "";
					String dd = "";
					
					if (monthOfYear < 9) {
						mm = "0" + month;
					} else {
						mm = String.valueOf(month);
					}
					
					if (dayOfMonth < 10) {
						dd = "0" + dayOfMonth;
					} else {
						dd = String.valueOf(dayOfMonth);
					}
					
					try {
						Date cur = new Date(System.currentTimeMillis());//当前日期
						Date selected = parseDate(year + "-" + mm + "-" + dd + " 00:00");//选中日期
						
						// Today's midnight is rebuilt by formatting now as "yyyy-MM-dd HH:mm",
						// keeping the part before the space and appending " 00:00". Only days
						// after today are rejected, so today itself is accepted. If parsing
						// throws, the exception is printed and the text is still set below.
						if (selected.getTime() > (parseDate(formatDate(cur).split(" ")[0] + " 00:00").getTime())) {
							Toast.makeText(context,"开始时间不能大于当前时间",Toast.LENGTH_LONG).show();
							return;
						}
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					//设置文本框内容
					content.setText(year + "-" + mm + "-" + dd);
				}
			};
		}	
	
    /** 
     * 格式化成日期 yyyy-MM-dd HH:mm
     * @param date
     * @return
     * @throws Exception
     */ 
	public static Date parseDate(String date) throws Exception {
        return minuteFormat.parse(date);
    }
	
	/**
	 * 格式化成日期 yyyy-MM-dd HH:mm
	 * @param date
	 * @return
	 */
    public static String formatDate(Date date) {
        return minuteFormat.format(date);
    }
	
	/**
	 * 指定日期的设置时间
	 * @param context
	 * @param startTextView  开始日期文本控件
	 * @param endTextView  结束日期文本控件
	 * @return
	 */
	public static DatePickerDialog.OnDateSetListener endDateSetListener(final Context context, final TextView startTextView,
			final TextView endTextView) {
		// The returned listener writes the picked day into endTextView only when startTextView
		// already holds a date, the picked day is not after today, and it is not before the start.
		// Equal start and end days are allowed.
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year,int monthOfYear, int dayOfMonth) {

				int month = monthOfYear + 1;
				
				String mm = "";
				String dd = "";
				
				if (monthOfYear < 9) {
					mm = "0" + month;
				} else {
					mm = String.valueOf(month);
				}
				
				if (dayOfMonth < 10) {
					dd = "0" + dayOfMonth;
				} else {
					dd = String.valueOf(dayOfMonth);
				}
				
				
					//如果开始日期是空的
					if (TextUtils.isEmpty(startTextView.getText().toString())) {
						Toast.makeText(context, "开始时间不能为空,请先选择开始时间",Toast.LENGTH_LONG).show();
					} else {
						
						
						
						try {
							Date cur = new Date(System.currentTimeMillis());//当前日期
							Date selected = parseDate(year + "-" + mm + "-" + dd + " 00:00");//选中日期
							//判断时间不能大于当前时间
							if (selected.getTime() > (parseDate(formatDate(cur).split(" ")[0] + " 00:00").getTime())) {
								Toast.makeText(context, "结束时间不能大于当前时间",Toast.LENGTH_LONG).show();
								return;
							}
							
							// Here startDate holds the picked end day and endDate holds the start
							// field's text, so the check rejects an end earlier than the start.
							// The start text must parse as yyyy-MM-dd; otherwise the exception
							// path sets the field without this check.
							Date startDate = parseDate(year + "-" + mm + "-" + dd + " 00:00");
							Date endDate = parseDate(startTextView.getText().toString() + " 00:00");
							if (startDate.getTime() < endDate.getTime()) {
								Toast.makeText(context, "结束时间不能小于开始时间",Toast.LENGTH_LONG).show();
								return;
							}
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						
					
						//设置文本框内容
						endTextView.setText(year + "-" + mm + "-" + dd);
						
					}
				
				
				
			}
		};
	}
	
	
	
	
	/**
	 * 对于当前的日期设置时间
	 * @param context
	 * @param startTextView  开始日期文本控件
	 * @param endTextView  结束日期文本控件
	 * @return
	 */
	public static DatePickerDialog.OnDateSetListener createDateSetForCurrentsListener(final Context context, final TextView startTextView,
			final TextView endTextView) {
		// The returned listener sets startTextView to the picked day. When endTextView already has
		// a date, a start later than that end is rejected; an empty end field skips that check.
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				int month = monthOfYear + 1;
				
				String mm="";
				String dd="";
				
				if(monthOfYear<9){
					mm = "0"+month;
				}else{
					mm=String.valueOf(month);
				}
				
				if(dayOfMonth<10){
					dd = "0"+dayOfMonth;
				}else{
					dd=String.valueOf(dayOfMonth);
				}
				
                try {
                    Date cur = new Date(System.currentTimeMillis());//当前日期
                    Date selected = parseDate(year + "-" + mm + "-" + dd + " 00:00");//选中日期
                    
                    // Using <= rejects today as well as past days, so the earliest start accepted
                    // is tomorrow.
                    if(selected.getTime() <= (parseDate(formatDate(cur).split(" ")[0] + " 00:00").getTime())) {						
                      Toast.makeText(context,"开始时间不能小于当前时间",Toast.LENGTH_LONG).show();
                      return;
					}
					
					if (!TextUtils.isEmpty(endTextView.getText().toString())) {
						Date startDate = parseDate(year + "-" + mm + "-" + dd + " 00:00");
						Date endDate = parseDate(endTextView.getText().toString() + " 00:00");
						if (startDate.getTime() > endDate.getTime()) {
							Toast.makeText(context, "开始时间不能大于结束时间",Toast.LENGTH_LONG).show();
							return;
						}
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				//设置文本框内容
				startTextView.setText(year + "-" + mm + "-" + dd);
				
			}
		};
	}
	
	/**
	 * 指定时间结束时间的设置
	 */
	public static DatePickerDialog.OnDateSetListener endDateForCurrentSetListener(final Context context, final TextView startTextView,
			final TextView endTextView) {
		// Works like endDateSetListener without the comparison to today: the end may lie in the
		// future, but it still needs a non-empty start field and must not fall before the start.
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year,int monthOfYear, int dayOfMonth) {

				int month = monthOfYear + 1;
				
				String mm = "";
				String dd = "";
				
				if (monthOfYear < 9) {
					mm = "0" + month;
				} else {
					mm = String.valueOf(month);
				}
				
				if (dayOfMonth < 10) {
					dd = "0" + dayOfMonth;
				} else {
					dd = String.valueOf(dayOfMonth);
				}
				
				
					//如果开始日期是空的
					if (TextUtils.isEmpty(startTextView.getText().toString())) {
						Toast.makeText(context, "开始时间不能为空,请先选择开始时间",Toast.LENGTH_LONG).show();
					} else {
						
						
						try {						
							Date startDate = parseDate(year + "-" + mm + "-" + dd + " 00:00");
							Date endDate = parseDate(startTextView.getText().toString() + " 00:00");
							if (startDate.getTime() < endDate.getTime()) {
								Toast.makeText(context, "结束时间不能小于开始时间",Toast.LENGTH_LONG).show();
								return;
							}
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						
					
						//设置文本框内容
						endTextView.setText(year + "-" + mm + "-" + dd);
						
					}
				
				
				
			}
		};
	}
	
	/**
	 * 日期选择框
	 * @param context
	 * @param dateSetListener
	 * @return
	 */
	public static DatePickerDialog createDatePickerDialog(final Context context, DatePickerDialog.OnDateSetListener dateSetListener) {
		
		// 创建公历日历对象
		GregorianCalendar date = new GregorianCalendar();

		// GregorianCalendar.MONTH is zero-based, which is the form DatePickerDialog expects, so
		// the dialog opens on today's date in the default time zone.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				dateSetListener, date.get(GregorianCalendar.YEAR),
				date.get(GregorianCalendar.MONTH),
				date.get(GregorianCalendar.DAY_OF_MONTH));		
		
		return datePickerDialog;
	}


	/** 
     * 获取系统时间 格式为："yyyy-MM-dd HH:mm:ss" 
     *  
     * @return 
     */  
    public static String getCurrentTime() {  
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间  
        return dateTimeFormat.format(curDate);
    }
    
    /** 
     * 获取系统日期 格式为："yyyy-MM-dd" 
     *  
     * @return 
     */  
    public static String getCurrentDate() {  
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间  
        return dayFormat.format(curDate);
    }  
    
    public static int getScreenWidth(Context context){
    	 // Reads the metrics of the default display through WindowManager and returns its width in
    	 // pixels; setHeightByWidth builds on this value.
    	 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 DisplayMetrics m = new DisplayMetrics();  
		 wm.getDefaultDisplay().getMetrics(m);
		 return m.widthPixels;
    }
    
    /**
     * 获取视图
     * @param v
     * @return
     */
    public static Bitmap getViewBitmap(View v) {
		// Focus and pressed state are cleared so the capture shows the view at rest. The caching
		// flag and cache background colour are saved, then set to caching with a transparent
		// background, and restored at the end. An existing cache is destroyed first when the saved
		// colour is non-zero, so it is rebuilt with the new background.
		v.clearFocus();
		v.setPressed(false);
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		// The bitmap is taken from the cache with createBitmap before destroyDrawingCache releases
		// the cache and the saved settings are put back.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		return bitmap;// 图片
	}
    
    //从文件路径得到bitmap
    public static Bitmap getLoacalBitmap(String pathString) {
         // Returns null when the file does not exist or decoding fails. Any exception from File or
         // decoding is swallowed, so failures reach the caller only as null.
         Bitmap bitmap = null;    
         try {
              File file = new File(pathString);            
              if(file.exists()){
            	  bitmap = BitmapFactory.decodeFile(pathString);
              }
         }catch(Exception e) {
        }
         return bitmap;
    }
    
    /**
     * 处理返回的错误的信息
     * @param e  
     * @param context
     */
    public static void logAndToLogin(HttpException e, Context context) {
		// Nothing is shown unless the exception carries a body that parses as a JSON object with a
		// "code" field. A body that is not JSON ends in the JSONException catch with no toast.
		try {
			if (e != null && e.getHttpEntity() != null) {
				String entity = e.getHttpEntity();
				Log.v("onFailure", entity);
				LogUtils.e("getExceptionCode+ ++++++++" + e.getExceptionCode());
				JSONObject entityJson = new JSONObject(entity);
				if (entityJson.has("code")) {
					switch (entityJson.getInt("code")) {
					// A 401 ends the session: after the toast, every activity tracked by
					// AppManager is closed, the stored user is cleared, and the login screen is
					// started from the given context.
					case 401:
						Toast.makeText(context, context.getString(R.string.toLogin), Toast.LENGTH_SHORT).show();
						AppManager.getInstance().killAllActivity();
						SharedpreferencesUtils.clearUser(context);
						context.startActivity(new Intent(context, LoginActivity.class));
						break;
					case 1300:
						Toast.makeText(context, "用户已经存在", Toast.LENGTH_SHORT).show();
						break;
					case 1200:
						Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show();
						break;
					case 1101:
						Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show();
						break;
					case 4101:
						Toast.makeText(context, "免费机会已用完", Toast.LENGTH_SHORT).show();
						break;
					case 4100:
						Toast.makeText(context, "请输入合法的链接地址", Toast.LENGTH_SHORT).show();
						break;
					// Any other code, for example 500, gets the generic retry message. Codes 1200
					// and 1101 share the wrong-account message.
					default:
						Toast.makeText(context, "获取数据失败，请稍后尝试", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
    
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
	public static int dp2px(Context context, int dpValue) {
		// Uses the same rounding as dip2px for whole-dp input: 8dp at density 2.75 gives 22 + 0.5,
		// which casts to 22.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 根据图片的最小宽高比例设置ImageView的高度
	 * @param context
	 * @param drawable
	 * @param view
	 */
	public static void setHeightByWidth(Context context,Drawable drawable,View view){
		// The width is that of the whole screen, not of the view's parent.
		int width = getScreenWidth(context);
		// Screen width times the drawable's minimum height over its minimum width: 1080 * 100 /
		// 200 gives 540.
		int height = (int)((float)width * drawable.getMinimumHeight() / drawable.getMinimumWidth());
		// Any previous layout params are replaced with RelativeLayout ones of full width and the
		// computed height. A drawable whose minimum width is zero makes the float division give
		// Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
	}
	
	//释放imageview资源
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null)
			return;
		// Only bitmap-backed drawables are handled; other drawable types are left as they are. The
		// drawable stays set on the view, and a recycled bitmap can no longer be drawn, so the
		// view must not draw it again after this call.
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			Bitmap bmp = bmpDrawable.getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}

}
