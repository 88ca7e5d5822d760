/*
 * Binds the conditions of a linkage into swipe-to-delete rows. Each row shows a device label, its
 * location, an operator word and the compared value, all read from an IfListBean. setListBeans
 * loads the list and the operator words together, then redraws. onAttachedToRecyclerView registers
 * an ItemSlideHelperjz with this adapter as its callback, and the helper calls back through
 * getHorizontalRange, getChildViewHolder and findTargetView. Taps on the value area and on the
 * right-hand delete view go to the listener set by setItemclick, carrying the bound position.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkageConditionsAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {

    /**
     * Operator words shown for "=", ">", "<" and "!=". They are loaded only in setListBeans, so
     * that call must come before rows with an operator are bound.
     */
    private String becomes;
    private String moreThan;
    private String lessThan;
    private String notEqualTo;



    public void setListBeans(List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> listBeans) {
        this.listBeans = listBeans;
        becomes = MyApplication.context.getString(R.string.becomes);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
        notifyDataSetChanged();
    }

    /**
     * Backing list. getItemCount reads its size directly, so it must be non-null while the adapter
     * is attached.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> listBeans;

    public LinkageConditionsAdapterjz(List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> getData() {
        return listBeans;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does.
     */
    public LinkageDetailsResponsejz.MsgbodyBean.IfListBean getData(int position) {
        return listBeans.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage_conditions, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = ((MyViewHolder) holder);
        // A position beyond the list leaves the row's texts as the recycled holder had them, but
        // the click listeners below are still set.
        if (listBeans != null && listBeans.size() > position) {
            LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean = listBeans.get(position);
            if (ifListBean != null) {
                String dp_desc = ifListBean.getDp_desc();
                String name = ifListBean.getName();
                String floorname = ifListBean.getFloorname();
                String roomname = ifListBean.getRoomname();
                String operator = ifListBean.getOperator();
                String dp_unit = ifListBean.getDp_unit();

                // The condition's threshold. dp_type decides how it is shown: 1 looks up a label,
                // 2 prints the number with its unit, and any other type leaves text_value
                // untouched.
                double aDouble = ifListBean.getData();
                int dp_type = ifListBean.getDp_type();
                if (dp_type == 1) {
                    String dp_text = ifListBean.getDp_text();
                    String dp_values = ifListBean.getDp_values();
                    // Cleared first so a recycled row never keeps the previous condition's label
                    // when no value matches.
                    viewHolder.text_value.setText("");
                    try {
                        // dp_values and dp_text are parallel JSON arrays, so the label at index j
                        // belongs to the value at index j. A parse failure leaves text_value
                        // empty.
                        JSONArray dp_values_jsonArray = new JSONArray(dp_values);
                        for (int j = 0; j < dp_values_jsonArray.length(); j++) {
                            // Both sides are compared as ints, so the double is truncated: data
                            // 1.7 matches the value 1. The loop does not stop at a match, so when
                            // a value repeats, the label at the last matching index is shown;
                            // values [0,1,1] with texts ["a","b","c"] and data 1 give "c".
                            int integer = (int) dp_values_jsonArray.get(j);
                            if (integer == (int) aDouble) {
                                JSONArray dp_text_jsonArray = new JSONArray(dp_text);
                                String textName = (String) dp_text_jsonArray.get(j);
                                if (textName != null && viewHolder.text_value != null) {
                                    viewHolder.text_value.setText(textName);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // If the label found is exactly the text "600", the first entry of dp_text is
                    // shown instead. A parse failure here is only logged.
                    if (viewHolder.text_value.getText().toString().equals("600") && dp_text != null) {
                        try {
                            JSONArray dp_text_jsonArray = new JSONArray(dp_text);
                            if (dp_text_jsonArray.length() > 0) {
                                String name_want = (String) dp_text_jsonArray.get(0);
                                if (name_want != null) {
                                    viewHolder.text_value.setText(name_want);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (dp_type == 2) {
                    // new BigDecimal(double) takes the exact binary value, then rounds HALF_UP to
                    // four places: 23.45678 becomes 23.4568. Because the result goes back to a
                    // double, 25 prints as "25.0". The unit goes on a second line.
                    BigDecimal dp_data = new BigDecimal(aDouble);
                    double v1 = dp_data.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    viewHolder.text_value.setText(v1 + "\n" + dp_unit);

                }
                // The device label is "dp_desc-name", or just name when dp_desc is null. The
                // location joins the floor and room names with no separator and is trimmed.
                StringBuilder linkageName = new StringBuilder();
                StringBuilder locationName = new StringBuilder();
                if (dp_desc != null) {
                    linkageName.append(dp_desc);
                    linkageName.append("-");
                }
                if (name != null) {
                    linkageName.append(name);
                }
                if (floorname != null) {
                    locationName.append(floorname);
                }
                if (roomname != null) {
                    locationName.append(roomname);
                }
                if (linkageName.toString() != null) {
                    viewHolder.text_device_name.setText(linkageName.toString());
                }
                if (locationName.toString() != null) {
                    viewHolder.text_location_name.setText(locationName.toString().trim());
                }
                // Only these four operators are mapped. Any other value, or null, leaves
                // text_operation as the recycled row last showed it.
                if (operator != null) {
                    if (operator.equals("=")) {
                        viewHolder.text_operation.setText(becomes);
                    }

                    if (operator.equals(">")) {
                        viewHolder.text_operation.setText(moreThan);
                    }

                    if (operator.equals("<")) {
                        viewHolder.text_operation.setText(lessThan);
                    }
                    if (operator.equals("!=")) {
                        viewHolder.text_operation.setText(notEqualTo);
                    }
                }

            }

        }


        // Both handlers use the position captured at bind time and call itemClickListener
        // directly, so setItemclick must be called before the first tap.
        viewHolder.view_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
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


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Kept for getChildViewHolder and findTargetView, which therefore work only after the
        // adapter is attached.
        mRecyclerView = recyclerView;
        //初始化滑动帮助类
        ItemSlideHelperjz mHelperCallback = new ItemSlideHelperjz(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mHelperCallback);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Tells the slide helper how far a row may be dragged: the declared layout width of the
        // second child. Rows that are not a LinearLayout with exactly two children return 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            //item 由内容布局和删除按钮两部分构成
            if (viewGroup.getChildCount() == 2) {
                //这里应该对应Delete 删除按钮
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the row under the touch point in RecyclerView coordinates, or null when the
        // point hits no row.
        return mRecyclerView.findChildViewUnder(x, y);
    }


    private ItemClickListenerjz itemClickListener;

    public void setItemclick(ItemClickListenerjz itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView text_device_name;
        TextView text_location_name;
        TextView text_operation;
        TextView text_value;
        View view_value;
        View item_right;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            text_device_name = itemView.findViewById(R.id.text_device_name);
            text_location_name = itemView.findViewById(R.id.text_location_name);
            text_operation = itemView.findViewById(R.id.text_operation);
            text_value = itemView.findViewById(R.id.text_value);
            view_value = itemView.findViewById(R.id.view_value);
            item_right = itemView.findViewById(R.id.item_right);
        }
    }

    private RecyclerView mRecyclerView;

}
