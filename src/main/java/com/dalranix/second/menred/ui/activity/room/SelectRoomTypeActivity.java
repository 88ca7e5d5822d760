/*
 * Shows a grid of thirteen room-type tiles for the user to pick one, then opens CreateRoomActivity
 * for the floor passed in the launching Intent. Tiles are built in code: icon and label views
 * first, then a square LinearLayout per index that wraps them, placed four, four, four and one
 * across the four row containers. Three parallel lists (views, allImageView, allTextView) share
 * one index, 0 to 12, in the order of the room list below. A tap resets every tile, highlights the
 * tapped one and stores its label in currenttype. "Next" maps that label to an icon number for the
 * next screen, and a RESULT_OK from that screen is passed back to this activity's caller.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房间 的类型
 */
public class SelectRoomTypeActivity extends BaseActiivty implements View.OnClickListener {

	// 排序 0 客厅
	// 1 主卧
	// 2 次卧
	// 3 厨房
	// 4 餐厅
	// 5 卫生间
	// 6 地下室
	// 7 设备间
	// 8 衣帽间
	// 9 书房
	// 10 儿童房
	// 11 储藏室
	// 12 影音室
	
	private String livingRoom;//客厅
	/**
	 * Each label field is filled from string resources in initData; tile labels, the selection and
	 * the icon lookup on "next" all compare against these same values.
	 */
	private String mainRoom;//主卧
	private String secondRoom;//次卧
	private String kitchenRoom;//厨房
	private String restaurant;//餐厅
	private String bathroom;//卫生间
	private String basement;//地下室
	private String deviceRoom;//设备间
	private String cloakroom;//衣帽间
	private String studyRoom;//书房
	private String childrenRoom;//儿童房
	private String storeroom;//储藏室
	private String videoRoom;//影音室
	/**
	 * Title and button texts for the dialog shown when no floor was passed in.
	 */
	private String hint;
	private String cancel;
	private String certain;
	/**
	 * Label of the selected tile, sent as "roomname". onCreate replaces this initial literal with
	 * livingRoom, so the value always comes from resources once the screen is built.
	 */
	String currenttype = "客厅";

	/**
	 * Icon number sent to the next screen. It starts at 1 and keeps its last value if the current
	 * label matches no room string.
	 */
	int icon = 1;

	/**
	 * Screen size in pixels, read in onCreate. Only width is used, to size the tiles.
	 */
	int width;
	int heigth;
	// 包裹内容的视图
	List<View> views = new ArrayList<View>();
	// 图标的图片
	List<ImageView> allImageView = new ArrayList<ImageView>();
	// 图标的文字
	List<TextView> allTextView = new ArrayList<TextView>();

	/**
	 * The four row containers from the layout. The first three rows hold four tiles each and the
	 * last holds one.
	 */
	LinearLayout room_type_parent;
	LinearLayout room_type_parent2;
	LinearLayout room_type_parent3;
	LinearLayout room_type_parent4;
	View relativeLayout_back;
	View next;

