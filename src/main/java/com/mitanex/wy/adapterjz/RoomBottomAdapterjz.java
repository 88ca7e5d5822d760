/*
 * Shows downloaded scenes as room_bottom_scene_item rows, each with the scene name and an icon
 * chosen from the bean's icon code. A tap on a row hands the bound bean itself, not its position,
 * to the Listener given at construction. A null list counts as empty.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;

import java.util.List;

public class RoomBottomAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setPorfileBeanList, which does not notify the adapter, so callers
     * refresh it themselves.
     */
    List<DownloadScenejz.PorfileBean> porfileBeanList = null;
    Listener onItemClick;

    public RoomBottomAdapterjz(List<DownloadScenejz.PorfileBean> porfileBeanList, Listener interactionService) {
        this.porfileBeanList = porfileBeanList;
        onItemClick = interactionService;
    }

    public List<DownloadScenejz.PorfileBean> getPorfileBeanList() {
        return porfileBeanList;
    }

    public void setPorfileBeanList(List<DownloadScenejz.PorfileBean> porfileBeanList) {
        this.porfileBeanList = porfileBeanList;
    }
    /**
     * View.inflate is called with no parent, so the item root's own width and height attributes
     * are not applied and RecyclerView supplies default layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int j) {
        View view = View.inflate(viewGroup.getContext(), R.layout.room_bottom_scene_item,null);
        return new RoomBottomViewHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Any exception while binding, such as a bad index or a null bean, is swallowed. The
        // holder then keeps its previous content, but its click handler is cleared.
        try {
            final DownloadScenejz.PorfileBean porfileBean = this.porfileBeanList.get(i);
            RoomBottomViewHolderjz roomBottomViewHolder = (RoomBottomViewHolderjz)viewHolder;
            roomBottomViewHolder.scene_name.setText(porfileBean.getScenename());
            int icon = porfileBean.getIcon();
            setSceneIcon(icon, roomBottomViewHolder.scene_image);
            // The listener receives the bean captured at bind time, so a tap still reports that
            // entry even if the list is later swapped without a rebind.
            roomBottomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.onClick(porfileBean);
                }
            });
        }catch (Exception e){
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if(porfileBeanList!=null) return porfileBeanList.size();
        return 0;
    }

    /**
     * Codes 1000 to 1007 each select the mipmap of the same number; any other code sets nothing,
     * so a recycled holder keeps its earlier icon.
     */
    private void setSceneIcon(int icon, ImageView scene_image2) {
        switch (icon) {
            case 1000:
                scene_image2.setImageResource(R.mipmap.ic_1000);
                break;
            case 1001:
                scene_image2.setImageResource(R.mipmap.ic_1001);
                break;
            case 1002:
                scene_image2.setImageResource(R.mipmap.ic_1002);
                break;
            case 1003:
                scene_image2.setImageResource(R.mipmap.ic_1003);
                break;
            case 1004:
                scene_image2.setImageResource(R.mipmap.ic_1004);
                break;
            case 1005:
                scene_image2.setImageResource(R.mipmap.ic_1005);
                break;
            case 1006:
                scene_image2.setImageResource(R.mipmap.ic_1006);
                break;
            case 1007:
                scene_image2.setImageResource(R.mipmap.ic_1007);
                break;
        }
    }

    public interface Listener{
        /**
         * Called from a row's click handler with that row's bean.
         */
        void onClick(DownloadScenejz.PorfileBean porfileBean);
    }
}
