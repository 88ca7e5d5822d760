/*
 * Shows a remote-control panel for one device and turns button presses into datapoint writes sent
 * through MQClient. A CinemaEvent from EventBus supplies the device. From it the fragment looks up
 * two datapoints by protocol id, one for key values and one for the video source, and parses the
 * device's extend JSON into up to twelve labelled grid cells that onResume lays out. A click reads
 * the pressed view's tag, shifts it by the current video source when needed, and writes it to the
 * key-value datapoint. The two volume views instead repeat their key every 500 ms while held.
 * Device messages arrive through onMessageResponseListener or a RabbitMQReceiveMessageEvent and
 * pass through one Handler, which updates the device's cached datapoint values and re-highlights
 * the active video source in row 1.
 */
package com.dalranix.second.menred.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.CinemaExtend;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.CinemaEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click, touch and client-listener callbacks itself, so every registered view
 * shares one onClick and one onTouch that branch on the view id.
 */
public class DianYingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, IMibeeClient.OnMibeeClientListener {

    String TAG = "DianYingFragment";

    /**
     * Device this panel controls, set only by receiveCinemaEvent. It is null until the first
     * event, and the send path and the message branches check it before use.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * Datapoint that key presses are written to. Its id string is parsed as the dpid in
     * sendKeyValue, and while it is null every key press is dropped.
     */
    DatapointBean mKeyvalDataPointBean = null;
    /**
     * Datapoint whose cached value on mDevice tells which video source is active. getVideosrcValue
     * reads it both to pick the highlighted row-1 cell and to compute the key offset.
     */
    DatapointBean mVideosrcDataPointBean = null;

    /**
     * Grid layout parsed from the device's extend JSON. While it is null, initRow1AndRow2 leaves
     * the cells exactly as they are.
     */
    CinemaExtend cinemaExtend = null;

    /**
     * One Gson instance serves every conversion here: the extend JSON, incoming device messages,
     * outgoing datapoint writes and the debug logs.
     */
    Gson gson = new Gson();

    /**
     * Holds the tag of the last clicked view. onClick writes it and passes it straight on to
     * sendKeyValue.
     */
    Object tag = null;

    /**定时器*/
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Registers on EventBus here and unregisters in onDestroy, so events are received from
     * creation to destruction, independent of whether the view currently exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The device and both datapoint lookups are replaced together under
     * the fragment's monitor, the same one sendKeyValue holds. A send from the repeat timer's
     * thread therefore never pairs a new device with old datapoints. The grid is not redrawn here;
     * a new layout appears at the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCinemaEvent(CinemaEvent event) {
        if (event != null) {
            synchronized (this) {
                mDevice = event.getDevice();
                // Both lookups read mDevice, so it must be assigned first.
                mKeyvalDataPointBean = getKeyvalDataPointBean();
                mVideosrcDataPointBean = getVideosrcDataPointBean();
            }
            // Set outside the lock; cinemaExtend is read only by initRow1AndRow2 during onResume.
            cinemaExtend = getCinemaExtend();
            Log.e(TAG, "mDevice:" + gson.toJson(mDevice));
            Log.e(TAG, "mKeyvalDataPointBean:" + gson.toJson(mKeyvalDataPointBean));
        }
    }

    /**
     * Returns null without a device; otherwise it returns the Tools lookup for the device's
     * protocol id. initRow1AndRow2-independent: only the highlight and the offset depend on it.
     */
    private DatapointBean getVideosrcDataPointBean() {
        if (mDevice != null) {
            DatapointBean videosrcDataPointBean = Tools.getCinemaVideosrcDataPointBean(mDevice.getProtocolid());
            return videosrcDataPointBean;
        }
        return null;
    }

    /**
     * Returns null without a device; otherwise it returns the Tools lookup for the device's
     * protocol id, which sendKeyValue needs for the dpid.
     */
    private DatapointBean getKeyvalDataPointBean() {
        if (mDevice != null) {
            DatapointBean keyvalDataPointBean = Tools.getCinemaKeyvalDataPointBean(mDevice.getProtocolid());
            return keyvalDataPointBean;
        }
        return null;
    }