	/**
	 * Floor taken from the "floor" Intent extra. If it is null, "next" shows a dialog instead of
	 * moving on.
	 */
	ProjectListResponse.Floor floor;
	String floorInfoIsEmptyPleaseGoBackAndSelectAFloorAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xin_zeng_room);
		// Must run before currenttype is set below, because livingRoom stays null until initData
		// fills it.
		initData();
		currenttype = livingRoom;
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		relativeLayout_back.setOnClickListener(this);
		next = findViewById(R.id.next);

		next.setOnClickListener(this);

		// Read once here. Its id and name are passed on when the user continues.
		floor = (ProjectListResponse.Floor) getIntent().getSerializableExtra("floor");



		//1.获取父视图控件
		room_type_parent = (LinearLayout) findViewById(R.id.room_type_parent);
		room_type_parent2 = (LinearLayout) findViewById(R.id.room_type_parent2);
		room_type_parent3 = (LinearLayout) findViewById(R.id.room_type_parent3);
		room_type_parent4 = (LinearLayout) findViewById(R.id.room_type_parent4);

		// 获取屏幕的宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// heightPixels is stored but not used for layout.
		heigth = dm.heightPixels;
		width = dm.widthPixels;
		// 系数
		int per = 250;
		// 内层视图大小
		int imageViewLayoutsize = (width - per) / 4;

		// The icons and labels must exist before initAllContentView, which fetches them by index
		// to put inside each tile.
		initAllImageView();
		initAllTextView();
		initAllContentView(imageViewLayoutsize);

		// 添加子组件
		for (int i = 0; i < 13; i++) {

			// Tiles 0 to 3 go into row one, 4 to 7 into row two, 8 to 11 into row three and 12
			// into row four. Adding a room type means extending this chain and every other 0 to 12
			// chain in the file.
			if (i == 0) {
				room_type_parent.addView(views.get(0));
			} else if (i == 1) {
				room_type_parent.addView(views.get(1));
			} else if (i == 2) {
				room_type_parent.addView(views.get(2));
			} else if (i == 3) {
				room_type_parent.addView(views.get(3));
			} else if (i == 4) {
				room_type_parent2.addView(views.get(4));
			} else if (i == 5) {
				room_type_parent2.addView(views.get(5));
			} else if (i == 6) {
				room_type_parent2.addView(views.get(6));
			} else if (i == 7) {
				room_type_parent2.addView(views.get(7));
			} else if (i == 8) {
				room_type_parent3.addView(views.get(8));
			} else if (i == 9) {
				room_type_parent3.addView(views.get(9));
			} else if (i == 10) {
				room_type_parent3.addView(views.get(10));
			} else if (i == 11) {
				room_type_parent3.addView(views.get(11));
			} else if (i == 12) {
				room_type_parent4.addView(views.get(12));
			}

		}

		// Paints every tile in its unselected look, then highlights tile 0 so the screen matches
		// currenttype, which is livingRoom.
		setAllViewUnselected();
		setViewSelected(0);
		setAllViewClick();
	}

	private void initData() {
		// Labels are read through MyApplication.context, not through this activity's own context.
		livingRoom=MyApplication.context.getString(R.string.livingRoom);//客厅
		mainRoom=MyApplication.context.getString(R.string.mainRoom);;//主卧
		secondRoom=MyApplication.context.getString(R.string.secondRoom);//次卧
		kitchenRoom=MyApplication.context.getString(R.string.kitchenRoom);;//厨房
		restaurant=MyApplication.context.getString(R.string.restaurant);//餐厅
		bathroom=MyApplication.context.getString(R.string.bathroom);;//卫生间
		basement=MyApplication.context.getString(R.string.basement);;//地下室
		deviceRoom=MyApplication.context.getString(R.string.deviceRoom);;//设备间
		cloakroom=MyApplication.context.getString(R.string.cloakroom);;//衣帽间
		studyRoom=MyApplication.context.getString(R.string.studyRoom);;//书房
		childrenRoom=MyApplication.context.getString(R.string.childrenRoom);;//儿童房
		storeroom=MyApplication.context.getString(R.string.storeroom);;//储藏室
		videoRoom=MyApplication.context.getString(R.string.videoRoom);//影音室
		hint=MyApplication.context.getString(R.string.hint);
		cancel=MyApplication.context.getString(R.string.cancel);
		certain=MyApplication.context.getString(R.string.confirm);
	}

	// 初始化所有view
	private void initAllContentView(int imageViewLayoutsize) {
		// Tile i is a vertical, centered LinearLayout that is imageViewLayoutsize pixels square.
		// For example, on a screen 1080 px wide, (1080 - 250) / 4 = 207 px per side.
		for (int i = 0; i < 13; i++) {
			LinearLayout layout = new LinearLayout(MyApplication.context);
			LinearLayout. LayoutParams params = new LinearLayout. LayoutParams(imageViewLayoutsize, imageViewLayoutsize);

			// A 50 px left margin on each tile, so the spacing between tiles does not scale with
			// screen density.
			params.setMargins(50, 0, 0, 0); // setMargins(左, 上, 右, 下);
			layout.setOrientation(LinearLayout.VERTICAL);

			// The setBackgroundResource call further down replaces this color, so shape17 is the
			// background the tile ends up with.
			layout.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.color_main));

			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundResource(R.drawable.shape17);

			// The order of these two calls puts the icon above the label in the vertical tile.
			layout.addView(allImageView.get(i));
			layout.addView(allTextView.get(i));

			views.add(layout);
		}
	}

	// 初始化文字
	private void initAllTextView() {
		// Each label starts gray (color_CCCCCD) at 13 sp, and its text comes from the field with
		// the same index.
		for (int i = 0; i < 13; i++) {
			TextView textView = new TextView(MyApplication.context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(13);
			textView.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.color_CCCCCD));
			if (i == 0) {
				textView.setText(livingRoom);
			} else if (i == 1) {
				textView.setText(mainRoom);
			} else if (i == 2) {
				textView.setText(secondRoom);
			} else if (i == 3) {
				textView.setText(kitchenRoom);
			} else if (i == 4) {
				textView.setText(restaurant);
			} else if (i == 5) {
				textView.setText(bathroom);
			} else if (i == 6) {
				textView.setText(basement);
			} else if (i == 7) {
				textView.setText(deviceRoom);
			} else if (i == 8) {
				textView.setText(cloakroom);
			} else if (i == 9) {
				textView.setText(studyRoom);
			} else if (i == 10) {
				textView.setText(childrenRoom);
			} else if (i == 11) {
				textView.setText(storeroom);
			} else if (i == 12) {
				textView.setText(videoRoom);
			}
			allTextView.add(textView);
		}
	}

	// 初始化图像
	private void initAllImageView() {
		// Each icon is given a square size from DisplayUtil.dip2px for 25. The image itself is set
		// later, by the select and unselect methods.
		for (int i = 0; i < 13; i++) {
			ImageView imageView = new ImageView(MyApplication.context);
			int imageViewWidth = DisplayUtil.dip2px(MyApplication.context, 25);
			// a.设置图像的宽度 高度
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageViewWidth, imageViewWidth);
			imageView.setLayoutParams(imageParams);
			allImageView.add(imageView);
		}
	}

	// 给所有view设置点击事件
	private void setAllViewClick() {
		// j copies i as a final local so each listener keeps its own tile index. Every listener
		// clears all tiles first, so only one tile is highlighted at a time.
		for (int i = 0; i < views.size(); i++) {
			final int j = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setAllViewUnselected();
					setViewSelected(j);
					// The index-to-label mapping here must match initAllTextView. Otherwise the
					// highlighted tile and the "roomname" sent on would disagree.
					if (j == 0) {
						currenttype = livingRoom;
					} else if (j == 1) {
						currenttype = mainRoom;
					} else if (j == 2) {
						currenttype = secondRoom;
					} else if (j == 3) {
						currenttype = kitchenRoom;
					} else if (j == 4) {
						currenttype = restaurant;
					} else if (j == 5) {
						currenttype = bathroom;
					} else if (j == 6) {
						currenttype = basement;
					} else if (j == 7) {
						currenttype = deviceRoom;
					} else if (j == 8) {
						currenttype = cloakroom;
					} else if (j == 9) {
						currenttype = studyRoom;
					} else if (j == 10) {
						currenttype = childrenRoom;
					} else if (j == 11) {
						currenttype = storeroom;
					} else if (j == 12) {
						currenttype = videoRoom;
					}
				}
			});
		}
	}

	// 根据索引选中的view
	private void setViewSelected(int index) {
		// 选中状态的view
		views.get(index).setSelected(true);
		// The selected look is the shape18 background, text color color_00D0FE and the "_blue"
		// version of the icon. index must be 0 to 12 or views.get throws.
		views.get(index).setBackgroundResource(R.drawable.shape18);
		allTextView.get(index).setTextColor(ContextCompat. getColor( MyApplication.context, R.color.color_00D0FE));

		if (0 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_ke_ting_blue);
		} else if (1 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_zhu_wo_blue);
		} else if (2 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_ci_wo_blue);
		} else if (3 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_chu_fang_blue);
		} else if (4 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_can_ting_blue);
		} else if (5 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_wei_sheng_jian_blue);
		} else if (6 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_di_xia_shi_blue);
		} else if (7 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_she_bei_jian_blue);
		} else if (8 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_yi_mao_jian_blue);
		} else if (9 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_shu_fang_blue);
		} else if (10 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_er_tong_fang_blue);
		} else if (11 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_chu_cang_shi_blue);
		} else if (12 == index) {
			allImageView.get(index).setImageResource(R.mipmap.ic_room_type_ying_yin_shi_blue);
		}

	}

	/**
	 * Puts every tile back to the shape17 background, the plain icon and the gray text. Callers
	 * run this before setViewSelected so the previous selection is cleared.
	 */
	private void setAllViewUnselected() {
		for (int i = 0; i < views.size(); i++) {
			// 未选中状态的view
			views.get(i).setSelected(false);
			views.get(i).setBackgroundResource(R.drawable.shape17);
		}

		// 替换图标
		for (int i = 0; i < views.size(); i++) {
			// Each branch picks the plain icon for index i, in the same order as the blue icons in
			// setViewSelected.
			if (0 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ke_ting);
			} else if (1 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_zhu_wo);
			} else if (2 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ci_wo);
			} else if (3 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_chu_fang);
			} else if (4 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_can_ting);
			} else if (5 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_wei_sheng_jian);
			} else if (6 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_di_xia_shi);
			} else if (7 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_she_bei_jian);
			} else if (8 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_yi_mao_jian);
			} else if (9 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_shu_fang);
			} else if (10 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_er_tong_fang);
			} else if (11 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_chu_cang_shi);
			} else if (12 == i) {
				allImageView.get(i).setImageResource(R.mipmap.ic_room_type_ying_yin_shi);
			}
		}

		// 替换文字颜色
		for (int i = 0; i < allTextView.size(); i++) {
			// Every branch sets the same gray. The per-index chain gives the same result as a
			// single call for all labels.
			if (0 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (1 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (2 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (3 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (4 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (5 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (6 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (7 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (8 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (9 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (10 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (11 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			} else if (12 == i) {
				allTextView.get(i).setTextColor(ContextCompat. getColor(MyApplication.context, R.color.color_CCCCCD));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen without a result. "next" either opens the room form or, when no
		// floor is present, shows the dialog.
		switch (v.getId()) {
		case R.id.relativeLayout_back:

			finish();

			break;
		case R.id.next:

			// floor being null is the only check made before going on. currenttype is never null
			// here, because onCreate set it.
			if (floor != null) {

				Intent intent = new Intent(this, CreateRoomActivity.class);


				// The next screen receives the floor id and name, the chosen label and a room id
				// of "-1".
				intent.putExtra("floorid", floor.getInnerid());
				intent.putExtra("floorname", floor.getFloorname());
				intent.putExtra("roomname", currenttype);
				intent.putExtra("roomid", "-1");

				// These are separate ifs, not else-ifs, so every one is evaluated and the last
				// match wins. If two resource strings were equal, the higher number would be sent.
				// For example, "bathroom" gives icon 5.
				if (currenttype.equals(livingRoom)) {
					// 客厅
					icon = 0;
				}

				if (currenttype.equals(mainRoom)) {
					icon = 1;
				}
				if (currenttype.equals(secondRoom)) {
					icon = 2;
				}
				if (currenttype.equals(kitchenRoom)) {
					icon = 3;
				}
				if (currenttype.equals(restaurant)) {
					icon = 4;
				}
				if (currenttype.equals(bathroom)) {
					icon = 5;
				}
				if (currenttype.equals(basement)) {
					icon = 6;
				}
				if (currenttype.equals(deviceRoom)) {
					icon = 7;
				}
				if (currenttype.equals(cloakroom)) {
					icon = 8;
				}
				if (currenttype.equals(studyRoom)) {
					icon = 9;
				}
				if (currenttype.equals(childrenRoom)) {
					icon = 10;
				}
				if (currenttype.equals(storeroom)) {
					icon = 11;
				}
				if (currenttype.equals(videoRoom)) {
					icon = 12;
				}

				// The icon number is sent under the key "scanning_account_center". The receiving
				// screen must read it under that same key.
				intent.putExtra("scanning_account_center", icon);
				// 跳转到创建房间界面
				startActivityForResult(intent, mGotoCreateRoomActivityCode);

			} else {



				// Both buttons only dismiss the dialog, so the user stays on this screen and can
				// only go back.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(hint);

				builder.setMessage(floorInfoIsEmptyPleaseGoBackAndSelectAFloorAgain);

				builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

				builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

				builder.create().show();

			}

			break;

		default:

			break;
		}

	}

	/**
	 * Request code for the room form, checked in onActivityResult.
	 */
	int mGotoCreateRoomActivityCode = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the room form is forwarded, together with its data, and then this
		// screen closes. A cancel or any other code leaves the picker open.
		if (mGotoCreateRoomActivityCode == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_OK, data);

			finish();
		}

	}
	/**
	 * The base context is replaced by the result of MyContextWrapper.wrap before onCreate runs.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MyContextWrapper.wrap(newBase));
	}
}
