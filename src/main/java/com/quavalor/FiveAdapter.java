/*
 * Binds a list of device and scene records to a grid of view holders whose type depends only on
 * position. Positions 0 and 9 get plain holders left blank, and the other positions up to 25 get a
 * SecondViewHolder filled with a name, an icon and a click handler. Each bind first counts Empty
 * records in slots 1 to 8 and tells the BoxStateListener to show its box when all eight are Empty,
 * or to hide it otherwise. Clicks go back through GotoActivityListener, which opens a scene or a
 * device screen depending on the record's device_type string.
 */
package com.quavalor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

public class FiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     /**
      * Backing records; each element is cast to HistoryEquipmentDatabase on bind and in
      * getEmptyCount, so any other type throws ClassCastException. getEmptyCount reads indexes 1
      * through 8, so the list needs at least nine entries before the first bind.
      */
     List<Object> dataList = null;
     /**
      * Receives navigation requests from item clicks; onClick uses it without a null check.
      */
     GotoActivityListener gotoActivityListener = null;
     /**
      * Called on every bind with no null check, so the constructor must receive a non-null
      * listener.
      */
     BoxStateListener boxStateListener = null;

     public List<Object> getDataList() {
          return dataList;
     }

     /**
      * Swaps the reference only; nothing here notifies the RecyclerView, so the caller must
      * request a refresh before the new records show.
      */
     public void setDataList(List<Object> dataList) {
          this.dataList = dataList;
     }

     public FiveAdapter(List<Object> dataList, BoxStateListener boxStateListener,GotoActivityListener gotoActivityListener) {
          this.dataList = dataList;
          this.boxStateListener = boxStateListener;
          this.gotoActivityListener = gotoActivityListener;
     }

     /**
      * Chooses a layout from the type produced by getItemViewType: types 2 to 5 each inflate an
      * item layout into a SecondViewHolder, while 1 and 6 inflate layouts into a FirstViewHolder
      * that onBindViewHolder never fills. Types 4 and 5 inflate the same layout and differ only by
      * type number, so RecyclerView keeps separate recycling pools for them.
      */
     @NonNull
     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          RecyclerView.ViewHolder viewHolder = null;
          View first_item_view = null;
          View second_item_view = null;
          View third_item_view = null;
          View fourth_item_view = null;
          View five_item_view = null;

          LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

          int height = DisplayUtil.dip2px(MyApplication.context, 45f);
          int width = DisplayUtil.dip2px(MyApplication.context, 80f) * 5 / 4;
          int layout_scene_parent_height = DisplayUtil.dip2px(MyApplication.context, 121f);
          int space = (DisplayUtil.getScreenWidth() - width * 4) / 5;
          int marginLeft = DisplayUtil.getScreenWidth() / 4;
          int marginTop = DisplayUtil.getScreenWidth() / 4;
          int marginRight = DisplayUtil.getScreenWidth() / 4;
          int marginBottom = 0;
          if (height > width) {
               marginBottom = DisplayUtil.dip2px(MyApplication.context, 121f);
          }

          switch (viewType) {
               case 1:
                    first_item_view = layoutInflater.inflate(R.layout.first_item_layout, parent, false);
                    viewHolder = new FirstViewHolder(first_item_view);
                    break;
               case 2:
                    five_item_view = layoutInflater.inflate(R.layout.five_item_layout, parent, false);
                    viewHolder = new SecondViewHolder(five_item_view);
                    break;
               case 3:
                    fourth_item_view = layoutInflater.inflate(R.layout.fourth_item_layout, parent, false);
                    viewHolder = new SecondViewHolder(fourth_item_view);
                    break;
               case 4:
                    second_item_view = layoutInflater.inflate(R.layout.second_item_layout, parent, false);
                    viewHolder = new SecondViewHolder(second_item_view);
                    break;
               case 5:
                    second_item_view = layoutInflater.inflate(R.layout.second_item_layout, parent, false);
                    viewHolder = new SecondViewHolder(second_item_view);
                    break;
               case 6:
                    third_item_view = layoutInflater.inflate(R.layout.third_item_layout, parent, false);
                    viewHolder = new FirstViewHolder(third_item_view);
                    break;
          }
          return viewHolder;
     }

     /**
      * Runs for every newly shown or rebound position, so the empty-slot count and the listener
      * call repeat on each scroll. The position's record is then read whatever its type, even for
      * types 1 and 6, where nothing is drawn from it.
      */
     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
          // Eight is the highest count getEmptyCount can return, so the box appears only when
          // every slot from 1 to 8 is Empty; for example, one real device in slot 3 gives 7 and
          // hides it.
          if (getEmptyCount() == 8){
               boxStateListener.showBox();
          }else {
               boxStateListener.hideBox();
          }



          // The record is read before the type check, so positions 0 and 9 must also hold
          // HistoryEquipmentDatabase records.
          HistoryEquipmentDatabase historyEquipmentDatabase = (HistoryEquipmentDatabase) dataList.get(position);
          int device_id = historyEquipmentDatabase.getDevice_id();
          int protocol_id = historyEquipmentDatabase.getProtocol_id();
          String device_name = historyEquipmentDatabase.getDevice_name();
          String sos = historyEquipmentDatabase.getSos();
          int icon = historyEquipmentDatabase.getIcon();
          String device_type = historyEquipmentDatabase.getDevice_type();

          // The type comes from position alone, so positions 0 and 9 are left blank here no matter
          // what record sits there.
          int viewType = getItemViewType(position);

          switch (viewType) {
               case 1:
                    break;
               // Types 2 to 5 bind identically and differ only in the layout inflated for them.
               // Both setData and setListener run on every bind because a recycled holder still
               // carries the visibility, icon and click handler of the record it showed last.
               case 2: {
                    SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
                    setData(secondViewHolder, protocol_id, device_name, icon, device_type, sos);
                    setListener(secondViewHolder, device_type, device_id, protocol_id);
                    break;
               }
               case 3: {
                    SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
                    setData(secondViewHolder, protocol_id, device_name, icon, device_type, sos);
                    setListener(secondViewHolder, device_type, device_id, protocol_id);
                    break;
               }
               case 4: {
                    SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
                    setData(secondViewHolder, protocol_id, device_name, icon, device_type, sos);
                    setListener(secondViewHolder, device_type, device_id, protocol_id);
                    break;
               }
               case 5: {
                    SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
                    setData(secondViewHolder, protocol_id, device_name, icon, device_type, sos);
                    setListener(secondViewHolder, device_type, device_id, protocol_id);
                    break;
               }
               case 6:
                    break;
          }

     }

     /**
      * Replaces the holder's click handler on each bind, capturing this record's type, id and
      * protocol. On click, Empty does nothing, scene calls openScene with only the id, each listed
      * device type calls gotoDevice with all three values, and any other string shows a short
      * toast and opens nothing. Matching is exact and case-sensitive, so "Scene" would fall
      * through to the toast, and a null device_type throws when clicked.
      */
     private void setListener(SecondViewHolder secondViewHolder, String device_type, int device_id, int protocol_id) {

          secondViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (device_type.equals("Empty")) {
                         //do nothing
                    } else if (device_type.equals("scene")) {
                         gotoActivityListener.openScene(device_id);
                    } else if (device_type.equals("aricondition")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("heating")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("freshair")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("lighting")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("curtain")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("smartlock")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("multimedia")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("airsensor")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("security")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("dehumi")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("heatpump")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("acb")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("mrdqlg")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("mrdqlgroom")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("cinema")) {
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else if (device_type.equals("sensor")) {
                         // sensor is routed to gotoDevice here but has no branch of its own in
                         // setData, so it is drawn with the fallback image.
                         gotoActivityListener.gotoDevice(device_id, protocol_id, device_type);
                    } else {
                         Toast.makeText(MyApplication.context, "未知类型设备", Toast.LENGTH_SHORT).show();
                    }
               }
          });

     }

     /**
      * Sets visibility, name and icon from the record's type. The SOS marker is hidden first so
      * that a recycled holder that last showed an SOS scene does not keep it. Every non-Empty
      * branch sets the item VISIBLE again because a holder last used for an Empty record was set
      * GONE.
      */
     private void setData(SecondViewHolder secondViewHolder, int protocol_id, String device_name, int icon, String device_type, String sos) {
          secondViewHolder.image_sos.setVisibility(View.GONE);

          // An Empty record keeps its position in the list, but its view is GONE, so nothing is
          // drawn there; the name and icon are left as they were.
          if (device_type.equals("Empty")) {
               secondViewHolder.itemView.setVisibility(View.GONE);
          } else if (device_type.equals("scene")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               // Scenes take their picture from the record's icon code rather than from the type;
               // see setSceneImage.
               setSceneName(device_name, secondViewHolder);
               setSceneImage(icon, secondViewHolder);
               // Null and empty sos both count as not set; values such as "EN" or "on" also leave
               // the marker hidden, since only the exact lowercase "en" matches.
               if (!TextUtils.isEmpty(sos)) {
                    if (sos.equals("en")){
                         secondViewHolder.image_sos.setVisibility(View.VISIBLE);
                    }else {
                         secondViewHolder.image_sos.setVisibility(View.GONE);
                    }
               }else {
                    secondViewHolder.image_sos.setVisibility(View.GONE);
               }
          } else if (device_type.equals("aricondition")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               // Protocol 6 replaces the type's icon with the history_device_428 image, here and
               // in the heating and fresh-air branches; any other protocol gets the type's own
               // image.
               if (protocol_id == 6) {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_428);
               } else {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_air_condition);
               }
          } else if (device_type.equals("heating")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               if (protocol_id == 6) {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_428);
               } else {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_heating);
               }
          } else if (device_type.equals("freshair")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               if (protocol_id == 6) {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_428);
               } else {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_fresh_air);
               }
          } else if (device_type.equals("lighting")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_lighting);
          } else if (device_type.equals("curtain")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_curtain);
          } else if (device_type.equals("smartlock")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_lock);
          } else if (device_type.equals("multimedia")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               // Protocol 702 picks a separate multimedia image; every other protocol gets the
               // music icon.
               if (protocol_id == 702) {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_sheng_bi_ke);
               } else {
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_music);
               }
          } else if (device_type.equals("airsensor")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_air_sensor);
          } else if (device_type.equals("security")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_security);
          } else if (device_type.equals("dehumi")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_dehumi);
          } else if (device_type.equals("heatpump")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_heatpump);
          } else if (device_type.equals("acb")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.ic_air_switch_type);
          } else if (device_type.equals("mrdqlg")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_mrdqlg_center);
          } else if (device_type.equals("mrdqlgroom")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_mrdqlg_room);
          } else if (device_type.equals("cinema")) {
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_cinem);
          } else {
               // Fallback for any type not matched above, including sensor and unknown strings:
               // the item is shown with its name and a generic image.
               secondViewHolder.itemView.setVisibility(View.VISIBLE);
               setDeviceName(device_name, secondViewHolder);
               secondViewHolder.image.setImageResource(R.mipmap.history_device_air_switch);
          }

     }

     private void setDeviceName(String device_name, SecondViewHolder secondViewHolder) {
          secondViewHolder.name.setText(device_name);
     }

     /**
      * Maps scene icon codes 1000 to 1007 onto their matching images one to one; any other code,
      * such as 0 or 1008, falls back to the 1000 image, so a scene always shows some picture.
      */
     private void setSceneImage(int icon, SecondViewHolder secondViewHolder) {
          switch (icon) {
               case 1000:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1000);
                    break;
               case 1001:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1001);

                    break;
               case 1002:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1002);
                    break;
               case 1003:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1003);

                    break;
               case 1004:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1004);

                    break;
               case 1005:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1005);
                    break;
               case 1006:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1006);
                    break;
               case 1007:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1007);
                    break;
               default:
                    secondViewHolder.image.setImageResource(R.mipmap.history_device_1000);
                    break;
          }
     }

     private void setSceneName(String scene_name, SecondViewHolder secondViewHolder) {
          secondViewHolder.name.setText(scene_name);
     }

     /**
      * Counts every record, Empty ones included, since Empty entries still occupy a position and
      * are hidden only in setData.
      */
     @Override
     public int getItemCount() {
          return dataList.size();
     }

     /**
      * Counts Empty records at indexes 1 to 8 inclusive, skipping index 0, so the result runs from
      * 0 to 8. The loop reads fixed indexes, so a list of fewer than nine records throws
      * IndexOutOfBoundsException, and a null device_type throws on equals.
      */
     public int getEmptyCount() {
          int empty_count = 0;
          for (int i = 1; i < 9; i++) {
               HistoryEquipmentDatabase historyEquipmentDatabase = (HistoryEquipmentDatabase) dataList.get(i);
               if (historyEquipmentDatabase.getDevice_type().equals("Empty")) {
                    empty_count++;
               }
          }
          return empty_count;
     }

     /**
      * Total horizontal spacing of 30dp in pixels, returned as a float so that getItemWidth
      * divides without rounding first.
      */
     public float getSpace() {
          return DisplayUtil.dip2px(MyApplication.context, 30);
     }

     /**
      * Splits the screen width left after spacing into four columns and truncates the result. For
      * example, a screen 1080 px wide where 30dp is 90 px gives (1080 - 90) / 4 = 247.5, returned
      * as 247.
      */
     public int getItemWidth() {
          return (int) ((MyApplication.context.getResources().getDisplayMetrics().widthPixels - getSpace()) / 4);
     }

     /**
      * 111dp in pixels; the float cast in between leaves the int value unchanged.
      */
     public int getItemBottomTextHeight() {
          return (int) (float) DisplayUtil.dip2px(MyApplication.context, 111f);
     }

     /**
      * Position alone picks the type. Position 0 gives 1 and position 9 gives 6; positions 1 to 8
      * and 10 to 25 run in groups of four that cycle through 2, 3, 4 and 5, so position 14 gives 2
      * and position 17 gives 5. Any position past 25 returns 7.
      */
     @Override
     public int getItemViewType(int position) {
          if (position == 0) {
               return 1;
          } else if (position == 1) {
               return 2;
          } else if (position == 2) {
               return 3;
          } else if (position == 3) {
               return 4;
          } else if (position == 4) {
               return 5;
          } else if (position == 5) {
               return 2;
          } else if (position == 6) {
               return 3;
          } else if (position == 7) {
               return 4;
          } else if (position == 8) {
               return 5;
          } else if (position == 9) {
               return 6;
          } else if (position == 10) {
               return 2;
          } else if (position == 11) {
               return 3;
          } else if (position == 12) {
               return 4;
          } else if (position == 13) {
               return 5;
          } else if (position == 14) {
               return 2;
          } else if (position == 15) {
               return 3;
          } else if (position == 16) {
               return 4;
          } else if (position == 17) {
               return 5;
          } else if (position == 18) {
               return 2;
          } else if (position == 19) {
               return 3;
          } else if (position == 20) {
               return 4;
          } else if (position == 21) {
               return 5;
          } else if (position == 22) {
               return 2;
          } else if (position == 23) {
               return 3;
          } else if (position == 24) {
               return 4;
          } else if (position == 25) {
               return 5;
          } else {
               return 7;
          }
     }

     /**
      * Navigation targets for item clicks: openScene receives only the record's device_id, while
      * gotoDevice receives the id, the protocol and the type string unchanged.
      */
     public interface GotoActivityListener{
          void openScene(int device_id);
          void gotoDevice(int device_id, int protocol_id, String device_type);
     }
}
