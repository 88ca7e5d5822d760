/*
 * Shows one row per music category in a RecyclerView. The adapter is fed from parallel
 * collections: the musicType array sets the row count, while booleanList, integerList and
 * stringList are read at the same index, so each must be at least as long as the array. Tapping a
 * row reports its position to the MusicTypeListener.
 */
package com.dalranix.second.menred.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;

import java.util.List;

public class MusicTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String[] musicType;
    List<String> stringList;
    List<Boolean> booleanList;
    List<Integer> integerList;
    MusicTypeListener musicTypeListener;
    String song;

    public MusicTypeAdapter(String[] musicType, List<Boolean> booleanList, List<Integer> integerList, List<String> stringList, MusicTypeListener musicTypeListener) {
        this.musicType = musicType;
        this.booleanList = booleanList;
        this.integerList = integerList;
        this.stringList = stringList;
        this.musicTypeListener = musicTypeListener;

        // The localized suffix is read once here and appended to each count.
        song = MyApplication.context.getString(R.string.song);

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musci_type, parent, false);
        return new MusicTypeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicTypeViewHolder viewHolder = (MusicTypeViewHolder) holder;
        viewHolder.music_type.setText(musicType[position]);

        int songCount = integerList.get(position);
        // Example: 12 songs show as "12" followed by the song string.
        viewHolder.music_number.setText(songCount+ song);
        viewHolder.AllPlay.setText(stringList.get(position));
        boolean showAllPlay = booleanList.get(position);
        if(showAllPlay) {
            viewHolder.AllPlay.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the label's space, so rows keep the same layout whether or not it
            // shows.
            viewHolder.AllPlay.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound.
                musicTypeListener.onItemClick(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return musicType.length;
    }

    public String[] getMusicType() {
        return musicType;
    }

    /**
     * The setters only swap the reference; rows change only after the caller notifies the adapter.
     */
    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }


    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    public List<Integer> getIntegerList() {
        return integerList;
    }

    public void setIntegerList(List<Integer> integerList) {
        this.integerList = integerList;
    }


}
