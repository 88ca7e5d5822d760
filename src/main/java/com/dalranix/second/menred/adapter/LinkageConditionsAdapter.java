/*
 * Shows the conditions of a linkage as swipeable RecyclerView rows. Each condition's raw fields
 * become a readable value, a comparison word, a device name and a location. onBindViewHolder picks
 * the value format by dp_type and the icon and name parts by typeid. Taps on the value area and on
 * the revealed right-hand view go to an ItemClickListener. The adapter is also the ItemSlideHelper
 * callback: onAttachedToRecyclerView stores the RecyclerView and installs the helper, which then
 * asks this adapter for each row's slide width and for the row under a touch.
 */
package com.dalranix.second.menred.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.holder.LinkageConditionHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkageConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    /**
     * Must be non-null whenever the list is shown, because getItemCount calls size without a
     * check.
     */
    List<LinkageDetailsResponse.MsgbodyBean.IfListBean> listBeans;

    public void setListBeans(List<LinkageDetailsResponse.MsgbodyBean.IfListBean> listBeans) {
        this.listBeans = listBeans;
        LinkageConditionsAdapter.this.notifyDataSetChanged();
    }

    public List<LinkageDetailsResponse.MsgbodyBean.IfListBean> getData() {
        return listBeans;
    }

    /**
     * Index-based lookup; an out-of-range position throws from List.get.
     */
    public LinkageDetailsResponse.MsgbodyBean.IfListBean getData(int pos) {
        return listBeans.get(pos);
    }


    /**
     * The five operator labels are read once from MyApplication.context. That context must be set
     * before this adapter is built, and later string changes are not reflected.
     */
    public LinkageConditionsAdapter(List<LinkageDetailsResponse.MsgbodyBean.IfListBean> listBeans) {
        this.listBeans = listBeans;

        becomes = MyApplication.context.getString(R.string.becomes);
        equal = MyApplication.context.getString(R.string.equal);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage_conditions, parent, false);
        return new LinkageConditionHolder(inflate);
    }

    /**
     * becomes labels every enumerated condition (dp_type 1). The other four name the operator of
     * numeric conditions (dp_type 2).
     */
    private String becomes;
    private String equal;
    private String moreThan;
    private String lessThan;
    private String notEqualTo;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LinkageConditionHolder holder1 = (LinkageConditionHolder) holder;

        // If the position is out of range or the entry is null, no text or icon is set, so a
        // recycled holder keeps what it showed before. The click handlers below are still bound.
        if (listBeans != null && listBeans.size() > position) {
            LinkageDetailsResponse.MsgbodyBean.IfListBean ifListBean = listBeans.get(position);
            if (ifListBean != null) {

                // Sets ic_all_room for typeid 3 and ic_all_device for typeid 2. Any other typeid
                // leaves the image as it was.
                if (ifListBean.getTypeid() == 3) {
                    holder1.image_head.setImageResource(R.mipmap.ic_all_room);
                } else if (ifListBean.getTypeid() == 2) {
                    holder1.image_head.setImageResource(R.mipmap.ic_all_device);
                }
                String dp_desc = ifListBean.getDp_desc();
                String name = ifListBean.getName();
                String floorname = ifListBean.getFloorname();
                String roomname = ifListBean.getRoomname();

                String operator = ifListBean.getOperator();
                String dp_unit = ifListBean.getDp_unit();
                double data = ifListBean.getData();

                int dp_type = ifListBean.getDp_type();
                // Enumerated value: dp_values and dp_text are parallel JSON arrays. The label at
                // the index whose value equals data, truncated to int, is shown. For example,
                // values [0,1], texts ["Off","On"] and data 1.0 give "On". With no match,
                // text_value is empty.
                if (dp_type == 1) {
                    String dp_text = ifListBean.getDp_text();
                    String dp_values = ifListBean.getDp_values();
                    holder1.text_value.setText("");
                    try {
                        JSONArray jsonArray = new JSONArray(dp_values);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Integer value = (Integer) jsonArray.get(i);
                            int dataInt = (int) data;
                            // Each match overwrites text_value, so when several values equal the
                            // truncated data, the last matching label is shown.
                            if (value == dataInt) {
                                // dp_text is parsed again for each match and read at the same
                                // index. An index missing from it raises a JSONException, which
                                // ends the loop and is only logged.
                                JSONArray jsonArray1 = new JSONArray(dp_text);
                                String text = (String) jsonArray1.get(i);
                                if (text != null) {
                                    if (holder1.text_value != null) {
                                        holder1.text_value.setText(text);
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // When the label found above is exactly the string 600, it is replaced by the
                    // first entry of dp_text. A parse failure here is logged and leaves 600 shown.
                    if (holder1.text_value.getText().toString().equals("600")) {
                        if (dp_text != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(dp_text);
                                if (jsonArray.length() > 0) {
                                    String text = (String) jsonArray.get(0);
                                    if (text != null) {
                                        holder1.text_value.setText(text);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Enumerated conditions always show the becomes label, whatever the operator
                    // field holds.
                    holder1.text_operation.setText(becomes);
                }
                if (dp_type == 2) {
                    // new BigDecimal(double) keeps the exact binary value, and setScale rounds it
                    // half-up to four decimals. For example, data 21.56789 gives 21.5679, while 25
                    // prints as 25.0 because a double is concatenated. The unit goes on a second
                    // line.
                    BigDecimal dp_value_bigDecimal = new BigDecimal(data);
                    double dp_value_double = dp_value_bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    holder1.text_value.setText(dp_value_double + "\n" + dp_unit);

                    // Maps =, >, < and != to their cached labels and uses equal when operator is
                    // null or empty. Any other operator string leaves text_operation as it was.
                    // Rows whose dp_type is neither 1 nor 2 get neither value nor operation text.
                    if (operator != null && !TextUtils.isEmpty(operator)) {
                        if (operator.equals("=")) {
                            holder1.text_operation.setText(equal);
                        }
                        if (operator.equals(">")) {
                            holder1.text_operation.setText(moreThan);
                        }
                        if (operator.equals("<")) {
                            holder1.text_operation.setText(lessThan);
                        }
                        if (operator.equals("!=")) {
                            holder1.text_operation.setText(notEqualTo);
                        }
                    } else {
                        holder1.text_operation.setText(equal);
                    }

                }


                // The device name is dp_desc plus a hyphen, then the device name for typeid 2 or
                // the room name for typeid 3. "Temperature" with room "Kitchen" and typeid 3 gives
                // "Temperature-Kitchen"; a null dp_desc drops the hyphen too.
                StringBuilder text_device_name = new StringBuilder();
                StringBuilder text_location_name = new StringBuilder();
                if (dp_desc != null) {
                    text_device_name.append(dp_desc).append("-");
                }
                if (ifListBean.getTypeid() == 2) {
                    if (name != null) {
                        text_device_name.append(name);
                    }
                } else if (ifListBean.getTypeid() == 3) {
                    if (roomname != null) {
                        text_device_name.append(roomname);
                    }
                }


                // The location is the floor name, followed with no separator by the room name for
                // typeid 2 only, so "1F" and "Kitchen" give "1FKitchen". A typeid 3 row shows only
                // the floor.
                if (floorname != null) {
                    text_location_name.append(floorname);
                }
                if (ifListBean.getTypeid() == 2) {
                    if (roomname != null) {
                        text_location_name.append(roomname);
                    }
                }
                // toString never returns null, so both lines are always written, possibly as empty
                // text.
                if (text_device_name.toString() != null) {
                    holder1.text_device_name.setText(text_device_name.toString());
                }
                if (text_location_name.toString() != null) {
                    holder1.text_location_name.setText(text_location_name.toString().trim());
                }

            }
        }

        // Both handlers capture the bound position and read itemClickListener at tap time.
        // setItemclick can come after binding but must come before the first tap.
        holder1.view_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder1.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onRightDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return listBeans.size();
    }


    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;

    /**
     * Keeps the RecyclerView for the callback methods below and registers a new slide helper with
     * this adapter as its callback. onDetachedFromRecyclerView removes that helper again.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), LinkageConditionsAdapter.this);
        mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }


    /**
     * The slide distance is the raw layout width of the second child when the row root is a
     * LinearLayout with exactly two children. That child needs a fixed width, since MATCH_PARENT
     * and WRAP_CONTENT come back as negative constants. Any other row shape gives 0.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup vg = (ViewGroup) holder.itemView;
            if (vg.getChildCount() == 2) {
                return vg.getChildAt(1).getLayoutParams().width;
            }
        }

        return 0;
    }

    /**
     * Both lookups go through mRecyclerView, which is set only once the adapter has been attached.
     */
    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private ItemClickListener itemClickListener;

    public void setItemclick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
