/*
 * Shows one floor's rooms and their devices as a flat checklist in a RecyclerView, with the
 * adapter passing taps back to onItemclick. initData turns the room data into rows: each room row
 * (type 0) is followed by one row (type 1) for each device in that room's functions. onViewCreated
 * gets the data from the constructor fields or from the arguments, marks the rows whose device IDs
 * were chosen before, and attaches the adapter. onSaveInstanceState writes the chosen device IDs
 * so a recreated view can restore them.
 */
package com.dalranix.second.menred.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.DevicePermissonAreaAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.DevicePermissionAreaAdapterOnItemClick;

import java.util.ArrayList;
import java.util.List;

public class DevicePermissionAreaFragment extends Fragment implements DevicePermissionAreaAdapterOnItemClick {
    RecyclerView recyclerView;
    DevicePermissonAreaAdapter devicePermissonAreaAdapter;
    /**
     * Rows on screen, rebuilt by initData each time the view is made; a room tap replaces it with
     * the adapter's list.
     */
    List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> list;
    List<ProjectListResponse.Room> rooms;
    int floorid;
    String floorname;
    /**
     * Starts empty, so a fragment built without arguments reaches the marking loop in
     * onViewCreated with nothing selected instead of calling size on null.
     */
    List<Integer> selectedDeviceIDs =new ArrayList<>();
    public DevicePermissionAreaFragment(){
        super();
    }
    /**
     * The given list is stored by reference, not copied, and a copy goes into the arguments. When
     * the system makes the fragment again through the no-argument constructor, onViewCreated takes
     * them back from the arguments, and the devices then chosen from the saved state.
     */
    public DevicePermissionAreaFragment(List<ProjectListResponse.Room> rooms, int floorid, String floorname,List<Integer> selectedDeviceIDs){
        this.rooms= rooms;
        this.floorid = floorid;
        this.floorname = floorname;
        this.selectedDeviceIDs = selectedDeviceIDs;
        Bundle arguments = new Bundle();
        arguments.putSerializable("rooms", new ArrayList<>(rooms));
        arguments.putInt("floorid", floorid);
        arguments.putString("floorname", floorname);
        arguments.putIntegerArrayList("selectedDeviceIDs", new ArrayList<>(selectedDeviceIDs));
        setArguments(arguments);
    }
    public List<ProjectListResponse.Room> getRooms(){
        return rooms;
    }

