/*
 * Renders one icon per TopTypeData entry in a RecyclerView, picking for each a highlighted or a
 * plain drawable from the entry's type string and its selected flag. The list is held by reference
 * and read at bind time, so replacing it through the setter or mutating it takes effect only once
 * the RecyclerView rebinds. Taps are wired only on entries that are not selected. Each tap hands
 * the TopTypeAdapterListener the bound position, the icon's screen coordinates and its width.
 */
package com.dalranix.second.menred.adapter.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapterdata.TopTypeData;
import com.dalranix.second.menred.listener.TopTypeAdapterListener;

import java.util.List;

public class TopTypeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; its size drives getItemCount and each element is read
     * again whenever a row is bound.
     */
    List<TopTypeData> topTypeDataList ;
    /**
     * Receives taps on unselected icons; it is called from the click handler set in
     * onBindViewHolder.
     */
    TopTypeAdapterListener topTypeAdapterListener;

    public List<TopTypeData> getTopTypeDataList() {
        return topTypeDataList;
    }

    /**
     * Only swaps the reference; nothing is notified here, so the caller must trigger a notify call
     * for the RecyclerView to redraw with the new list.
     */
    public void setTopTypeDataList(List<TopTypeData> topTypeDataList) {
        this.topTypeDataList = topTypeDataList;
    }

    public TopTypeAdapter3(List<TopTypeData> topTypeDataList, TopTypeAdapterListener topTypeAdapterListener  ) {
        this.topTypeDataList=topTypeDataList;
        this.topTypeAdapterListener=topTypeAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image3,parent,false);
        TopTypeAdapterViewHolder topTypeAdapterViewHolder=new TopTypeAdapterViewHolder(view);
        return topTypeAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,   int position) {
        TopTypeAdapterViewHolder  topTypeAdapterViewHolder=(TopTypeAdapterViewHolder) holder;
        // position comes from RecyclerView and lies within 0 to getItemCount() minus one for the
        // current list.
        TopTypeData data=topTypeDataList.get(position);
        // Trimmed so a value like " heating " still matches the exact-case comparisons below.
        String type= data.getType().trim();
        boolean isSelect =data.isSelect();
        // The same type maps to two drawables: this branch uses the selected set and the else
        // branch the unselected one, e.g. "heating" with isSelect true shows ic_di_nuan_lan and
        // with false ic_di_nuan_bai.
        if (isSelect) {
            if (type.equals("aricondition")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_kong_tiao_lan);

            } else if (type.equals("heating")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_di_nuan_lan);

            } else if (type.equals("freshair")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_xin_feng_lan);

            } else if (type.equals("lighting")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_deng_guang_lan);

            } else if (type.equals("curtain")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_chuang_lian_lan);

            } else if (type.equals("smartlock")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_men_suo_lan);

            } else if (type.equals("multimedia")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_yin_yue_lan);
            } else if (type.equals("airsensor")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_air_box_lan);
            } else if (type.equals("security")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_an_fang_lan);
            }
            else if (type.equals("dehumi")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_chu_shi_lan);


            }
            else if (type.equals("heatpump")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.heat_pump_select);

            }
            else if (type.equals("acb")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_air_switch_blue_top_type);


            }
            else if (type.equals("mrdqlg")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_center_blue_top_type);


            }else if (type.equals("mrdqlgroom")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_room_blue_top_type);


            }else if (type.equals("cinema")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);


            }else if (type.equals("sensor")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_sensor_device_lan);


            }
            // A recycled holder may still carry a listener from an earlier unselected bind, so it
            // is cleared explicitly to keep the selected icon from reporting taps.
            topTypeAdapterViewHolder.imageView.setOnClickListener(null);




        } else {
            if (type.equals("aricondition")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_kong_tiao_bai);

            } else if (type.equals("heating")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_di_nuan_bai);

            } else if (type.equals("freshair")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_xin_feng_bai);

            } else if (type.equals("lighting")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_deng_guang_bai);

            } else if (type.equals("curtain")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_chuang_lian_bai);

            } else if (type.equals("smartlock")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_men_suo_bai);

            } else if (type.equals("multimedia")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_yin_yue_bai);
            } else if (type.equals("airsensor")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_air_box_bai);
            } else if (type.equals("security")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_an_fang_bai);
            }
            else if (type.equals("dehumi")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_chu_shi_bai);


            } else if (type.equals("heatpump")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.heat_pump_unselect);

            }
            else if (type.equals("acb")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_air_switch_gray);


            }
            else if (type.equals("mrdqlg")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_center_white_top_type);


            }
            else if (type.equals("mrdqlgroom")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_room_white_top_type);


            }
            else if (type.equals("cinema")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.cinema_white_type);


            }  else if (type.equals("sensor")) {
                topTypeAdapterViewHolder.imageView.setImageResource(R.mipmap.ic_sensor_device_bai);


            }



            // Only unselected icons get a listener in this branch; the selected branch clears it.
            topTypeAdapterViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLocationOnScreen fills index 0 with the x and index 1 with the y of the
                    // icon's top-left corner in screen pixels.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // position is the value captured when this holder was bound, not re-read at
                    // click time.
                    topTypeAdapterListener.onItemClick(position,location,view.getWidth());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so it reflects any list set through setTopTypeDataList.
        return topTypeDataList.size();
    }

    /**
     * Holds only the icon view, looked up once from the inflated item layout, so binding avoids
     * repeated findViewById calls.
     */
    public static class TopTypeAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        public TopTypeAdapterViewHolder(View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.ImageDeviceType);
        }
    }
}
