/*
 * Displays one sensor device passed in the intent: its current temperature, humidity, carbon
 * dioxide, formaldehyde and particulate readings, a colour band per reading, an overall rating,
 * and a line chart of a day or week report fetched from the server for one chosen type and date.
 * onCreate reads the device and its data-point list, fills the readings and the numeric fields the
 * rating uses, and starts the report request. getReportData picks the data series by mSelectType
 * when the reply arrives. Live updates arrive as JSON text from RabbitMQ events or the client
 * listener, are posted to the handler, merged into mDevice's data points by dpid and redrawn by
 * setData. The chosen report type is kept per device in a greenDAO table and restored on the next
 * open; the type and date pickers return through onActivityResult with request codes 3 and 2.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.LastTimeSelectReportTypeDatabase;
import com.dalranix.second.menred.dialog.SelectAirQualityReportTypeDialog;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.KongQiPinZhiReportResponse;
import com.dalranix.second.menred.entity.QueryKongTiaoReportRequest;
import com.dalranix.second.menred.entity.QueryPlayMusicInfo;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.MyXFormatter;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.jalbedor.myapplication.greendao.LastTimeSelectReportTypeDatabaseDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Clicks on the header, tabs, date label and refresh controls all route to onClick. Of the client
 * listener methods, only onMessageResponseListener does anything: it forwards the message text to
 * the handler, the same path RabbitMQ events take.
 */