    /**
     * The extend string is used as the value of a rows field, so an extend of [a,b] is parsed as
     * {"rows":[a,b]} into CinemaExtend. It requires mDevice to be set. A null extend gives null,
     * which leaves the grid untouched, and malformed text makes Gson throw.
     */
    public CinemaExtend getCinemaExtend() {
        String cinemaExtendJsonString = mDevice.getExtend();
        if (cinemaExtendJsonString != null) {
            cinemaExtendJsonString = "{\"rows\":" + cinemaExtendJsonString + "}";
            CinemaExtend cinemaExtend = gson.fromJson(cinemaExtendJsonString, CinemaExtend.class);
            return cinemaExtend;
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dian_ying_fragment, null);

        // Only the two tab views and their panels are bound here; every other view is bound in
        // initView from onViewCreated.
        shu_zi_jian = view.findViewById(R.id.shu_zi_jian);
        gong_neng_hua = view.findViewById(R.id.gong_neng_hua);

        gong_neng_parent = view.findViewById(R.id.gong_neng_parent);
        shu_zi_parent = view.findViewById(R.id.shu_zi_parent);

        // Starts on the function tab: its tab is selected and its panel shown, the same state
        // onClick sets for gong_neng_hua.
        gong_neng_hua.setSelected(true);
        shu_zi_jian.setSelected(false);

        gong_neng_parent.setVisibility(View.VISIBLE);
        shu_zi_parent.setVisibility(View.GONE);

        gong_neng_hua.setOnClickListener(this);
        shu_zi_jian.setOnClickListener(this);
        return view;

    }