    public List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> getList(){
        return list;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_permission_area,null);
        recyclerView = view.findViewById(R.id.recyclerView);
        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
       super.onViewCreated(view,savedInstanceState);
       // A null rooms field shows that the four-argument constructor was not used; an instance
       // built by that constructor keeps its own references and skips this step.
       if(rooms==null && getArguments()!=null){
           rooms = (List<ProjectListResponse.Room>) getArguments().getSerializable("rooms");
           floorid = getArguments().getInt("floorid");
           floorname = getArguments().getString("floorname");
           selectedDeviceIDs = getArguments().getIntegerArrayList("selectedDeviceIDs");
       }
       // Saved state wins over the arguments because it holds the user's later choices, while the
       // arguments hold only the first selection.
       if(savedInstanceState!=null && savedInstanceState.containsKey("selectedDeviceIDs")){
           selectedDeviceIDs = savedInstanceState.getIntegerArrayList("selectedDeviceIDs");
       }
       list = initData();
       // Compares each chosen ID with every row, so IDs [7] over rows [room, device 7, device 9]
       // flag only the device 7 row; a repeated ID just sets the same flag again.
       for(int i=0;i<this.selectedDeviceIDs.size();i++){
           int selectedDeviceID = this.selectedDeviceIDs.get(i);
           for(int j=0;j<list.size();j++){
               if(selectedDeviceID == list.get(j).getDeviceid()){
                   list.get(j).setDeviceSelected(true);
               }
           }
       }
       devicePermissonAreaAdapter = new DevicePermissonAreaAdapter(list,this.getContext(),this);
       recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
       recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
       recyclerView.setAdapter(devicePermissonAreaAdapter);
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Integer> chosen = new ArrayList<>();
        // The null check writes an empty list if state is saved before onViewCreated has built the
        // rows.
        for(int i=0;list!=null && i<list.size();i++){
            // Only device rows are stored, and room rows' allSelected flags are not saved.
            if(list.get(i).getType()==1 && list.get(i).isDeviceSelected()){
                chosen.add(list.get(i).getDeviceid());
            }
        }
        outState.putIntegerArrayList("selectedDeviceIDs", chosen);
    }
    /**
     * Order matters: each room's device rows come straight after its header. Example: room A with
     * one function holding devices 3 and 4, then room B with no functions, gives [A, A/3, A/4, B].
     * Null rooms, functions and devices are skipped, but a room with no devices still gets its
     * header row.
     */
    public List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> initData(){
        List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> list = new ArrayList<>();
        if(rooms!=null && rooms.size()>0){
            for(int j=0;j<rooms.size();j++){
                ProjectListResponse.Room r = rooms.get(j);
                if(r!=null){
                    // Type 0 with device ID 0 and an empty name makes the room header row.
                    list.add(new DevicePermissonAreaAdapter.DevicePermissionAreaBean(0,floorid,floorname,r.getRoomid(),r.getRoomname(),0,""));
                    List<ProjectListResponse.Function> functions = r.getFunctions();
                    if(functions!=null && functions.size()>0){
                        for(int k=0;k<functions.size();k++){
                            ProjectListResponse.Function function = functions.get(k);
                            if(function!=null){
                                List<ProjectListResponse.Device> devices = function.getDevices();
                                if(devices!=null && devices.size()>0){
                                    for(int i=0;i<devices.size();i++){
                                        ProjectListResponse.Device device = devices.get(i);
                                        if(device!=null){
                                            DevicePermissonAreaAdapter.DevicePermissionAreaBean deviceitem = new DevicePermissonAreaAdapter.DevicePermissionAreaBean(1,floorid,floorname,r.getRoomid(),r.getRoomname(),device.getDeviceid(),device.getName());
                                            list.add(deviceitem);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onItemclick(int position) {
        // position indexes the adapter's row list, and the row type picks room or device handling.
        switch (devicePermissonAreaAdapter.getDevices().get(position).getType()){
            case 0:{
                // A room tap flips allSelected and forces every device row with the same roomid to
                // the new value. Example: if room 5 is not all-selected, a tap sets it
                // all-selected and selects each room 5 device, whatever its earlier state. Rows of
                // other rooms are left alone.
                if(devicePermissonAreaAdapter.getDevices().get(position).isAllSelected()){
                    // Taking the adapter's list keeps the list field in step with what
                    // onSaveInstanceState later reads.
                    list = devicePermissonAreaAdapter.getDevices();
                    list.get(position).setAllSelected(false);
                    int roomid = list.get(position).getRoomid();
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getType()==1 && roomid == list.get(i).getRoomid()){
                            list.get(i).setDeviceSelected(false);
                        }
                    }
                    devicePermissonAreaAdapter.setDevices(list);
                    devicePermissonAreaAdapter.notifyDataSetChanged();
                }else{
                    list = devicePermissonAreaAdapter.getDevices();
                    list.get(position).setAllSelected(true);
                    int roomid = list.get(position).getRoomid();
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getType()==1 && roomid == list.get(i).getRoomid()){
                            list.get(i).setDeviceSelected(true);
                        }
                    }
                    devicePermissonAreaAdapter.setDevices(list);
                    devicePermissonAreaAdapter.notifyDataSetChanged();
                }
                break;
            }
            // A device tap toggles only that row and leaves its room row's allSelected flag as it
            // was.
            case  1:{
                 if(devicePermissonAreaAdapter.getDevices().get(position).isDeviceSelected()){
                     devicePermissonAreaAdapter.getDevices().get(position).setDeviceSelected(false);
                     // notifyDataSetChanged redraws every row, not only the tapped one.
                     devicePermissonAreaAdapter.notifyDataSetChanged();
                 }else{
                     devicePermissonAreaAdapter.getDevices().get(position).setDeviceSelected(true);
                     devicePermissonAreaAdapter.notifyDataSetChanged();
                 }
                 break;
            }
        }
    }
}
