/*
 * Shows a list of JdSong entries as single text rows of the form name--singers and reports a
 * tapped song and its position to the listener. Missing fields and null entries show the localized
 * unknown-song text. The list can be swapped through setJdSongList, and the owner then triggers
 * the redraw.
 */
package com.dalranix.second.menred.shengbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.judian.support.jdplay.api.data.JdSong;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.shengbike.holder.CurrentSongListAdapterHolder;
import com.dalranix.second.menred.shengbike.listener.CurrentSongListener;

import java.util.List;

public class CurrentSongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<JdSong> jdSongList = null;
    Context context;
    CurrentSongListener currentSongListener;
    String unknownSong;
    public CurrentSongListAdapter(Context context,List<JdSong> jdSongList,CurrentSongListener currentSongListener){
        this.context = context;
        this.jdSongList = jdSongList;
        this.currentSongListener = currentSongListener;
        // The placeholder text is resolved once from the application context, not the context
        // passed in. A locale change therefore takes effect only when a new adapter is built.
        unknownSong = MyApplication.context.getString(R.string.unknownSong);
    }

    public List<JdSong> getJdSongList() {
        return jdSongList;
    }

    /**
     * Replaces the list reference without notifying. The caller must call notifyDataSetChanged
     * afterwards, or the RecyclerView keeps the old item count.
     */
    public void setJdSongList(List<JdSong> jdSongList) {
        this.jdSongList = jdSongList;
    }

    @NonNull    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout_* attributes declared
        // on the item's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.current_song_list_item,parent,false);
        return new CurrentSongListAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CurrentSongListAdapterHolder currentSongListAdapterHolder = (CurrentSongListAdapterHolder) holder;
        JdSong jdSong = jdSongList.get(position);
        if(jdSong != null){
            String song_name = jdSong.getSong_name();
            String singers = jdSong.getSingers();
            // With name "A" and singers "B" the row reads "A--B". With singers null it reads "A".
            // With the name null it shows the placeholder even when singers are present.
            if(song_name != null && singers!= null ){
                currentSongListAdapterHolder.song_name.setText(song_name+"--"+singers);
            }else if(song_name != null){
                currentSongListAdapterHolder.song_name.setText(song_name);
            }else{
                currentSongListAdapterHolder.song_name.setText(unknownSong);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSongListener.onCurrentSongListItemClick(jdSong,position);
                }
            });
        }else{
            // A null entry gets the placeholder and its click listener is cleared, so a recycled
            // row cannot fire the previous song's click.
            currentSongListAdapterHolder.song_name.setText(unknownSong);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if(jdSongList != null){
            return jdSongList.size();
        }else{
            return 0;
        }

    }
}