public class AirBoxDetailsActivity extends BaseActiivty
		implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener, IMibeeClient.OnMibeeClientListener {
	LineChart mlinechart;
	TextView mUnit;
	TextView mSelectTime;
	TextView mDescription;
	ImageView image_kai_guan;
	View open_parent;
	TextView room_name;
	private TextView device_name;


	View relativeLayout_back;
	/**
	 * Report period sent as the request's cycle: 1 for the day view, 2 for the week view. The
	 * DayParent and WeekParent clicks switch it and re-query.
	 */
	int mCycle = 1;
	/**
	 * Date string sent as the report's time. onCreate sets it to today through
	 * TimeUtil.getCurrentDate, and refreshReport replaces it with the picked date joined by
	 * dashes.
	 */
	String mQueryTime = "";
	/**
	 * The default is the temperature resource text, so the temperature chart and label show first.
	 */
	String mSelectType = MyApplication.context.getString(R.string.temperature);
	View jia_quan_center_line;
	double wendu = 0;
	double shidu = 0;
	/**
	 * Numeric readings compared by setKongQiZhiLiang; each stays 0 until a value is parsed. The
	 * mQuery methods fill them from the data-point list by name, and setJiaQuan, setErYangHuaTan,
	 * setPm1 and setPm2 overwrite them on every redraw. pm1 itself is written only in mQueryPm1.
	 */
	double eryanghuatan = 0;
	double jiaquan = 0;
	double pm1 = 0;
	double pm2 = 0;
	double pm10 = 0;
	View wen_du_jian;
	View wen_du_jia;
	View image_more_parent;
	TextView wenduText, shiduText, eryanghuatanText, jiaquanText, pm10Text, pm25Text;
	View wen_du_center_line;
	View shi_du_center_line;
	View er_yang_hua_tan_center_line;
	View pm25_center_line;
	View pm10_center_line;
	TextView MoreType;
	View DayParent;
	View WeekParent;
	View DayIndex;
	View WeekIndex;
	/**
	 * Device read from the "Device" serializable extra. onCreate dereferences it without a null
	 * check when setting room_name, so the screen needs this extra. Its data-point list is the one
	 * live updates write into.
	 */
	ProjectListResponse.Device mDevice;
	/**
	 * Id from the "DeviceID" extra, or -1 when absent. It goes into the report request and the
	 * refresh command, while live updates are matched against mDevice.getDeviceid() instead.
	 */
	int mDeviceID;
	/**
	 * Filled in getData with the device's data points. UpdateDeviceDp writes to mDevice's own
	 * list, not to this one.
	 */
	List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();
	QueryPlayMusicInfo queryPlayMusicInfo = new QueryPlayMusicInfo();
	QueryPlayMusicInfo.PlayerinfoBean playerinfoBean = new QueryPlayMusicInfo.PlayerinfoBean();

	/**
	 * Loading dialog shown after a refresh command. Handler message 2, sent 3000 ms later, closes
	 * it whether or not a reply came.
	 */
	Dialog dialog;
	View mDialogView;
	TextView airQuality;

	private XAxis xAxis;
	private YAxis leftYAxis;
	private YAxis rightYaxis;
	private Legend legend;
	private LimitLine limitLine;

	private String TAG = "KongQiPinZhiDetailsActivity";

	/**
	 * Per-device record of the last chosen report type. After getLastSelectType runs it is never
	 * null, because a failed or empty lookup leaves a fresh record in its place. saveDatabase
	 * writes it back.
	 */
	LastTimeSelectReportTypeDatabase lastTimeSelectReportTypeDatabase = null;

	boolean mFirstQueryRepory = true;
	private View pm10Parent;
	int kaiguan = -1;
	/**
	 * One Intent reused for both pickers; setClass only changes the target. The Protocolid extra
	 * put for the type picker therefore stays on it and also reaches the date picker on later
	 * launches.
	 */
	Intent intent = new Intent();
	/**
	 * Resource texts cached by getData. The mSelectType comparisons in setUnitText,
	 * setDescriptionText, getReportData and saveDatabase match against these, so getData must run
	 * before any of them.
	 */
	private String optimal;
	private String good;
	private String poor;
	private String temperature;
	private String humidity2;

	private String carbonDioxide2;
	private String formaldehyde;
	private String outdoorTemperature;
	private String outdoorHumidity;
	private String outdoorAirQuality;
	private String indoorAndOutdoorTemperatureTrends;
	private String indoorAndOutdoorHumidityTrends;
	private String carbonDioxideTrends;
	private String formaldehydeTrends;
	private String selectedDateCannotExceedTheCurrentDate;
	private String pm1Trends;
	private String pm2Trends;
	private String pm10Trends;

	@Override
	protected void attachBaseContext(Context context) {
		// The base context is replaced by the one MyContextWrapper.wrap builds, so this activity's
		// layout and resources are resolved through it.
		super.attachBaseContext(MyContextWrapper.wrap(context));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kong_qi_pin_zhi_details);
		// Registers the two @Subscribe methods below. onDestroy unregisters them, so events reach
		// this screen only while it exists.
		EventBus.getDefault().register(this);
		// Views must be bound before initChart and the set* calls, which all touch them.
		FindAllView();
		initChart(mlinechart);
		// getData loads the cached strings and mDevice; every step that follows reads one or both.
		getData();
		mQueryTime = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
		mSelectTime.setText(mQueryTime);
		// First report request, made with the default type. The reply is handled on the main
		// thread after onCreate returns, by which time mSelectType may already hold the restored
		// type.
		QueryReport();
		// Fills the numeric fields from the data-point list before the set* calls run; those calls
		// overwrite some fields again.
		mQueryParams();
		dialog = new Dialog(AirBoxDetailsActivity.this);
		mDialogView = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
		dialog.setContentView(mDialogView);
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		relativeLayout_back.setOnClickListener(this);
		// setKongQiZhiLiang runs last because it compares the numeric fields that the setters
		// before it assign.
		setDeviceName();
		setJiaQuan();
		setErYangHuaTan();
		setWenDu();
		setShiDu();
		setPm2();
		setPm1();
		setKongQiZhiLiang();

		room_name.setText(mDevice.getFloorname() + mDevice.getRoomname());

		// Runs after the first QueryReport, so a restored type triggers a second request at the
		// check below. Both replies then draw using whatever mSelectType is when they arrive,
		// which is the restored type.
		getLastSelectType();

		// Called again so the labels follow the restored type rather than the default one.
		setDescriptionText();
		setUnitText();
		if (mSelectType != null) {
			QueryReport();
		}
		setPm10Visibility();

		setRefreshImageVisibility();
	}

	private void getLastSelectType() {
		try {
			// unique() throws when more than one row matches the device id. That case, like any
			// other query failure, falls into the catch and leaves the default type in place.
			lastTimeSelectReportTypeDatabase = MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
					.queryBuilder().where(LastTimeSelectReportTypeDatabaseDao.Properties.Device_id.eq(mDevice.getDeviceid())).build()
					.unique();
			if (lastTimeSelectReportTypeDatabase != null) {
				if (lastTimeSelectReportTypeDatabase.getReport_type() != null) {
					mSelectType = lastTimeSelectReportTypeDatabase.getReport_type();
				}
			} else {
				lastTimeSelectReportTypeDatabase = new LastTimeSelectReportTypeDatabase();
			}
		} catch (Exception e) {
			lastTimeSelectReportTypeDatabase = new LastTimeSelectReportTypeDatabase();
		}

	}

	/**
	 * For protocol ids 111 and 103 the refresh icon is hidden. open_parent still sends the same
	 * refresh command when clicked.
	 */
	private void setRefreshImageVisibility() {
		if (mDevice != null) {
			int protocolid = mDevice.getProtocolid();
			if (protocolid == 111 || protocolid == 103) {
				image_kai_guan.setVisibility(View.GONE);
			} else {
				image_kai_guan.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setPm10Visibility() {
		if (mDevice.getProtocolid() == 111) {
			// INVISIBLE, not GONE, so the PM10 cell keeps its layout space and the neighbouring
			// cells do not shift.
			pm10Parent.setVisibility(View.INVISIBLE);
		} else {
			pm10Parent.setVisibility(View.VISIBLE);
		}
	}

	private void setDeviceName() {
		// Any exception here, such as a null mDevice, is swallowed and leaves the name text
		// unchanged.
		try {
			device_name.setText(mDevice.getName());
		} catch (Exception e) {

		}

	}

	private void setPm1() {
		// Displays the snrpm10 data point in pm10Text and writes pm10. data must not be null,
		// because toString is called on it first.
		int index = mDevice.getDpIDByDpName("snrpm10");
		Object data = mDevice.getDpDataByDpID(index);
		if (data.toString().equals("")) {
			pm10Text.setText("0");
			pm10 = 0;
		} else {
			// The display truncates toward zero, so 36.8 shows as "36". The full 36.8 is kept in
			// pm10 for the rating.
			int pm1Value = (int) Double.parseDouble(data.toString());
			pm10Text.setText(pm1Value + "");
			pm10 = Double.parseDouble(data.toString());
		}

		if (data != null && !data.toString().equals("")) {
			Double data2 = Double.parseDouble(data.toString());
			// Band selection: below 35 takes the first colour, above 75 the second, and 35 to 75
			// inclusive the third. A reading of 75 lands in the third band; 75.1 lands in the
			// second.
			if (data2 < 35) {
				pm10_center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
			} else if (data2 > 75) {
				pm10_center_line.setBackgroundColor(Color.parseColor("#E02433"));
			} else {
				pm10_center_line.setBackgroundColor(Color.parseColor("#ff8800"));
			}
		}


	}

	private void setPm2() {
		// Same steps and thresholds as setPm1, applied to the snrpm2.5 data point, pm25Text, pm2
		// and pm25_center_line.
		int index = mDevice.getDpIDByDpName("snrpm2.5");
		Object data = mDevice.getDpDataByDpID(index);
		if (data.toString().equals("")) {
			pm25Text.setText("0");
			pm2 = 0;
		} else {
			int pm2Value = (int) Double.parseDouble(data.toString());
			pm25Text.setText(pm2Value + "");
			pm2 = Double.parseDouble(data.toString());
		}

		if (data != null && !data.toString().equals("")) {
			Double data2 = Double.parseDouble(data.toString());
			if (data2 < 35) {
				pm25_center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
			} else if (data2 > 75) {
				pm25_center_line.setBackgroundColor(Color.parseColor("#E02433"));
			} else {
				pm25_center_line.setBackgroundColor(Color.parseColor("#ff8800"));
			}
		}


	}

	/**
	 * Display only: the humidity value is truncated toward zero for the text, and neither shidu
	 * nor a band colour is changed here.
	 */
	private void setShiDu() {
		int index = mDevice.getDpIDByDpName("snrhumi");
		Object data = mDevice.getDpDataByDpID(index);
		if (data.toString().equals("")) {
			shiduText.setText("0");
		} else {
			int shiduValue = (int) Double.parseDouble(data.toString());
			shiduText.setText(shiduValue + "");
		}
	}

	private void setWenDu() {
		int index = mDevice.getDpIDByDpName("snrtemp");
		Object data = mDevice.getDpDataByDpID(index);
		// equals is called on the raw object, so only a String value matches. A numeric value of
		// any other type goes through toString to parseDouble, and its fraction is dropped for
		// display.
		if (data.equals("")) {
			wenduText.setText("0");
		} else {
			int wenduValue = (int) Double.parseDouble(data.toString());
			wenduText.setText(wenduValue + "");
		}


	}

	private void setErYangHuaTan() {
		int index = mDevice.getDpIDByDpName("snrco2");
		Object data = mDevice.getDpDataByDpID(index);
		// Same raw-object equals as setWenDu. The CO2 bands use 600 and 1000, the same bounds as
		// the overall rating: 800 takes the third colour.
		if (data.equals("")) {
			eryanghuatanText.setText("0");
			eryanghuatan = 0;
		} else {
			int value = (int) Double.parseDouble(data.toString());
			eryanghuatanText.setText(value + "");
			eryanghuatan = Double.parseDouble(data.toString());
		}


		if (data != null && !data.toString().equals("")) {
			Double data2 = Double.parseDouble(data.toString());
			if (data2 < 600) {
				er_yang_hua_tan_center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
			} else if (data2 > 1000) {
				er_yang_hua_tan_center_line.setBackgroundColor(Color.parseColor("#E02433"));
			} else {
				er_yang_hua_tan_center_line.setBackgroundColor(Color.parseColor("#ff8800"));
			}
		}

	}

	private void setJiaQuan() {
		int index = mDevice.getDpIDByDpName("snrch2o");
		Object data = mDevice.getDpDataByDpID(index);
		if (data.toString().equals("")) {
			jiaquanText.setText("0");
			jiaquan = 0;
		} else {
			// Unlike the other readings, formaldehyde keeps three decimals: 0.0456 is displayed as
			// "0.046", while jiaquan keeps the full 0.0456 for the rating.
			DecimalFormat decimalFormat = new DecimalFormat("#0.000");
			jiaquan = Double.parseDouble(data.toString());
			jiaquanText.setText(decimalFormat.format(jiaquan));
		}


		if (data != null && !data.toString().equals("")) {
			Double data2 = Double.parseDouble(data.toString());
			// Bands match the rating bounds: 0.09 lies between 0.08 and 0.1 and takes the third
			// colour, while 0.1 itself is not above 0.1 and also takes the third.
			if (data2 < 0.08) {
				jia_quan_center_line.setBackgroundColor(Color.parseColor("#3ABF41"));
			} else if (data2 > 0.1) {
				jia_quan_center_line.setBackgroundColor(Color.parseColor("#E02433"));
			} else {
				jia_quan_center_line.setBackgroundColor(Color.parseColor("#ff8800"));
			}
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the event bus drops its reference to this
		// activity.
		EventBus.getDefault().unregister(this);
	}

	private void setKongQiZhiLiang() {
		// The rating is 优 only when every reading is under its lower bound. It is 差 when any one
		// reading exceeds its upper bound, and 良 otherwise. With CO2 at 800 and everything else
		// low, neither test passes, so the result is 良. pm10 here comes from mQueryPm10 and setPm1.
		if (eryanghuatan < 600 && jiaquan < 0.08 && pm1 < 35 && pm2 < 35 && pm10 < 70) {
			airQuality.setVisibility(View.VISIBLE);
			airQuality.setText("优");
		} else if (eryanghuatan > 1000 || jiaquan > 0.1 || pm1 > 75 || pm2 > 75 || pm10 > 150) {
			airQuality.setVisibility(View.VISIBLE);
			airQuality.setText("差");
		} else {
			airQuality.setVisibility(View.VISIBLE);
			airQuality.setText("良");
		}
	}

	/**
	 * Each call scans the whole data-point list by name. Null or empty data leaves the field as it
	 * was, and if a name occurs twice, the last match wins.
	 */
	private void mQueryParams() {
		mQueryWenDu();
		mQueryShiDu();
		mQueryErYangHuaTan();
		mQueryJiaQuan();
		mQueryPm1();
		mQueryPm2();
		mQueryPm10();
	}

	private void mQueryShiDu() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						String name = dpBean.getName();
						if (name != null) {
							// Unlike the loops that follow, this one checks the name for null; the
							// others call equals on getName() directly, so they need every
							// non-null bean to carry a name.
							if (name.equals("snrhumi")) {
								Object data = dpBean.getData();
								if (data != null) {
									if (data.toString().length() > 0) {
										shidu = Double.parseDouble(data.toString());
									}
								}
							}
						}

					}
				}
			}
		}
	}

	private void mQueryErYangHuaTan() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						String name = dpBean.getName();
						if (name != null) {
							if (name.equals("snrco2")) {
								Object data = dpBean.getData();
								if (data != null) {
									if (data.toString().length() > 0) {
										eryanghuatan = Double.parseDouble(data.toString());
									}
								}
							}
						}

					}
				}
			}
		}
	}

	private void mQueryJiaQuan() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						// getName() must be non-null here, since equals is called on it directly.
						if (dpBean.getName().equals("snrch2o")) {
							Object data = dpBean.getData();
							if (data != null) {
								if (data.toString().length() > 0) {
									jiaquan = Double.parseDouble(data.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	private void mQueryPm1() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						// The only place pm1 is assigned; setData does not call this, so live
						// updates do not change the pm1 the rating uses.
						if (dpBean.getName().equals("snrpm1.0")) {
							Object data = dpBean.getData();
							if (data != null) {
								if (data.toString().length() > 0) {
									pm1 = Double.parseDouble(data.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	private void mQueryPm2() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						if (dpBean.getName().equals("snrpm2.5")) {
							Object data = dpBean.getData();
							if (data != null) {
								if (data.toString().length() > 0) {
									pm2 = Double.parseDouble(data.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	private void mQueryPm10() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						// Reads the same snrpm10 data point as setPm1, so both paths agree on
						// pm10.
						if (dpBean.getName().equals("snrpm10")) {
							Object data = dpBean.getData();
							if (data != null) {
								if (data.toString().length() > 0) {
									pm10 = Double.parseDouble(data.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 查询设备所有的数据
	 */
	public void mQueryDeviceAllDpState() {
		// Sends one query per data point, each with empty data, to the device's id through
		// MQClient. Replies that reach the handler as dpmonitor or devdpmsg text are merged and
		// redrawn. dplist must not be null, because size() is called on it directly.
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			for (int j = 0; j < dplist.size(); ++j) {
				QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(j).getDpid(), "");
				MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
			}
		}
	}

	private void QueryReport() {
		// Clears the previous series before the request, so the old type's lines disappear while
		// the new one loads. If the reply has no data, the chart stays blank, since the no-data
		// text is empty.
		mlinechart.setData(null);
		mlinechart.removeAllViews();
		QueryKongTiaoReportRequest queryKongTiaoReportRequest = getQueryKongTiaoReport();
		getReportData(queryKongTiaoReportRequest);
	}

	private void getData() {
		optimal = MyApplication.context.getString(R.string.optimal);
		good = MyApplication.context.getString(R.string.good);
		poor = MyApplication.context.getString(R.string.poor);
		temperature = MyApplication.context.getString(R.string.temperature);
		humidity2 = MyApplication.context.getString(R.string.humidity2);
		carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
		formaldehyde = MyApplication.context.getString(R.string.Ch2o);
		outdoorTemperature = MyApplication.context.getString(R.string.outdoorTemperature);
		outdoorHumidity = MyApplication.context.getString(R.string.outdoorHumidity);
		outdoorAirQuality = MyApplication.context.getString(R.string.outdoorAirQuality);
		indoorAndOutdoorTemperatureTrends = MyApplication.context.getString(R.string.indoorAndOutdoorTemperatureTrends);
		indoorAndOutdoorHumidityTrends = MyApplication.context.getString(R.string.indoorAndOutdoorHumidityTrends);
		carbonDioxideTrends = MyApplication.context.getString(R.string.co2Trends);
		formaldehydeTrends = MyApplication.context.getString(R.string.ch2oTrends);
		selectedDateCannotExceedTheCurrentDate = MyApplication.context.getString(R.string.selectedDateCannotExceedTheCurrentDate);
		pm1Trends = MyApplication.context.getString(R.string.pm1Trends);
		pm2Trends = MyApplication.context.getString(R.string.pm2Trends);
		pm10Trends = MyApplication.context.getString(R.string.pm10Trends);
		// -1 is the fallback when the extra is missing; mDeviceID is then sent as "-1" in the
		// report request.
		mDeviceID = getIntent().getIntExtra("DeviceID", -1);
		mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
		if (mDevice != null) {
			mDpBeanList.clear();
			// mDevice.getDplist() must be non-null here, because addAll rejects a null collection.
			mDpBeanList.addAll(mDevice.getDplist());
		}

	}

	private void FindAllView() {
		image_more_parent = findViewById(R.id.image_more_parent);
		image_more_parent.setOnClickListener(this);
		device_name = (TextView) findViewById(R.id.device_name);
		mlinechart = (LineChart) findViewById(R.id.lineChart);
		mlinechart.setNoDataText("");
		image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
		image_kai_guan.setOnClickListener(this);
		open_parent = findViewById(R.id.open_parent);
		open_parent.setOnClickListener(this);
		// The overall rating text is bound to the view with id wendu. The reading cells map param
		// to temperature, param2 to humidity, param3 to CO2, param4 to formaldehyde, param5 to
		// PM10 and param6 to PM2.5.
		airQuality = (TextView) findViewById(R.id.wendu);
		wen_du_jian = findViewById(R.id.wen_du_jian);
		wen_du_jia = findViewById(R.id.wen_du_jia);
		wen_du_jian.setOnClickListener(this);
		wen_du_jia.setOnClickListener(this);
		MoreType = (TextView) findViewById(R.id.MoreType);
		MoreType.setOnClickListener(this);
		DayParent = findViewById(R.id.DayParent);
		WeekParent = findViewById(R.id.WeekParent);
		DayParent.setOnClickListener(this);
		WeekParent.setOnClickListener(this);
		DayIndex = findViewById(R.id.DayIndex);
		WeekIndex = findViewById(R.id.WeekIndex);
		mSelectTime = (TextView) findViewById(R.id.SelectTime);
		mSelectTime.setOnClickListener(this);
		mDescription = (TextView) findViewById(R.id.Description);
		mUnit = (TextView) findViewById(R.id.unit);
		wenduText = (TextView) findViewById(R.id.param);
		shiduText = (TextView) findViewById(R.id.param2);
		eryanghuatanText = (TextView) findViewById(R.id.param3);
		jiaquanText = (TextView) findViewById(R.id.param4);
		pm10Text = (TextView) findViewById(R.id.param5);
		pm25Text = (TextView) findViewById(R.id.param6);
		room_name = (TextView) findViewById(R.id.room_name);
		wen_du_center_line = findViewById(R.id.wen_du_center_line);
		shi_du_center_line = findViewById(R.id.shi_du_center_line);
		er_yang_hua_tan_center_line = findViewById(R.id.er_yang_hua_tan_center_line);
		jia_quan_center_line = findViewById(R.id.jia_quan_center_line);
		pm10_center_line = findViewById(R.id.pm10_center_line);
		pm25_center_line = findViewById(R.id.pm25_center_line);
		pm10Parent = findViewById(R.id.pm10Parent);
	}

	private void mQueryWenDu() {
		if (mDevice != null) {
			List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
			if (dplist != null) {
				for (int i = 0, length = dplist.size(); i < length; ++i) {
					ProjectListResponse.DPBean dpBean = dplist.get(i);
					if (dpBean != null) {
						// The result lands in wendu, which setKongQiZhiLiang does not read.
						if (dpBean.getName().equals("snrtemp")) {
							Object data = dpBean.getData();
							if (data != null) {
								if (data.toString().length() > 0) {
									wendu = Double.parseDouble(data.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 构造设备数据点消息
	 */
	private QueryDeviceData getQueryDevieData(int devid, int dpid, Object data) {
		// Wraps devid, dpid and data in a devdpmsg body. Queries pass "" as data, and the refresh
		// command passes 1 for dpid 287.
		QueryDeviceData mQueryDeviceData = new QueryDeviceData();
		QueryDeviceData.DevdpmsgBean devdpmsg = new QueryDeviceData.DevdpmsgBean();
		devdpmsg.setDevid(devid);
		devdpmsg.setDpid(dpid);
		devdpmsg.setData(data);
		mQueryDeviceData.setDevdpmsg(devdpmsg);
		return mQueryDeviceData;
	}

	/**
	 * 获取服务器空气品质报表
	 */
	private void getReportData(QueryKongTiaoReportRequest requestBean) {
		// The request carries the stored token. A null body returns early; otherwise drawing
		// proceeds only for errcode 0 with a non-empty msgbody, so an empty or failed reply leaves
		// the chart cleared by QueryReport.
		MyApplication.mibeeAPI.QueryKongQiPinZhiReport(requestBean, SPUtils.getToken(MyApplication.context)).enqueue(
				new retrofit2.Callback<KongQiPinZhiReportResponse>() {
					@Override
					public void onResponse(Call<KongQiPinZhiReportResponse> call, Response<KongQiPinZhiReportResponse> response) {
						if (response.body() == null) {
							return;
						}
						Log.e(TAG, "获取空气品质报表成功" + gson.toJson(response.body()));
						if (response.body() != null && response.body().getErrcode() == 0) {
							KongQiPinZhiReportResponse mResponse = response.body();
							if (mResponse.getMsgbody() != null) {
								List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans = mResponse.getMsgbody();
								if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
									// Labels are refreshed here as well, because mSelectType may
									// have changed since the request was sent.
									setDescriptionText();
									setUnitText();
									// PM types are matched against literal codes, the other types
									// against the cached resource texts. A type matching none of
									// these, such as the outdoor types saveDatabase accepts, draws
									// nothing.
									if (mSelectType.equals("PM1.0")) {
										List<Double> pmValues = getPM1Values(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(pmValues);
										LineDataSet lineDataSet = getLineDataset(entries);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										try {
											LineData lineData = new LineData(dataSets);
											mlinechart.setData(lineData);
											// Entry i has x = i, and MyXFormatter receives the
											// labels in msgbody order, so index i is labelled with
											// bean i's x text.
											mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
											mlinechart.performClick();
										} catch (Exception e) {

										}
									} else if (mSelectType.equals("PM2.5")) {
										// PM2.5 draws two series: the indoor one from y index 1,
										// clamped to 0..511, and a second one from y index 9.
										List<Double> pm25Values = getPM2_5Values(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(pm25Values);
										LineDataSet lineDataSet = getLineDataset(entries);
										LineDataSet shiWaiPm25LineDataSet = getShiWaiPm25LineDataSet(msgBodyBeans);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);

										dataSets.add(shiWaiPm25LineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									} else if (mSelectType.equals("PM10")) {
										// PM10 draws a single series from y index 2, clamped to
										// 0..511.
										List<Double> PM10Values = getPM10Values(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(PM10Values);
										LineDataSet lineDataSet = getLineDataset(entries);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									} else if (mSelectType.equals(humidity2)) {
										// Humidity pairs y index 3, clamped to 0..100, with a
										// second series from y index 8.
										List<Double> shiduValues = getShiDuValues(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(shiduValues);
										LineDataSet lineDataSet = getLineDataset(entries);
										LineDataSet shiWaiShiDuLineDataSet = getShiWaiShiWuLineDataSet(msgBodyBeans);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										dataSets.add(shiWaiShiDuLineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									} else if (mSelectType.equals(temperature)) {
										// Temperature pairs y index 4, clamped to 0..51, with a
										// second series from y index 7.
										List<Double> wenduValues = getWenDuValues(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(wenduValues);
										LineDataSet lineDataSet = getLineDataset(entries);
										LineDataSet shiWaiWenDuLineDataSet = getShiWaiWenDuLineDataSet(msgBodyBeans);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										dataSets.add(shiWaiWenDuLineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									} else if (mSelectType.equals(formaldehyde)) {
										// Formaldehyde draws a single series from y index 5,
										// clamped to 0..20000.
										List<Double> jiaquanValues = getJiaQuanValues(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(jiaquanValues);
										LineDataSet lineDataSet = getLineDataset(entries);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									} else if (mSelectType.equals(carbonDioxide2)) {
										// CO2 draws a single series from y index 6, clamped to
										// 0..2550.
										List<Double> eryanghuatanValues = getErYangHuaTanValues(msgBodyBeans);
										List<String> xValues = getXValues(msgBodyBeans);
										List<Entry> entries = getPoints(eryanghuatanValues);
										LineDataSet lineDataSet = getLineDataset(entries);
										List<ILineDataSet> dataSets = new ArrayList<>();
										dataSets.add(lineDataSet);
										LineData lineData = new LineData(dataSets);
										mlinechart.setData(lineData);
										mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
										mlinechart.performClick();
									}
									// Set after any non-empty reply, whether or not a branch above
									// matched.
									mFirstQueryRepory = false;
								}
							}
						}

					}

					@Override
					public void onFailure(Call<KongQiPinZhiReportResponse> call, Throwable t) {
						// A failed request is only logged; the chart stays as QueryReport left it.
						Log.e(TAG, "获取空气品质报表失败" + t.getMessage());
					}
				});
	}

	/**
	 * 设置单位文本
	 */
	private void setUnitText() {
		// A type matching none of these branches, such as an outdoor type, keeps the previous unit
		// text.
		if (mSelectType.equals(temperature)) {
			mUnit.setText(temperature + "/℃");
		} else if (mSelectType.equals(humidity2)) {
			mUnit.setText(humidity2 + "/%");
		} else if (mSelectType.equals(carbonDioxide2)) {
			mUnit.setText(carbonDioxide2 + "/ppm");
		} else if (mSelectType.equals(formaldehyde)) {
			mUnit.setText(formaldehyde + "/mg/m3");
		} else if (mSelectType.equals("PM1.0")) {
			mUnit.setText("PM1.0/ug/m3");
		} else if (mSelectType.equals("PM2.5")) {
			mUnit.setText("PM2.5/ug/m3");
		} else if (mSelectType.equals("PM10")) {
			mUnit.setText("PM10/ug/m3");
		}
	}

	/**
	 * 设置描述文本
	 */
	private void setDescriptionText() {
		// Same branches as setUnitText; an unmatched type keeps the previous description.
		if (mSelectType.equals(temperature)) {
			mDescription.setText(indoorAndOutdoorTemperatureTrends);
		} else if (mSelectType.equals(humidity2)) {
			mDescription.setText(indoorAndOutdoorHumidityTrends);
		} else if (mSelectType.equals(carbonDioxide2)) {
			mDescription.setText(carbonDioxideTrends);
		} else if (mSelectType.equals(formaldehyde)) {
			mDescription.setText(formaldehydeTrends);
		} else if (mSelectType.equals("PM1.0")) {
			mDescription.setText(pm1Trends);
		} else if (mSelectType.equals("PM2.5")) {
			mDescription.setText(pm2Trends);
		} else if (mSelectType.equals("PM10")) {
			mDescription.setText(pm10Trends);
		}
	}

	private LineDataSet getShiWaiPm25LineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		// Values come from y index 9, with -95 replaced by 0.0. They then pass through getPoints,
		// so -99 also becomes -1. The series uses its own colour, distinct from the first series.
		List<Double> shiWaiKongQiZhiLiangValues = getShiWaiKongQiZhiLiangValues(msgBodyBeans);
		getShiWaiKongQiZhiLiangXValues(msgBodyBeans);
		List<Entry> entries = getPoints(shiWaiKongQiZhiLiangValues);
		LineDataSet set = new LineDataSet(entries, "该线标签1");
		set.setColor(Color.rgb(0, 116, 250));
		set.setFillColor(Color.rgb(0, 116, 250));
		set.setFillAlpha(80);
		set.setCircleColor(Color.rgb(0, 116, 250));
		set.setCircleColorHole(Color.rgb(0, 116, 250));
		set.setLineWidth(1f);
		set.setCircleRadius(2f);
		set.setDrawCircles(true);
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set.setDrawFilled(true);
		set.setDrawValues(false);

		return set;
	}

	private LineDataSet getShiWaiWenDuLineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		// Values come from y index 7, with the same -95 handling; styled like the PM2.5 second
		// series.
		List<Double> shiWaiWenDuValues = getShiWaiWenDuValues(msgBodyBeans);
		getShiWaiWenDuXValues(msgBodyBeans);
		List<Entry> entries = getPoints(shiWaiWenDuValues);
		LineDataSet set = new LineDataSet(entries, "该线标签1");
		set.setColor(Color.rgb(0, 116, 250));
		set.setFillColor(Color.rgb(0, 116, 250));
		set.setFillAlpha(80);
		set.setCircleColor(Color.rgb(0, 116, 250));
		set.setCircleColorHole(Color.rgb(0, 116, 250));
		set.setLineWidth(1f);
		set.setCircleRadius(2f);
		set.setDrawCircles(true);
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set.setDrawFilled(true);
		set.setDrawValues(false);

		return set;
	}

	private LineDataSet getShiWaiShiWuLineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		// Values come from y index 8, with the same -95 handling and style.
		List<Double> shiWaiShiDuValues = getShiWaiShiDuValues(msgBodyBeans);
		getShiWaiShiDuXValues(msgBodyBeans);
		List<Entry> entries = getPoints(shiWaiShiDuValues);
		LineDataSet set = new LineDataSet(entries, "该线标签1");
		set.setColor(Color.rgb(0, 116, 250));
		set.setFillColor(Color.rgb(0, 116, 250));
		set.setFillAlpha(80);
		set.setCircleColor(Color.rgb(0, 116, 250));
		set.setCircleColorHole(Color.rgb(0, 116, 250));
		set.setLineWidth(1f);
		set.setCircleRadius(2f);
		set.setDrawCircles(true);
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set.setDrawFilled(true);
		set.setDrawValues(false);

		return set;
	}

	private List<Entry> getShiWaiKongQiZhiLiangPoints(List<Double> PMValues) {
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < PMValues.size(); ++i) {
			// Converts each Double to float through its text: 12.5 becomes "12.5" and then 12.5f.
			// There is no -99 substitution here, unlike getPoints.
			Entry entry = new Entry(i, Float.parseFloat(String.valueOf(PMValues.get(i))));
			entries.add(entry);
		}
		return entries;
	}

	private List<String> getShiWaiKongQiZhiLiangXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<String> shiDuValues = new ArrayList<>();
		// Labels come from getX of each non-null bean, in order.
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					shiDuValues.add(msgBodyBeans.get(i).getX());
				}
			}
		}
		return shiDuValues;
	}

	private List<Double> getShiWaiKongQiZhiLiangValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Needs every non-null y list to have at least ten elements, otherwise
						// get(9) throws. A bean with a null y is skipped, so this list can be
						// shorter than the label list.
						if (msgBodyBeans.get(i).getY().get(9) == (double) -95) {
							shiDuValues.add(0.0);
						} else {
							shiDuValues.add(msgBodyBeans.get(i).getY().get(9));
						}
					}

				}
			}
		}
		return shiDuValues;
	}

	private List<Entry> getShiWaiShiDuPoints(List<Double> PMValues) {
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < PMValues.size(); ++i) {
			Entry entry = new Entry(i, Float.parseFloat(String.valueOf(PMValues.get(i))));
			entries.add(entry);
		}
		return entries;
	}

	private List<String> getShiWaiShiDuXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<String> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					shiDuValues.add(msgBodyBeans.get(i).getX());
				}
			}
		}
		return shiDuValues;
	}

	private List<Double> getShiWaiShiDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Same shape as getShiWaiKongQiZhiLiangValues but reads y index 8, which
						// needs at least nine elements.
						if (msgBodyBeans.get(i).getY().get(8) == (double) -95) {
							shiDuValues.add(0.0);
						} else {
							shiDuValues.add(msgBodyBeans.get(i).getY().get(8));
						}
					}

				}
			}
		}
		return shiDuValues;
	}

	private List<Entry> getShiWaiWenDuPoints(List<Double> PMValues) {
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < PMValues.size(); ++i) {
			Entry entry = new Entry(i, Float.parseFloat(String.valueOf(PMValues.get(i))));
			entries.add(entry);
		}
		return entries;
	}

	private List<String> getShiWaiWenDuXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<String> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					shiDuValues.add(msgBodyBeans.get(i).getX());
				}
			}
		}
		return shiDuValues;
	}

	private List<Double> getShiWaiWenDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Same shape again, reading y index 7, which needs at least eight
						// elements.
						if (msgBodyBeans.get(i).getY().get(7) == (double) -95) {
							shiDuValues.add(0.0);
						} else {
							shiDuValues.add(msgBodyBeans.get(i).getY().get(7));
						}
					}

				}
			}
		}
		return shiDuValues;
	}

	private List<Entry> getPoints(List<Double> PMValues) {
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < PMValues.size(); ++i) {
			// Unboxes each Double, so a null element would throw. [21.5, -99, 22.0] becomes
			// (0,21.5), (1,-1), (2,22.0). The clamping readers already turn every value at or
			// below 0 into 0, so -99 only survives from getPM1Values or the second series, and the
			// resulting -1 sits below the fixed axis minimum of 0.
			if (PMValues.get(i) != -99) {
				Entry entry = new Entry(i, Float.parseFloat(String.valueOf(PMValues.get(i))));
				entries.add(entry);
			} else {
				Entry entry = new Entry(i, -1);
				entries.add(entry);
			}
		}
		return entries;
	}

	private LineDataSet getLineDataset(List<Entry> entries) {
		// Style for the main series: a cubic Bézier line with small filled circles, the area below
		// filled at alpha 80 of 255, and no value labels.
		LineDataSet set = new LineDataSet(entries, "该线标签1");
		set.setColor(Color.rgb(46, 199, 201));
		set.setFillColor(Color.rgb(46, 199, 201));
		set.setFillAlpha(80);
		set.setCircleColor(Color.rgb(46, 199, 201));
		set.setCircleColorHole(Color.rgb(46, 199, 201));
		set.setLineWidth(1f);
		set.setCircleRadius(2f);
		set.setDrawCircles(true);
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set.setDrawFilled(true);
		set.setDrawValues(false);

		return set;
	}

	private List<Double> getShiDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> shiDuValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Clamps humidity to 0..100: 104.2 becomes 100.0, -3 becomes 0.0, and 47.6
						// is kept.
						if (msgBodyBeans.get(i).getY().get(3) >= 100) {
							shiDuValues.add(100.0);
						} else if (msgBodyBeans.get(i).getY().get(3) <= 0) {
							shiDuValues.add(0.0);
						} else {
							shiDuValues.add(msgBodyBeans.get(i).getY().get(3));
						}
					}

				}
			}
		}
		return shiDuValues;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries every data point each time the screen returns to the foreground, for example
		// after DeviceSettingActivity closes.
		mQueryDeviceAllDpState();
	}

	private List<Double> getPM10Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> pm10Values = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Clamps to 0..511: 600 becomes 511.0, and 0 or any negative value becomes
						// 0.0.
						if (msgBodyBeans.get(i).getY().get(2) >= 511) {
							pm10Values.add(511.0);
						} else if (msgBodyBeans.get(i).getY().get(2) <= 0) {
							pm10Values.add(0.0);
						} else {
							pm10Values.add(msgBodyBeans.get(i).getY().get(2));
						}
					}

				}
			}
		}
		return pm10Values;
	}

	private List<Double> getPM2_5Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> pm2_5Values = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Same 0..511 clamp as getPM10Values, applied to y index 1.
						if (msgBodyBeans.get(i).getY().get(1) >= 511) {
							pm2_5Values.add(511.0);
						} else if (msgBodyBeans.get(i).getY().get(1) <= 0) {
							pm2_5Values.add(0.0);
						} else {
							pm2_5Values.add(msgBodyBeans.get(i).getY().get(1));
						}
					}

				}
			}
		}
		return pm2_5Values;
	}

	private List<Double> getPM1Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> pmValues = new ArrayList<>();
		// Unlike the other readers, PM1 values are neither clamped nor substituted, so -99 reaches
		// getPoints and is drawn as -1. A null list yields an empty result.
		if (msgBodyBeans != null) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				KongQiPinZhiReportResponse.MsgBodyBean msgBodyBean = msgBodyBeans.get(i);
				if (msgBodyBean != null) {
					List<Double> y = msgBodyBean.getY();
					if (y != null) {
						pmValues.add(y.get(0));
					}
				}
			}
		}
		return pmValues;
	}

	private List<Double> getJiaQuanValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> jiaquanValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Clamps to 0..20000; values at or below 0 become 0.0.
						if (msgBodyBeans.get(i).getY().get(5) >= 20000) {
							jiaquanValues.add(20000.0);
						} else if (msgBodyBeans.get(i).getY().get(5) <= 0) {
							jiaquanValues.add(0.0);
						} else {
							jiaquanValues.add(msgBodyBeans.get(i).getY().get(5));
						}
					}

				}
			}
		}
		return jiaquanValues;
	}

	private List<Double> getErYangHuaTanValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> eryanghuatanValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Clamps to 0..2550: 3000 becomes 2550.0.
						if (msgBodyBeans.get(i).getY().get(6) >= 2550) {
							eryanghuatanValues.add(2550.0);
						} else if (msgBodyBeans.get(i).getY().get(6) <= 0) {
							eryanghuatanValues.add(0.0);
						} else {
							eryanghuatanValues.add(msgBodyBeans.get(i).getY().get(6));
						}
					}

				}
			}
		}
		return eryanghuatanValues;
	}

	private LineDataSet getLineDataset2(List<Entry> entries) {
		// Same style as getLineDataset with a third colour.
		LineDataSet set = new LineDataSet(entries, "该线标签1");
		set.setColor(Color.rgb(0, 189, 254));
		set.setFillColor(Color.rgb(0, 189, 254));
		set.setFillAlpha(80);
		set.setCircleColor(Color.rgb(0, 189, 254));
		set.setCircleColorHole(Color.rgb(0, 189, 254));
		set.setLineWidth(1f);
		set.setCircleRadius(2f);
		set.setDrawCircles(true);
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set.setDrawFilled(true);
		set.setDrawValues(false);

		return set;
	}

	private void initChart(LineChart mLineChart) {
		// Called again before each re-query, so the chart's style is reset and the Y then X
		// animations replay on every day, week, type or date change.
		mLineChart.setBackgroundColor(Color.WHITE);
		// 是否在折线图上添加边框
		mLineChart.setDrawBorders(false);
		// 边框线
		mLineChart.setBorderColor(Color.parseColor("#00CFFE"));
		mLineChart.setDrawGridBackground(false);

		mLineChart.setDragEnabled(true);
		mLineChart.setTouchEnabled(true);
		// Both animations start together: the Y animation runs 2500 ms and the X animation 1500
		// ms.
		mLineChart.animateY(2500);
		mLineChart.animateX(1500);

		xAxis = mLineChart.getXAxis();
		leftYAxis = mLineChart.getAxisLeft();
		rightYaxis = mLineChart.getAxisRight();

		/**
		 * X轴label相关
		 */
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // label 所在位置
		// The X axis starts at 0 with a step of 1, matching the integer x of every entry, so each
		// label lines up with one point.
		xAxis.setAxisMinimum(0f);
		xAxis.setGranularity(1f); // 设置间隔


		/**
		 * Y轴label相关
		 */
		leftYAxis.setAxisMinimum(0f);
		rightYaxis.setAxisMinimum(0f);

		xAxis.setGranularityEnabled(true);

		leftYAxis.enableGridDashedLine(10f, 10f, 0f);

		rightYaxis.setEnabled(false);//不显示右侧Y轴
		xAxis.setDrawGridLines(false); // 不显示 X轴 中的网格线
		rightYaxis.setDrawGridLines(false);
		leftYAxis.setDrawGridLines(true); // 显示 Y轴 中的网格线

		Description description = new Description();
		description.setEnabled(false);
		mLineChart.setDescription(description);

		// 折线图例 标签 设置
		legend = mLineChart.getLegend();
		legend.setForm(Legend.LegendForm.LINE);
		legend.setTextSize(12f);
		//显示位置 左下方
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		legend.setDrawInside(false);
		// The legend is configured but then disabled, so the "该线标签1" labels never show.
		legend.setEnabled(false);

		// Zoom is off on both axes, while drag stays on.
		mLineChart.setScaleXEnabled(false); //x轴视图放缩功能
		mLineChart.setScaleYEnabled(false); //y轴视图放缩功能
	}

	private void initLineDataSet(LineDataSet lineDataSet, int color) {
		// Styles a dataset with a single colour: 3f circles without holes, fill, 10f value text
		// and a 15f legend form.
		lineDataSet.setColor(color);
		lineDataSet.setCircleColor(color);
		lineDataSet.setLineWidth(1f);
		// 设置小圆圈半径
		lineDataSet.setCircleRadius(3f);
		lineDataSet.setDrawCircleHole(false);
		lineDataSet.setValueTextSize(10f);
		// 设置折线图填充
		lineDataSet.setDrawFilled(true);
		lineDataSet.setFormLineWidth(1f);
		lineDataSet.setFormSize(15.f);
		lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
	}


	private List<String> getXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<String> xValues = new ArrayList<>();
		// Labels are taken from getX of each non-null bean, in order; a null or empty list yields
		// no labels.
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					xValues.add(msgBodyBeans.get(i).getX());
				}
			}
		}
		return xValues;
	}

	private List<Double> getWenDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
		List<Double> wenduValues = new ArrayList<>();
		if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
			for (int i = 0; i < msgBodyBeans.size(); ++i) {
				if (msgBodyBeans.get(i) != null) {
					if (msgBodyBeans.get(i).getY() != null) {
						// Clamps temperature to 0..51: 23.4 is kept, 55 becomes 51.0, and -2
						// becomes 0.0.
						if (msgBodyBeans.get(i).getY().get(4) >= 51) {
							wenduValues.add(51.0);
						} else if (msgBodyBeans.get(i).getY().get(4) <= 0) {
							wenduValues.add(0.0);
						} else {
							wenduValues.add(msgBodyBeans.get(i).getY().get(4));
						}
					}

				}
			}
		}
		return wenduValues;
	}

	private QueryKongTiaoReportRequest getQueryKongTiaoReport() {
		QueryKongTiaoReportRequest mQueryKongTiaoReportRequest = new QueryKongTiaoReportRequest();
		// The request carries mCycle, the project id stored in SPUtils, mQueryTime and mDeviceID
		// as text.
		mQueryKongTiaoReportRequest.setCycle(mCycle);
		mQueryKongTiaoReportRequest.setProjectid(SPUtils.getProjectId(MyApplication.context));
		mQueryKongTiaoReportRequest.setTime(mQueryTime);
		mQueryKongTiaoReportRequest.setDevid(String.valueOf(mDeviceID));
		return mQueryKongTiaoReportRequest;
	}

	/**
	 * All chart gesture and selection callbacks below are empty.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The day tab moves the indicator, sets cycle 1, resets the chart and re-queries.
			// Unlike the week tab, it does not check mSelectType for null first.
			case R.id.DayParent:
				WeekIndex.setVisibility(View.INVISIBLE);
				DayIndex.setVisibility(View.VISIBLE);
				mCycle = 1;
				mlinechart.removeAllViews();
				initChart(mlinechart);
				QueryReport();
				break;
			case R.id.MoreType:
				this.intent.setClass(AirBoxDetailsActivity.this, SelectAirQualityReportTypeDialog.class);
				// The device's protocol id goes to the type picker, whose reply is handled as
				// request 3.
				this.intent.putExtra("Protocolid", mDevice.getProtocolid());
				startActivityForResult(this.intent, 3);
				break;
			case R.id.SelectTime:
				this.intent.setClass(AirBoxDetailsActivity.this, SelectTimeDialog.class);
				// The date picker's reply is handled as request 2.
				startActivityForResult(this.intent, 2);
				break;
			case R.id.WeekParent:
				WeekIndex.setVisibility(View.VISIBLE);
				DayIndex.setVisibility(View.INVISIBLE);
				mCycle = 2;
				mlinechart.removeAllViews();
				initChart(mlinechart);
				if (mSelectType != null) {
					QueryReport();
				}
				break;
			case R.id.image_kai_guan:
				// Sends the refresh command and shows the loading dialog; handler message 2 closes
				// it after 3000 ms.
				mFreshKongQiChuaGanqi();
				dialog.show();
				handler.sendEmptyMessageDelayed(2, 3000);
				break;
			case R.id.image_more_parent:
				Intent intent3 = new Intent(this, DeviceSettingActivity.class);
				// Settings receives the device id, inner id and name. A later DeviceNameChangEvent
				// for this device updates the title.
				intent3.putExtra("DeviceID", mDevice.getDeviceid());
				intent3.putExtra("DeviceInnerID", mDevice.getInnerid());
				intent3.putExtra("DeviceName", mDevice.getName());
				startActivity(intent3);
				break;
			case R.id.open_parent:
				// Same action as the refresh icon, so the command also works when that icon is
				// hidden by protocol id.
				mFreshKongQiChuaGanqi();
				dialog.show();
				handler.sendEmptyMessageDelayed(2, 3000);
				break;
			case R.id.relativeLayout_back:
				this.finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 刷新空气传感器
	 */
	private void mFreshKongQiChuaGanqi() {
		// Addressed to mDeviceID, not mDevice.getDeviceid(), with dpid 287 and data 1.
		QueryDeviceData queryDevieData = getQueryDevieData(mDeviceID, 287, 1);
		MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
	}

	/**
	 * Redraws from mDevice's data points after a live update. It does not call mQueryParams, so
	 * pm1 keeps its value from open time and the rating still uses it.
	 */
	private void setData() {
		setJiaQuan();
		setErYangHuaTan();
		setWenDu();
		setShiDu();
		setPm2();
		setPm1();
		setKongQiZhiLiang();
	}

	@Override
	public void onHostLoginListener(boolean isLogin, MibeeMessagePacket msg) {

	}

	@Override
	public void onConnSuccessListener() {

	}

	@Override
	public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

	}

	@Override
	public void onMessageResponseListener(MibeeMessagePacket msg) {
		// Posted instead of handled inline, so parsing and view updates run on the handler's
		// thread.
		Message message = handler.obtainMessage();
		message.what = 0;
		message.obj = msg.getMessage();
		handler.sendMessage(message);


	}

	@Override
	public void onDownloadMessageListener(MibeeMessagePacket msg) {

	}

	@Override
	public void onErrorResponseListener(MibeeErrorPacket msg) {

	}

	@Override
	public void onConnFailListener() {

	}


	/**
	 * Bound to the main looper because it is created with the activity. Message 0 carries JSON
	 * text to merge; message 2 closes the loading dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (msg.what == 0) {
						String string = (String) msg.obj;
						// dpmonitor is tested first, so text containing both keys is parsed as a
						// DpMonitorResponse.
						if (string.contains("dpmonitor")) {
							DpMonitorResponse dpMonitorResponse = gson.fromJson(string, DpMonitorResponse.class);
							DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
							// Updates for other devices are dropped: srcdev must equal this
							// device's id.
							if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
								UpdateDeviceDp(dpmonitor);
								setData();
							}

						} else if (string.contains("devdpmsg")) {
							DevDpMsgResponse devDpMsgResponse = gson.fromJson(string, DevDpMsgResponse.class);
							DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
							if (devdpmsg != null) {
								// devdpmsg replies, such as those to mQueryDeviceAllDpState, are
								// matched on devid instead of srcdev.
								if (mDevice.getDeviceid() == devdpmsg.getDevid()) {
									UpdateDeviceDp(devdpmsg);
									setData();
								}
							}
						}
					}
					break;
				case 2:
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored for both request codes, so cancelling a picker changes
		// nothing.
		if (data != null) {
			if (requestCode == 2) {
				if (resultCode == RESULT_OK) {
					String year = data.getStringExtra("Year");
					String month = data.getStringExtra("Month");
					String day = data.getStringExtra("Day");
					String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
					// The date string is split on dashes and read as year, month and day. This
					// date is used only to block future picks.
					String[] split = currentDate.split("-");
					int currentYear = Integer.parseInt(split[0]);
					int currentMonth = Integer.parseInt(split[1]);
					int currentDay = Integer.parseInt(split[2]);
					if (year != null && month != null && day != null) {
						int queryYear = Integer.parseInt(year);
						int queryMonth = Integer.parseInt(month);
						int queryDay = Integer.parseInt(day);
						// The picked date is compared field by field. With today at month 5, day
						// 10, a pick of month 5 day 11 shows the toast, while month 4 day 30 or
						// today itself re-queries.
						if (queryYear < currentYear) {
							refreshReport(year, month, day);
						} else if (queryYear == currentYear) {
							if (queryMonth < currentMonth) {
								refreshReport(year, month, day);
							} else if (queryMonth == currentMonth) {
								if (queryDay < currentDay) {
									refreshReport(year, month, day);
								} else if (queryDay == currentDay) {
									refreshReport(year, month, day);
								} else if (queryDay > currentDay) {
									Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
								}
							} else if (queryMonth > currentMonth) {
								Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
							}
						} else if (queryYear > currentYear) {
							Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
						}


					}
				}
			}

			if (requestCode == 3) {
				if (resultCode == RESULT_OK) {
					// A null type skips the reset and keeps the chart, labels and saved record as
					// they were.
					mSelectType = data.getStringExtra("Type");
					if (mSelectType != null) {
						mlinechart.removeAllViews();
						initChart(mlinechart);
						QueryReport();
						saveDatabase();
					}

				}
			}
		}
	}

	private void refreshReport(String year, String month, String day) {
		// The picker's strings are joined as given, so month "5" and day "9" give "-5-9" with no
		// zero padding.
		mQueryTime = year + "-" + month + "-" + day;
		mSelectTime.setText(mQueryTime);
		if (mSelectType != null) {
			mlinechart.removeAllViews();
			initChart(mlinechart);
			QueryReport();
			// The record stores only the type; the picked date is not saved, so the next open
			// starts at today again.
			saveDatabase();
		}
	}

	private void saveDatabase() {
		// device_id is set on every save. A type matching none of these ten texts keeps the
		// record's previous report_type but is still written by insertOrReplace.
		if (mSelectType != null && lastTimeSelectReportTypeDatabase != null) {
			lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
			if (mSelectType.equals(temperature)) {
				lastTimeSelectReportTypeDatabase.setReport_type(temperature);
			} else if (mSelectType.equals(humidity2)) {
				lastTimeSelectReportTypeDatabase.setReport_type(humidity2);
			} else if (mSelectType.equals(carbonDioxide2)) {
				lastTimeSelectReportTypeDatabase.setReport_type(carbonDioxide2);
			} else if (mSelectType.equals(formaldehyde)) {
				lastTimeSelectReportTypeDatabase.setReport_type(formaldehyde);
			} else if (mSelectType.equals("PM1.0")) {
				lastTimeSelectReportTypeDatabase.setReport_type("PM1.0");
			} else if (mSelectType.equals("PM2.5")) {
				lastTimeSelectReportTypeDatabase.setReport_type("PM2.5");
			} else if (mSelectType.equals("PM10")) {
				lastTimeSelectReportTypeDatabase.setReport_type("PM10");
			} else if (mSelectType.equals(outdoorTemperature)) {
				lastTimeSelectReportTypeDatabase.setReport_type(outdoorTemperature);
			} else if (mSelectType.equals(outdoorHumidity)) {
				lastTimeSelectReportTypeDatabase.setReport_type(outdoorHumidity);
			} else if (mSelectType.equals(outdoorAirQuality)) {
				lastTimeSelectReportTypeDatabase.setReport_type(outdoorAirQuality);
			}
			MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao().insertOrReplace(lastTimeSelectReportTypeDatabase);
		}
	}

	/**
	 * 更新设备对应数据点的数据
	 */
	private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
		// Writes the new data into every data point of mDevice whose dpid matches. An unknown dpid
		// changes nothing, and the set* calls that follow read the updated list.
		int dpid = dpmonitorBean.getDpid();
		Object data = dpmonitorBean.getData();
		List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
		if (dplist != null) {
			for (int i = 0, length = dplist.size(); i < length; ++i) {
				ProjectListResponse.DPBean dpBean = dplist.get(i);
				if (dpBean != null) {
					if (dpBean.getDpid() == dpid) {
						dpBean.setData(data);
					}
				}
			}
		}
	}

	/**
	 * 更新设备对应数据点的数据
	 */
	private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpmonitorBean) {
		// Same merge for devdpmsg replies, keyed on dpid within this device's list.
		int dpid = dpmonitorBean.getDpid();
		Object data = dpmonitorBean.getData();
		List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
		if (dplist != null) {
			for (int i = 0, length = dplist.size(); i < length; ++i) {
				ProjectListResponse.DPBean dpBean = dplist.get(i);
				if (dpBean != null) {
					if (dpBean.getDpid() == dpid) {
						dpBean.setData(data);
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveDeviceNameChange(DeviceNameChangEvent event) {
		// Renames only when the event's id equals this device's id, then redisplays through
		// setDeviceName.
		if (event != null) {
			if (mDevice != null) {
				if (mDevice.getDeviceid() == event.getDeviceID()) {
					mDevice.setName(event.getDeviceName());
					setDeviceName();
				}
			}
		}

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
		// The base class handles the event first. The message text is then routed through the same
		// handler path as client responses.
		super.receiveRabbitMQMessageEvent(event);
		Message message = handler.obtainMessage();
		message.what = 0;
		message.obj = event.getMessage();
		handler.sendMessage(message);
	}
}