    /**
     * Order matters. Cells get text first, visibility is then derived from that text, and each
     * row's parent visibility is derived from its cells. Because this runs on every resume, it
     * applies any device layout delivered by a CinemaEvent since the last resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRow1AndRow2();
        initRow1AndRow2Visibility();
        initRow1ParentVisibility();
        initRow2ParentVisibility();
        initRow3ParentVisibility();
        // Highlights from the cached video-source value first; Tools.queryDp is called last, after
        // the cached state is shown.
        setLastSelectVideoSrcTextColor();
        queryVideosrc();
    }

    /**
     * Hides the row when all four cells are GONE and shows it otherwise. Rows 1 and 2 follow the
     * same rule.
     */
    private void initRow3ParentVisibility() {
        // Only reads the cell visibilities, so it must run after initRow1AndRow2Visibility in
        // onResume.
        if (row3_column_1.getVisibility() == View.GONE &&
                row3_column_2.getVisibility() == View.GONE &&
                row3_column_3.getVisibility() == View.GONE &&
                row3_column_4.getVisibility() == View.GONE) {
            row3Parent.setVisibility(View.GONE);
        } else {
            row3Parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is requested before a CinemaEvent has set mDevice.
     */
    private void queryVideosrc() {
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    /**
     * Resets all four row-1 cells to the unselected color, then highlights the one matching the
     * video source: 10 maps to column 1 and so on up to 13 for column 4. Any other value leaves
     * all four unselected, including the 0 that getVideosrcValue returns when nothing is known.
     * For example, a cached value of 12.0 reads as 12 and highlights row1_column_3.
     */
    private void setLastSelectVideoSrcTextColor() {
        int dpValue = getVideosrcValue();
        if (dpValue == 10) {
            setAllVideosrcTextColor();
            setRow1Column1TextColor();
        } else if (dpValue == 11) {
            setAllVideosrcTextColor();
            setRow1Column2TextColor();
        } else if (dpValue == 12) {
            setAllVideosrcTextColor();
            setRow1Column3TextColor();
        } else if (dpValue == 13) {
            setAllVideosrcTextColor();
            setRow1Column4TextColor();
        } else {
            setAllVideosrcTextColor();
        }
    }

    /**
     * Takes the video-source datapoint's id, fetches that datapoint's cached value from mDevice,
     * and parses its text as a double before truncating to int. So "11" and "11.0" both give 11,
     * and 11.9 also gives 11. It returns 0 when the datapoint, its id or the value is missing or
     * empty. Non-numeric text makes the parse throw.
     */
    private int getVideosrcValue() {
        int dpValue = 0;
        if (mVideosrcDataPointBean != null) {
            String videosrcValue = mVideosrcDataPointBean.getId();
            if (videosrcValue != null) {
                int dpID = Integer.parseInt(videosrcValue);
                // mDevice needs no check here: receiveCinemaEvent sets this datapoint to null
                // whenever it sets mDevice to null.
                Object obj = mDevice.getDpDataByDpID(dpID);
                if (obj != null) {
                    String videosrcDpValue = obj.toString();
                    if (videosrcDpValue != null && videosrcDpValue.length() > 0) {
                        double videosrcDoubleValue = Double.parseDouble(videosrcDpValue);
                        dpValue = (int) videosrcDoubleValue;
                    }
                }
            }
        }
        return dpValue;
    }

    /**
     * Applied before every highlight so that at most one row-1 cell carries the highlight color.
     */
    public void setAllVideosrcTextColor() {
        row1_column_1.setTextColor(Color.parseColor("#878789"));
        row1_column_2.setTextColor(Color.parseColor("#878789"));
        row1_column_3.setTextColor(Color.parseColor("#878789"));
        row1_column_4.setTextColor(Color.parseColor("#878789"));
    }
    /**
     * Each of these four gives one row-1 cell the highlight color; setLastSelectVideoSrcTextColor
     * calls at most one of them after the reset.
     */
    public void setRow1Column1TextColor() {
        row1_column_1.setTextColor(Color.parseColor("#438ae4"));
    }
    public void setRow1Column2TextColor() {
        row1_column_2.setTextColor(Color.parseColor("#438ae4"));
    }
    public void setRow1Column3TextColor() {
        row1_column_3.setTextColor(Color.parseColor("#438ae4"));
    }
    public void setRow1Column4TextColor() {
        row1_column_4.setTextColor(Color.parseColor("#438ae4"));
    }

    /**
     * Binds the grid and button views, then attaches listeners. initListener dereferences every
     * view found by initView, so the layout must contain each of those ids.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    private void initRow2ParentVisibility() {
        if (row2_column_1.getVisibility() == View.GONE &&
                row2_column_2.getVisibility() == View.GONE &&
                row2_column_3.getVisibility() == View.GONE &&
                row2_column_4.getVisibility() == View.GONE) {
            row2Parent.setVisibility(View.GONE);
        } else {
            row2Parent.setVisibility(View.VISIBLE);
        }
    }

    private void initRow1ParentVisibility() {
        if (row1_column_1.getVisibility() == View.GONE &&
            row1_column_2.getVisibility() == View.GONE &&
            row1_column_3.getVisibility() == View.GONE &&
            row1_column_4.getVisibility() == View.GONE) {
            row1Parent.setVisibility(View.GONE);
        } else {
            row1Parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite the name, it covers all three rows: each of the twelve cells becomes VISIBLE when it
     * has text and GONE when its text is empty.
     */
    private void initRow1AndRow2Visibility() {
        setRow1Column1Visibility();
        setRow1Column2Visibility();
        setRow1Column3Visibility();
        setRow1Column4Visibility();
        setRow2Column1Visibility();
        setRow2Column2Visibility();
        setRow2Column3Visibility();
        setRow2Column4Visibility();

        setRow3Column1Visibility();
        setRow3Column2Visibility();
        setRow3Column3Visibility();
        setRow3Column4Visibility();
    }

    /**
     * A null view or null text leaves visibility unchanged, while an empty string hides the cell.
     * All twelve per-cell visibility methods follow this same rule for their own cell.
     */
    private void setRow3Column4Visibility() {
        if (row3_column_4 != null) {
            CharSequence charSequence = row3_column_4.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row3_column_4.setVisibility(View.VISIBLE);
                } else {
                    row3_column_4.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setRow3Column3Visibility() {
        if (row3_column_3 != null) {
            CharSequence charSequence = row3_column_3.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row3_column_3.setVisibility(View.VISIBLE);
                } else {
                    row3_column_3.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setRow3Column2Visibility() {
        if (row3_column_2 != null) {
            CharSequence charSequence = row3_column_2.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row3_column_2.setVisibility(View.VISIBLE);
                } else {
                    row3_column_2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setRow3Column1Visibility() {
        if (row3_column_1 != null) {
            CharSequence charSequence = row3_column_1.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row3_column_1.setVisibility(View.VISIBLE);
                } else {
                    row3_column_1.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setRow1Column1Visibility() {
        if (row1_column_1 != null) {
            CharSequence charSequence = row1_column_1.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row1_column_1.setVisibility(View.VISIBLE);
                } else {
                    row1_column_1.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow1Column2Visibility() {
        if (row1_column_2 != null) {
            CharSequence charSequence = row1_column_2.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row1_column_2.setVisibility(View.VISIBLE);
                } else {
                    row1_column_2.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow1Column3Visibility() {
        if (row1_column_3 != null) {
            CharSequence charSequence = row1_column_3.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row1_column_3.setVisibility(View.VISIBLE);
                } else {
                    row1_column_3.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow1Column4Visibility() {
        if (row1_column_4 != null) {
            CharSequence charSequence = row1_column_4.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row1_column_4.setVisibility(View.VISIBLE);
                } else {
                    row1_column_4.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setRow2Column1Visibility() {
        if (row2_column_1 != null) {
            CharSequence charSequence = row2_column_1.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row2_column_1.setVisibility(View.VISIBLE);
                } else {
                    row2_column_1.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow2Column2Visibility() {
        if (row2_column_2 != null) {
            CharSequence charSequence = row2_column_2.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row2_column_2.setVisibility(View.VISIBLE);
                } else {
                    row2_column_2.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow2Column3Visibility() {
        if (row2_column_3 != null) {
            CharSequence charSequence = row2_column_3.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row2_column_3.setVisibility(View.VISIBLE);
                } else {
                    row2_column_3.setVisibility(View.GONE);
                }
            }
        }
    }
    private void setRow2Column4Visibility() {
        if (row2_column_4 != null) {
            CharSequence charSequence = row2_column_4.getText();
            if (charSequence != null) {
                String text = charSequence.toString();
                if (text != null && text.length() > 0) {
                    row2_column_4.setVisibility(View.VISIBLE);
                } else {
                    row2_column_4.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a parsed layout, first clears every cell's text and tag, so cells absent from the new
     * layout end up empty and later hidden. It then places each entry by its row and column.
     * Positions outside rows 1 to 3 and columns 1 to 4 are ignored, and a later entry for the same
     * position overwrites an earlier one. Each tag holds the entry's dpvalue, which a click later
     * sends as the key.
     */
    public void initRow1AndRow2() {
        if (cinemaExtend != null) {
            for (TextView cell : new TextView[]{row1_column_1, row1_column_2, row1_column_3, row1_column_4,
                    row2_column_1, row2_column_2, row2_column_3, row2_column_4,
                    row3_column_1, row3_column_2, row3_column_3, row3_column_4}) {
                // A cleared tag means a cell with no entry sends nothing if clicked, since
                // sendKeyValue ignores a null tag.
                cell.setText("");
                cell.setTag(null);
            }
            List<CinemaExtend.CinemaRow> rows = cinemaExtend.getRows();
            if (rows != null && rows.size() > 0) {
                int size = rows.size();
                // For example, an entry with row 2, column 3, text "X" and dpvalue 7 sets
                // row2_column_3 to "X" with tag 7. A null entry is skipped.
                for (int i = 0; i < size; i++) {
                    CinemaExtend.CinemaRow cinemaRow = rows.get(i);
                    if (cinemaRow != null) {
                        int row = cinemaRow.getRow();
                        int column = cinemaRow.getColumn();
                        if (row == 1 && column == 1) {
                            row1_column_1.setText(cinemaRow.getText());
                            row1_column_1.setTag(cinemaRow.getDpvalue());
                        } else if (row == 1 && column == 2) {
                            row1_column_2.setText(cinemaRow.getText());
                            row1_column_2.setTag(cinemaRow.getDpvalue());
                        } else if (row == 1 && column == 3) {
                            row1_column_3.setText(cinemaRow.getText());
                            row1_column_3.setTag(cinemaRow.getDpvalue());
                        } else if (row == 1 && column == 4) {
                            row1_column_4.setText(cinemaRow.getText());
                            row1_column_4.setTag(cinemaRow.getDpvalue());
                        } else if (row == 2 && column == 1) {
                            row2_column_1.setText(cinemaRow.getText());
                            row2_column_1.setTag(cinemaRow.getDpvalue());
                        } else if (row == 2 && column == 2) {
                            row2_column_2.setText(cinemaRow.getText());
                            row2_column_2.setTag(cinemaRow.getDpvalue());
                        } else if (row == 2 && column == 3) {
                            row2_column_3.setText(cinemaRow.getText());
                            row2_column_3.setTag(cinemaRow.getDpvalue());
                        } else if (row == 2 && column == 4) {
                            row2_column_4.setText(cinemaRow.getText());
                            row2_column_4.setTag(cinemaRow.getDpvalue());
                        }  else if (row == 3 && column == 1) {
                            row3_column_1.setText(cinemaRow.getText());
                            row3_column_1.setTag(cinemaRow.getDpvalue());
                        } else if (row == 3 && column == 2) {
                            row3_column_2.setText(cinemaRow.getText());
                            row3_column_2.setTag(cinemaRow.getDpvalue());
                        } else if (row == 3 && column == 3) {
                            row3_column_3.setText(cinemaRow.getText());
                            row3_column_3.setTag(cinemaRow.getDpvalue());
                        } else if (row == 3 && column == 4) {
                            row3_column_4.setText(cinemaRow.getText());
                            row3_column_4.setTag(cinemaRow.getDpvalue());
                        }
                    }
                }
            }
        }
    }

    /**
     * 按列对 CinemaRowList进行排序
     */
    private List<CinemaExtend.CinemaRow> mSortCinemaRowList(List<CinemaExtend.CinemaRow> cinemaRowList) {
        // Sorts the given list in place by column alone and returns that same list.
        // Collections.sort is stable, so entries with equal columns keep their relative order:
        // (row,column) pairs (1,2),(2,1),(1,1) come out as (2,1),(1,1),(1,2).
        Collections.sort(cinemaRowList, new Comparator<CinemaExtend.CinemaRow>() {
            @Override
            public int compare(CinemaExtend.CinemaRow o1, CinemaExtend.CinemaRow o2) {
                // The sign of the difference orders the entries; it stays correct while columns
                // are small enough that the subtraction cannot overflow int.
                int coumn = o1.getColumn() - o2.getColumn();
                return coumn;
            }
        });
        return cinemaRowList;
    }

    /**
     * Every grid cell and control button routes clicks to onClick. The two volume views also get
     * onTouch, which repeats their key for as long as they are held.
     */
    private void initListener() {
        row1_column_1.setOnClickListener(this);
        row1_column_2.setOnClickListener(this);
        row1_column_3.setOnClickListener(this);
        row1_column_4.setOnClickListener(this);

        row2_column_1.setOnClickListener(this);
        row2_column_2.setOnClickListener(this);
        row2_column_3.setOnClickListener(this);
        row2_column_4.setOnClickListener(this);

        row3_column_1.setOnClickListener(this);
        row3_column_2.setOnClickListener(this);
        row3_column_3.setOnClickListener(this);
        row3_column_4.setOnClickListener(this);

        close_parent.setOnClickListener(this);
        zi_mu.setOnClickListener(this);
        yin_gui.setOnClickListener(this);
        cai_dan.setOnClickListener(this);

        shang_parent.setOnClickListener(this);
        zhu_ye.setOnClickListener(this);
        zuo_parent.setOnClickListener(this);
        ok_parent.setOnClickListener(this);
        you_parent.setOnClickListener(this);
        chu_cang.setOnClickListener(this);
        xia_parent.setOnClickListener(this);
        fan_hui.setOnClickListener(this);

        zan_ting_parent.setOnClickListener(this);
        bo_fang_parent.setOnClickListener(this);
        ting_zhi_parent.setOnClickListener(this);

        pin_dao_jia_parent.setOnClickListener(this);
        fan_hui_parent.setOnClickListener(this);
        pin_dao_jian_parent.setOnClickListener(this);

        yin_liang_jian_parent.setOnClickListener(this);
        jing_yin_parent.setOnClickListener(this);
        yin_liang_jia_parent.setOnClickListener(this);
        yin_liang_jian_parent.setOnTouchListener(this);
        yin_liang_jia_parent.setOnTouchListener(this);

    }

    /**
     * Binds every view that onClick, initListener and the visibility code use, except the tab
     * views and panels already bound in onCreateView.
     */
    private void initView(View view) {
        row1Parent = view.findViewById(R.id.row1Parent);

        row1_column_1 = view.findViewById(R.id.row1_column_1);
        row1_column_2 = view.findViewById(R.id.row1_column_2);
        row1_column_3 = view.findViewById(R.id.row1_column_3);
        row1_column_4 = view.findViewById(R.id.row1_column_4);

        row2Parent = view.findViewById(R.id.row2Parent);

        row2_column_1 = view.findViewById(R.id.row2_column_1);
        row2_column_2 = view.findViewById(R.id.row2_column_2);
        row2_column_3 = view.findViewById(R.id.row2_column_3);
        row2_column_4 = view.findViewById(R.id.row2_column_4);

        row3Parent = view.findViewById(R.id.row3Parent);
        row3_column_1 = view.findViewById(R.id.row3_column_1);
        row3_column_2 = view.findViewById(R.id.row3_column_2);
        row3_column_3 = view.findViewById(R.id.row3_column_3);
        row3_column_4 = view.findViewById(R.id.row3_column_4);

        close_parent = view.findViewById(R.id.close_parent);
        zi_mu = view.findViewById(R.id.zi_mu);
        yin_gui = view.findViewById(R.id.yin_gui);
        cai_dan = view.findViewById(R.id.cai_dan);

        shang_parent = view.findViewById(R.id.shang_parent);
        zhu_ye = view.findViewById(R.id.zhu_ye);
        zuo_parent = view.findViewById(R.id.zuo_parent);
        ok_parent = view.findViewById(R.id.ok_parent);
        you_parent = view.findViewById(R.id.you_parent);
        chu_cang = view.findViewById(R.id.chu_cang);
        xia_parent = view.findViewById(R.id.xia_parent);
        fan_hui = view.findViewById(R.id.fan_hui);

        zan_ting_parent = view.findViewById(R.id.zan_ting_parent);
        bo_fang_parent = view.findViewById(R.id.bo_fang_parent);
        ting_zhi_parent = view.findViewById(R.id.ting_zhi_parent);

        pin_dao_jia_parent = view.findViewById(R.id.pin_dao_jia_parent);
        fan_hui_parent = view.findViewById(R.id.fan_hui_parent);
        pin_dao_jian_parent = view.findViewById(R.id.pin_dao_jian_parent);

        yin_liang_jian_parent = view.findViewById(R.id.yin_liang_jian_parent);
        jing_yin_parent = view.findViewById(R.id.jing_yin_parent);
        yin_liang_jia_parent = view.findViewById(R.id.yin_liang_jia_parent);
    }

    /**行1*/
    View row1Parent;

    /**
     * Row-1 cells also act as video-source selectors: column n is highlighted when the source
     * value is 9 + n.
     */
    TextView row1_column_1;
    TextView row1_column_2;
    TextView row1_column_3;
    TextView row1_column_4;

    /**行2*/
    View row2Parent;

    TextView row2_column_1;
    TextView row2_column_2;
    TextView row2_column_3;
    TextView row2_column_4;

    View row3Parent;

    TextView row3_column_1;
    TextView row3_column_2;
    TextView row3_column_3;
    TextView row3_column_4;

    /**
     * Tab selectors; onClick and onCreateView keep exactly one of them selected.
     */
    TextView gong_neng_hua;
    TextView shu_zi_jian;

    /**
     * This fragment never sets tags on these buttons or on the View buttons below, so the key each
     * sends is whatever tag the inflated layout gives it. A button with no tag sends nothing.
     */
    TextView zi_mu;
    TextView yin_gui;
    TextView cai_dan;

    TextView zhu_ye;
    TextView chu_cang;
    TextView fan_hui;

    /**
     * Panels swapped by the tabs; after onCreateView and after each tab click, exactly one of them
     * is VISIBLE.
     */
    View gong_neng_parent;
    View shu_zi_parent;

    View close_parent;
    View shang_parent;
    View zuo_parent;
    View ok_parent;
    View you_parent;
    View xia_parent;

    View zan_ting_parent;
    View bo_fang_parent;
    View ting_zhi_parent;

    View pin_dao_jia_parent;
    View fan_hui_parent;
    View pin_dao_jian_parent;

    /**
     * The two outer views here repeat their key while held via onTouch; jing_yin_parent is
     * registered for clicks only.
     */
    View yin_liang_jian_parent;
    View jing_yin_parent;
    View yin_liang_jia_parent;

    /**
     * Each grid cell or control button sends its view tag through sendKeyValue, while the two tab
     * views switch panels instead of sending. Ids not listed fall to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.row1_column_1:
                // Grid cell tags were set from the layout's dpvalue in initRow1AndRow2.
                tag = row1_column_1.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row1_column_2:
                tag = row1_column_2.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row1_column_3:
                tag = row1_column_3.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row1_column_4:
                tag = row1_column_4.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row2_column_1:
                tag = row2_column_1.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row2_column_2:
                tag = row2_column_2.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row2_column_3:
                tag = row2_column_3.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row2_column_4:
                tag = row2_column_4.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row3_column_1:
                tag = row3_column_1.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row3_column_2:
                tag = row3_column_2.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row3_column_3:
                tag = row3_column_3.getTag();
                sendKeyValue(tag);
                break;
            case R.id.row3_column_4:
                tag = row3_column_4.getTag();
                sendKeyValue(tag);
                break;
            case R.id.close_parent:
                tag = close_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.zi_mu:
                tag = zi_mu.getTag();
                sendKeyValue(tag);
                break;
            case R.id.yin_gui:
                tag = yin_gui.getTag();
                sendKeyValue(tag);
                break;
            case R.id.cai_dan:
                tag = cai_dan.getTag();
                sendKeyValue(tag);
                break;
            case R.id.shang_parent:
                tag = shang_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.zhu_ye:
                tag = zhu_ye.getTag();
                sendKeyValue(tag);
                break;
            case R.id.zuo_parent:
                tag = zuo_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.ok_parent:
                tag = ok_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.you_parent:
                tag = you_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.chu_cang:
                tag = chu_cang.getTag();
                sendKeyValue(tag);
                break;
            case R.id.xia_parent:
                tag = xia_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.fan_hui:
                tag = fan_hui.getTag();
                sendKeyValue(tag);
                break;
            case R.id.zan_ting_parent:
                tag = zan_ting_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.bo_fang_parent:
                tag = bo_fang_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.ting_zhi_parent:
                tag = ting_zhi_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.pin_dao_jia_parent:
                tag = pin_dao_jia_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.fan_hui_parent:
                tag = fan_hui_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.pin_dao_jian_parent:
                tag = pin_dao_jian_parent.getTag();
                sendKeyValue(tag);
                break;
            // Selecting the function tab hides the number panel; the shu_zi_jian case below does
            // the reverse.
            case R.id.gong_neng_hua:
                gong_neng_hua.setSelected(true);
                shu_zi_jian.setSelected(false);
                shu_zi_parent.setVisibility(View.GONE);
                gong_neng_parent.setVisibility(View.VISIBLE);
                break;
            case R.id.shu_zi_jian:
                gong_neng_hua.setSelected(false);
                shu_zi_jian.setSelected(true);
                shu_zi_parent.setVisibility(View.VISIBLE);
                gong_neng_parent.setVisibility(View.GONE);
                break;
            case R.id.yin_liang_jian_parent:
                tag = yin_liang_jian_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.jing_yin_parent:
                tag = jing_yin_parent.getTag();
                sendKeyValue(tag);
                break;
            case R.id.yin_liang_jia_parent:
                tag = yin_liang_jia_parent.getTag();
                sendKeyValue(tag);
                break;

            default:
                break;
        }
    }

    /**
     * Writes one key press to the device's key-value datapoint. It parses the tag text and the
     * datapoint id as ints, applies the video-source offset, wraps device id, dpid and value in a
     * SetDeviceDpData, and sends it as JSON through MQClient. Nothing is sent without a tag,
     * device, datapoint or id, and text that is not a plain integer, such as "5.0", makes
     * Integer.parseInt throw. It is synchronized because the repeat timer calls it from its own
     * thread.
     */
    public synchronized void sendKeyValue(Object tag) {
        if (tag != null) {
            String tagString = tag.toString();
            if (tagString != null && mDevice != null) {
                if (mKeyvalDataPointBean != null) {
                    String dpid = mKeyvalDataPointBean.getId();
                    int keyValue = Integer.parseInt(tagString);
                    if (dpid != null) {
                        int dpID = Integer.parseInt(dpid);
                        // Read on every press, so the offset follows whatever source value is
                        // cached at send time.
                        int videosrcValue = getVideosrcValue();
                        // 视频源为10~13时，除视频源键外的按键值按视频源偏移
                        if (   keyValue != 10
                            && keyValue != 11
                            && keyValue != 12
                            && keyValue != 13
                            && keyValue != 14
                            && keyValue != 15
                            && keyValue != 16
                            && keyValue != 17
                            && keyValue != 18
                            && keyValue != 19
                            && keyValue != 140
                            && keyValue != 141
                            && keyValue != 142
                            && keyValue != 143
                            && (videosrcValue == 10
                                || videosrcValue == 11
                                || videosrcValue == 12
                                || videosrcValue == 13)) {
                            // The shift is 30 per source step above 10. With source 12, key 5
                            // becomes 5 + (12 - 10) * 30 = 65, and with source 10 the key is
                            // unchanged. Keys 10 to 19 and 140 to 143 are never shifted. No shift
                            // applies when the source is outside 10 to 13, including the 0
                            // returned when it is unknown.
                            keyValue = keyValue + (videosrcValue - 10)*30;
                        }
                        // Despite the helper's name, the payload is a write that carries the
                        // possibly shifted key as the datapoint's data.
                        SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(), dpID, keyValue);
                        String queryDevieData = gson.toJson(setDeviceDpData);
                        // Sent as a JSON string through the MQClient singleton; nothing here waits
                        // for a reply.
                        MQClient.getInstance().sendMessage(queryDevieData);
                    }

                }
            }
        }
    }

    /**
     * Nests device id, datapoint id and value inside a devdpmsg bean. The data parameter is an
     * Object, so the caller decides the value's JSON type; sendKeyValue passes an int.
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**处理接收到的设备消息*/
    Handler handler = new Handler() {
        // Dispatches on substrings of the raw JSON text, so branch order decides the outcome. Any
        // text containing "dpmonitor" is dropped even if it also contains "devdpmsg", and
        // "devdpmsg" is tested before "dpchange" and "dpsync". Only what == 0 is handled, which
        // both forwarding paths set.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler uses the Looper of the thread that constructs the fragment,
            // so this method runs there, together with the view updates it triggers.
            int what = msg.what;
            if (what == 0) {
                // The cast relies on both senders putting the message text in obj.
                String obj = (String) msg.obj;
                /*
                 * 处理设备状态改变的消息
                 * */
                if (obj.contains("dpmonitor")) {
                    // dpmonitor 消息不处理
                } else if (obj.contains("devdpmsg")) {
                    DevDpMsgResponse dpMsgResponse = gson.fromJson(obj, DevDpMsgResponse.class);
                    if (dpMsgResponse != null) {
                        DevDpMsgResponse.DevdpmsgBean devdpmsg = dpMsgResponse.getDevdpmsg();
                        // Only updates addressed to the shown device are applied. Messages that
                        // arrive before mDevice is set are ignored.
                        if (devdpmsg != null && mDevice != null && mDevice.getDeviceid() == devdpmsg.getDevid()) {
                            // The cache is updated before recoloring, so the highlight reads the
                            // new value.
                            UpdateDeviceDp(devdpmsg);
                            setLastSelectVideoSrcTextColor();
                        }
                    }
                } else if (obj.contains("dpchange")) {
                    DpChangeResponse dpChangeResponse = gson.fromJson(obj, DpChangeResponse.class);
                    if (dpChangeResponse != null) {
                        DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                        // Same device filter as the devdpmsg branch.
                        if (dpChange != null && mDevice != null && mDevice.getDeviceid() == dpChange.getDevid()) {
                            UpdateDeviceDp(dpChange);
                            setLastSelectVideoSrcTextColor();
                        }
                    }
                } else if (obj.contains("dpsync")) {
                    // Unlike the other branches, device filtering happens per entry inside
                    // UpdateDeviceDpByDpSyncResponse, and the highlight is refreshed even when no
                    // entry matched.
                    DpSyncResponse dpSyncResponse = gson.fromJson(obj, DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setLastSelectVideoSrcTextColor();
                }
            }
        }
    };

    /**
     * Every client callback except onMessageResponseListener has an empty body here, so
     * connection, login, download and error events change nothing in this fragment.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket success) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket download) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorResponse) {

    }

    /**
     * Passes the message text to handler as what = 0 rather than handling it in this callback, so
     * all parsing and view updates run on the handler's thread. Logging happens after posting.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        String obj = message.getMessage();
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = obj;
        handler.sendMessage(msg);
        Log.e(TAG, "" + obj);
    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket message) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Sets the new value on every cached datapoint whose id matches, so duplicate ids all change,
     * and an unknown dpid changes nothing. It requires mDevice to be set.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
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
     * Uses the same matching as the other overloads. Entries are changed in place, and the same
     * list is then set back on the device.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpmonitorBean) {
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    /**
     * Applies every value in each sync entry addressed to mDevice: for each dpid key in the
     * entry's map, all cached datapoints with that id take the value. For example, an entry for
     * this device with {3: 1.0, 7: 12.0} updates datapoints 3 and 7, while entries for other
     * devices are skipped. Values are Doubles, so a video source arrives as 12.0, which
     * getVideosrcValue truncates to 12.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse != null && mDevice != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int id = dpsyncBean.getDevid();
                        if (id == mDevice.getDeviceid()) {
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            for (Integer dpid : dplist.keySet()) {
                                Object val = dplist.get(dpid);
                                List<ProjectListResponse.DPBean> dplist1 = mDevice.getDplist();
                                if (dplist1 != null) {
                                    for (ProjectListResponse.DPBean dpBean : dplist1) {
                                        if (dpBean != null) {
                                            if (dpBean.getDpid() == dpid) {
                                                dpBean.setData(val);
                                            }
                                        }
                                    }
                                    mDevice.setDplist(dplist1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the dpchange counterpart of the devdpmsg update; the handler has already matched the
     * device id before calling it.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean) {
        int dpid = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN starts repeated sending and ACTION_UP or ACTION_CANCEL stops it. Returning
        // true consumes the whole gesture, so a view using this listener does not also fire onClick.
        if (event.getAction() == event.ACTION_DOWN) {
            updateAddOrSubtract(v.getId());
        } else if (event.getAction() == event.ACTION_UP || event.getAction() == event.ACTION_CANCEL) {
            stopAddOrSubtract();
        }
        return true;
    }

    /**
     * Only yin_liang_jia_parent and yin_liang_jian_parent yield a tag. For any other id the timer
     * still runs, but each tick sends nothing. Each call first stops the executor held in
     * scheduledExecutor, then replaces it.
     */
    private void updateAddOrSubtract(int source) {
        Object tag = null;
        if (source == R.id.yin_liang_jia_parent) {
            tag = yin_liang_jia_parent.getTag();
        } else if (source == R.id.yin_liang_jian_parent) {
            tag = yin_liang_jian_parent.getTag();
        }
        // Captured once at press time, so a tag change during a hold does not alter the keys being
        // repeated.
        final Object finalTag = tag;
        //生成定时器，每500ms发送一次按键值
        stopAddOrSubtract();
        // A fresh single-thread executor is created for each press; with the previous one stopped
        // first, the field never holds more than one running repeater.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 sends the first key at once. Each later send starts 500 ms after
        // the previous one finishes, so a slow send stretches the interval instead of overlapping
        // with the next one.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendKeyValue(finalTag);
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**停止发送数据包*/
    private void stopAddOrSubtract() {
        // shutdownNow cancels pending ticks and interrupts one that is running. Clearing the field
        // turns a repeated call, such as ACTION_CANCEL after ACTION_UP, into a no-op.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * A second entry point for device messages, delivered by EventBus on the main thread. It posts
     * to handler just as onMessageResponseListener does, so both sources share one parsing path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        String msg = event.getMessage();
        Message obtain = handler.obtainMessage();
        obtain.what = 0;
        obtain.obj = msg;
        handler.sendMessage(obtain);
        Log.e(TAG, "" + msg);
    }
}
