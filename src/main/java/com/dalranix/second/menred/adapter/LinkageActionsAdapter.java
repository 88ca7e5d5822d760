/*
 * Binds the "then" actions of a linkage to swipeable RecyclerView rows, choosing the icon and the
 * four text fields by typeid: 1 app push message, 2 device control, 3 scene, 4 broadcast message.
 * For device rows the private set* helpers each write one part of the holder: name, delay, value,
 * icon and location. The adapter is also the ItemSlideHelper callback; attaching to a RecyclerView
 * stores it and registers a slide helper as an item touch listener, which calls getHorizontalRange
 * to learn how far a row slides to uncover its right-hand view. Clicks on the value area and on
 * that right-hand view go to the ItemClickListener set through setItemclick.
 */
package com.dalranix.second.menred.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.RuoQiMessage;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.holder.LinkageActionHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class LinkageActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    private ItemClickListener itemClickListener;
    /**
     * Shared by reference with the caller and never null-checked, so getItemCount, getData(int)
     * and onBindViewHolder all need it to be non-null.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> datas;
    private String TAG = "LinkageActionsAdapter";
    private Gson gson;
    private String appPushMessage;
    private String immediately;
    private String carriedOut;
    private String timeDelay;
    private String second;
    private String minute;
    private String parseException;
    private String ruoqiNewsBroadcast;
    private String unknownFloor;
    private String unknownRoom;
    private String unknownDevice;


    /**
     * All labels are read once here from MyApplication.context, which must exist before the
     * adapter is created.
     */
    public LinkageActionsAdapter(List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> datas) {
        gson = new Gson();
        this.datas = datas;
        appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
        immediately = MyApplication.context.getString(R.string.immediately);
        carriedOut = MyApplication.context.getString(R.string.carriedOut);
        timeDelay = MyApplication.context.getString(R.string.timeDelay);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        parseException = MyApplication.context.getString(R.string.parseException);
        ruoqiNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        unknownFloor = MyApplication.context.getString(R.string.unknownFloor);
        unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    public List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> getData() {
        return datas;
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter for the rows to rebind.
     */
    public void setDatas(List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> datas) {
        this.datas = datas;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1.
     */
    public LinkageDetailsResponse.MsgbodyBean.ThenListBean getData(int position) {
        return datas.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the RecyclerView's layout
        // params without adding the view twice.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage_actions, parent, false);
        return new LinkageActionHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = datas.get(position);
        // Serializes the whole action to JSON and logs it at error level on every bind.
        Log.e(TAG,gson.toJson(thenListBean));
        LinkageActionHolder holder = ((LinkageActionHolder) viewHolder);
        // A typeid other than 1 to 4 sets no text or image, so a recycled holder keeps what its
        // previous row showed.
        int typeid = thenListBean.getTypeid();
        String appmessage = thenListBean.getAppmessage();
        thenListBean.getFloorname();
        thenListBean.getRoomname();
        thenListBean.getDp_desc();
        String name = thenListBean.getName();
        int timeout = thenListBean.getTimeout();
        thenListBean.getDp_text();
        thenListBean.getDp_values();
        thenListBean.getData();
        //app推送,设备控制,场景设置,若琪音响播放
        if (typeid == 1) {
            holder.image_head.setImageResource(R.mipmap.ic_system_message);
            holder.text_device_name.setText(appPushMessage);
            // The unused fields are cleared because holders are recycled; otherwise a reused
            // holder would still show another row's location and operation.
            holder.text_location_name.setText("");
            holder.text_operation.setText("");
            holder.text_value.setText(appmessage);
        } else if (typeid == 2) {
            //设备控制
            setDeviceName(holder, thenListBean);
            // The device helpers write separate views (name, operation, value, image, location),
            // so their order does not change the result.
            setDeviceDelayTime(holder, thenListBean);
            setDeviceAction(holder, thenListBean);
            setDeviceImage(holder, thenListBean);
            setLocationText(holder, thenListBean);
        } else if (typeid == 3) {
            //场景
            holder.text_device_name.setText(name);
            // A negative timeout matches neither branch, leaving the image, location, operation
            // and value from any previous binding.
            if ((timeout == 0)) {
                holder.image_head.setImageResource(R.mipmap.ic_all_scenario);
                holder.text_location_name.setText("");
                holder.text_operation.setText(immediately);
                holder.text_value.setText(carriedOut);
            }
            if (timeout > 0) {
                holder.image_head.setImageResource(R.mipmap.ic_all_scenario);
                holder.text_location_name.setText("");
                holder.text_value.setText(carriedOut);
                // Scene delays under 60 are shown in seconds. Exact values from 60 to 300 in
                // steps of 60 are listed one by one. Any other value, such as 90, is shown as
                // whole minutes, as a device row shows 90 as 1 minute.
                if (timeout < 60) {
                    holder.text_operation.setText(timeDelay + timeout + second);
                } else if (timeout == 60) {
                    holder.text_operation.setText(timeDelay + "1" + minute);
                } else if (timeout == 120) {
                    holder.text_operation.setText(timeDelay + "2" + minute);
                } else if (timeout == 180) {
                    holder.text_operation.setText(timeDelay + "3" + minute);
                } else if (timeout == 240) {
                    holder.text_operation.setText(timeDelay + "4" + minute);
                } else if (timeout == 300) {
                    holder.text_operation.setText(timeDelay + "5" + minute);
                } else {
                    // Example: a timeout of 150 gives 150 / 60 = 2 by integer division, so the row
                    // shows timeDelay + 2 + minute.
                    holder.text_operation.setText(timeDelay + (timeout / 60) + minute);
                }
            }
        } else if (typeid == 4) {
            holder.image_head.setImageResource(R.mipmap.ic_system_message);
            holder.text_device_name.setText(ruoqiNewsBroadcast);
            holder.text_location_name.setText("");
            holder.text_operation.setText("");
            //若琪音响播放
            holder.text_value.setText("");
            try {
                // appmessage holds JSON for a RuoQiMessage. On a parse failure a toast is
                // shown and text_value stays empty, as it does for a null result.
                RuoQiMessage ruoQiMessage = gson.fromJson(appmessage, RuoQiMessage.class);
                if (ruoQiMessage != null) {
                    holder.text_value.setText(ruoQiMessage.getMessage());
                }
            } catch (Exception e) {
                Toast.makeText(MyApplication.context, parseException, Toast.LENGTH_LONG).show();
            }
        }

        // Both listeners are set again on every bind and capture the bound position, so after the
        // data changes rows must be rebound for clicks to report current indexes;
        // itemClickListener must be set before a click.
        holder.view_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onRightDeleteClick(position);
            }
        });
    }


    /**
     * Floor and room are joined without a separator; when one is null the matching unknown label
     * stands in, and when both are null nothing is written, so a recycled holder keeps its old
     * location text.
     */
    private void setLocationText(LinkageActionHolder holder, LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null && holder != null) {
            String floorname = thenListBean.getFloorname();
            String roomname = thenListBean.getRoomname();
            if (floorname != null && roomname != null) {
                holder.text_location_name.setText(floorname + roomname);
            } else if (floorname != null) {
                holder.text_location_name.setText(floorname + unknownRoom);
            } else if (roomname != null) {
                holder.text_location_name.setText(unknownFloor + roomname);
            }
        }
    }

    /**
     * Every device row gets the same generic icon; the bean is not consulted.
     */
    private void setDeviceImage(LinkageActionHolder holder, LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        holder.image_head.setImageResource(R.mipmap.ic_all_device);
    }

    /**
     * dp_type 1 means the value is looked up in two parallel JSON arrays: dp_values holds the
     * numbers and dp_text their labels. Example: dp_values [0,1], dp_text ["Off","On"] and data 1
     * show "On", followed by dp_unit when it is non-null. A value missing from the map is shown as
     * its number, and malformed JSON prints a stack trace and clears the value text.
     */
    private void setDeviceAction(LinkageActionHolder holder, LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            int dp_type = thenListBean.getDp_type();
            if (dp_type == 1) {
                try {
                    String dp_text = thenListBean.getDp_text();
                    String dp_values = thenListBean.getDp_values();
                    int operationValue = (int) thenListBean.getData();
                    String dp_unit = thenListBean.getDp_unit();
                    JSONArray jsonArray1 = null;
                    jsonArray1 = new JSONArray(dp_values);
                    JSONArray jsonArray2 = new JSONArray(dp_text);
                    HashMap<Integer,String> map = new HashMap<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // optInt gives 0 for a missing or non-numeric entry and optString gives ""
                        // when dp_text is shorter; on duplicate values the later label wins
                        // because put overwrites.
                        int optInt = jsonArray1.optInt(i);
                        String optString = jsonArray2.optString(i);
                        map.put(optInt,optString);
                    }
                    try {
                        String textStr = map.containsKey(operationValue) ? map.get(operationValue) : String.valueOf(operationValue);
                        if (dp_unit != null) {
                            holder.text_value.setText(textStr + dp_unit);
                        } else {
                            holder.text_value.setText(textStr);
                        }
                    }catch (Exception e){

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.text_value.setText("");
                }
            } else {
                //isActionValueDp
                int operationValue = (int) thenListBean.getData();
                String dp_unit = thenListBean.getDp_unit();
                if (dp_unit != null) {
                    holder.text_value.setText(String.valueOf(operationValue) + dp_unit);
                } else {
                    holder.text_value.setText(String.valueOf(operationValue));
                }
            }
        }
    }


    /**
     * 0 shows the immediate label, values below 60 are shown in seconds, and larger values in
     * whole minutes by integer division, e.g. 150 shows 2 minutes; a negative timeout also takes
     * the seconds branch.
     */
    private void setDeviceDelayTime(LinkageActionHolder holder, LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            int timeout = thenListBean.getTimeout();
            if (timeout == 0) {
                //立即执行
                holder.text_operation.setText(immediately);
            } else {
                if (timeout < 60) {
                    holder.text_operation.setText(timeDelay + timeout + second);
                } else {
                    int i = timeout / 60;
                    holder.text_operation.setText(timeDelay + i + minute);
                }
            }
        }
    }


    /**
     * With both present the row reads dp_desc + "-" + name; a lone value is shown as is, and the
     * unknownDevice label is used only when both are null.
     */
    private void setDeviceName(LinkageActionHolder holder, LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            String dp_desc = thenListBean.getDp_desc();
            String name = thenListBean.getName();
            if (dp_desc != null && name != null) {
                holder.text_device_name.setText(dp_desc + "-" + name);
            } else if (name != null) {
                holder.text_device_name.setText(name);
            } else if (dp_desc != null) {
                holder.text_device_name.setText(dp_desc);
            } else {
                holder.text_device_name.setText(unknownDevice);
            }
        }
    }

    public void setItemclick(ItemClickListener itemClickListene) {
        this.itemClickListener = itemClickListene;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
            return 0;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // mRecyclerView is only set in onAttachedToRecyclerView, so these callbacks work only
        // while the adapter is attached.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Each attach creates a new helper bound to this adapter as its callback.
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The helper is removed and cleared so a later detach does not remove it again;
        // mRecyclerView keeps its old reference.
        if (mItemSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mItemSlideHelper);
            mItemSlideHelper = null;
        }
    }

}
