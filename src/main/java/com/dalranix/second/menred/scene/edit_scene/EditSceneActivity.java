/*
 * Edits an existing scene held in the static porfileBean: it shows the scene's name and icon,
 * lists the rooms that hold the scene's devices with every other device pruned out, and lets the
 * user add rooms, change the icon and save. Saving is a three-step exchange over MQClient: a
 * scene-task delete is sent first, its reply triggers a task add carrying the scene's device list,
 * and that reply triggers the parameter edit with name, icon and rooms. Replies arrive through
 * onMessageResponseListener or the RabbitMQ event, are queued to handler as what 2, and are routed
 * by which top-level JSON key they carry. Icon and room choices come back through a
 * SelectSceneIconEvent and onActivityResult, and both are written into porfileBean so the final
 * edit request picks them up.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.EditSceneAdapter;
import com.dalranix.second.menred.dialog.SelectSceneIconDialog;
import com.dalranix.second.menred.entity.host.AddSceneTaskRequest;
import com.dalranix.second.menred.entity.host.AddSceneTaskResponse;
import com.dalranix.second.menred.entity.host.DeleteSceneTask;
import com.dalranix.second.menred.entity.host.DeleteSceneTaskResponse;
import com.dalranix.second.menred.entity.host.EditSceneParamsRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.SelectSceneIconEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSceneActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener
{
       private View relativeLayout_back;                               //返回键
       /**
        * Device ids that belong to the scene, taken from porfileBean in onCreate; every pruning
        * step keeps only devices whose id is in here, so with no scene loaded it stays empty and
        * every non-null device is dropped.
        */
       private List<Integer>id_list=new ArrayList<>();
       private View complete_parent;
       EditText scene_name;
       ImageView scene_image;
       private ListView content_list_view;
       EditSceneAdapter editSceneAdapter;
       View footer_view;
       /**
        * All devices of the working project copy, cut down in onCreate to the scene's devices; the
        * room ids of what remains seed the room list.
        */
       private List<ProjectListResponse.Device>all_device_list=new ArrayList<>();
       /**
        * Scene being edited, shared statically with the screen that opens this one. The save path
        * and room clicks read it without a null check, so it must be set through setPorfileBean
        * before this activity starts; icon and room edits are written straight into it.
        */
       public static DownloadScene.PorfileBean porfileBean;
       /**
        * Opening a room hands the scene's device list to RoomDeviceActivity through the
        * EditSceneBridge singleton rather than the intent, while the ids travel as extras; the
        * bridge is filled before startActivity so the next screen finds it already set.
        */
       EditSceneAdapter.ClickListener clickListener=new EditSceneAdapter.ClickListener()
       {
              @Override
              public void on_item_click(int room_id,String room_inner_id)
              {
                     EditSceneBridge.getInstance().setDevlistBean(porfileBean.getDevlist());
                     Intent intent1=new Intent(EditSceneActivity.this,RoomDeviceActivity.class);
                     intent1.putExtra("SceneID",porfileBean.getSceneid());
                     intent1.putExtra("RoomID",room_id);
                     intent1.putExtra("RoomInnerID",room_inner_id);
                     startActivity(intent1);
              }
       };
       private Gson gson=new Gson();
       /**
        * Working copy of the project; onCreate replaces it with the result of a Gson round trip,
        * and the room lookups, name building and device pruning all act on this copy.
        */
       private ProjectListResponse.Project project=new ProjectListResponse.Project();
       /**
        * Request code for AddRoomActivity; onActivityResult only acts on results carrying this
        * code together with RESULT_OK.
        */
       private int add_room_code=1;
       /**
        * Message texts resolved once by initData and reused by the reply handlers and toasts.
        */
       private String pleaseEditTheNameFirst;
       private String successfullyCreatedTheScene;
       private String successfullyModifiedTheScene;
       private String failedToAddSceneTask;
       private String modifySceneUnknownError;
       private String sceneCannotBeAssociatedWithItself;
       private String sceneIsAlreadyAssociatedWithOtherScenes;
       @Override
       protected void attachBaseContext(Context context)
       {
              // The base context is swapped here because Android calls attachBaseContext before
              // onCreate, so every resource and view resolved later goes through the wrapped
              // context.
              super.attachBaseContext(MyContextWrapper.wrap(context));
       }

       @Override
       public void onCreate(Bundle savedInstanceState)
       {
              super.onCreate(savedInstanceState);
              setContentView(R.layout.edit_scene_activity);
              // Registered for the activity's whole life so the icon and RabbitMQ subscribers
              // receive events; onDestroy unregisters to stop delivery after the screen is gone.
              EventBus.getDefault().register(this);
              initData();
              relativeLayout_back=findViewById(R.id.relativeLayout_back);
              relativeLayout_back.setOnClickListener(this);
              complete_parent=findViewById(R.id.complete_parent);
              complete_parent.setOnClickListener(this);
              scene_image=(ImageView)findViewById(R.id.scene_image);
              scene_image.setOnClickListener(this);
              scene_name=(EditText)findViewById(R.id.scene_name);
              // Without a scene, id_list stays the empty list it was created with and the name
              // field stays blank.
              if(porfileBean!=null)
              {
                     id_list = porfileBean.get_device_id_list();
                     scene_name.setText(porfileBean.getScenename());
              }
              // Serializing the application's project and parsing it back yields freshly built
              // objects, so the removals that follow change only this activity's copy and not the
              // objects MyApplication returned.
              String projectResult = getProjectResult();
              this.project =gson.fromJson(projectResult,ProjectListResponse.Project.class);
              if (project!=null)
              {
                     all_device_list = project.getAllDevice();
              }
              // Order matters: devices are pruned to the scene before their room ids are
              // collected, so only rooms holding a scene device are listed, plus the rooms the
              // scene names explicitly.
              remove_scene_not_have_device_from_all_device();
              HashSet<Integer>room_inner_id_set=getRoomIDFromAllDevice();
              // Adds the rooms the scene stores by name, so a room without any scene device still
              // appears when the scene is tied to it.
              getRoomIDFromSceneRooms(room_inner_id_set);
              List<ProjectListResponse.Room> roomFromRoomID = getRoomFromRoomID(room_inner_id_set);
              // Room objects are trimmed in place so each listed room shows only the scene's
              // devices.
              remove_scene_not_have_device(roomFromRoomID);
              content_list_view =(ListView)findViewById(R.id.content_list_view);
              footer_view=View.inflate(MyApplication.context,R.layout.edit_scene_footer,null);
              footer_view.setOnClickListener(new View.OnClickListener()
              {
                     @Override
                     public void onClick(View view)
                     {
                            // Builds the ids of the rooms currently shown as a comma-terminated
                            // string, e.g. rooms 3 and 5 give "3,5,", so AddRoomActivity receives
                            // what is already in the scene.
                            StringBuilder roomIDArray=new StringBuilder();
                            if (editSceneAdapter!=null)
                            {
                               List<ProjectListResponse.Room> rooms = editSceneAdapter.getRooms();
                               if (rooms!=null)
                               {
                                      for (ProjectListResponse.Room room : rooms)
                                      {
                                             if (room!=null)
                                             {
                                                    int room_id = room.getRoomid();
                                                    roomIDArray.append(room_id+",");
                                             }
                                      }
                               }
                            }
                            Intent intent=new Intent(EditSceneActivity.this,AddRoomActivity.class).putExtra("RoomIDArray",roomIDArray.toString());
                            // The chosen rooms come back through onActivityResult under
                            // add_room_code.
                            startActivityForResult(intent,add_room_code);
                     }
              });
              // The add-room footer stays as the last row, below every room the adapter holds.
              content_list_view.addFooterView(footer_view);
              editSceneAdapter = new EditSceneAdapter(roomFromRoomID,clickListener);
              content_list_view.setAdapter(editSceneAdapter);
              setSceneIcon();
              // Created last; the show and dismiss helpers skip a null dialog, so nothing fails if
              // they run before this point.
              loadingDialog = LoadingDialogUtils.getDialog(this);
       }

       /**
        * Resolves the toast and log texts from the application context; modifySceneUnknownError
        * takes the modifyFailed resource.
        */
       private void initData()
       {
              pleaseEditTheNameFirst = MyApplication.context.getString(R.string.pleaseEditTheNameFirst);
              successfullyCreatedTheScene = MyApplication.context.getString(R.string.successfullyCreatedTheScene);
              successfullyModifiedTheScene = MyApplication.context.getString(R.string.successfullyModifiedTheScene);
              failedToAddSceneTask = MyApplication.context.getString(R.string.failedToAddSceneTask);
              modifySceneUnknownError = MyApplication.context.getString(R.string.modifyFailed);
              sceneCannotBeAssociatedWithItself = MyApplication.context.getString(R.string.sceneCannotBeAssociatedWithItself);
              sceneIsAlreadyAssociatedWithOtherScenes = MyApplication.context.getString(R.string.sceneIsAlreadyAssociatedWithOtherScenes);
       }

       /**
        * Serializes the application's current project to JSON; onCreate parses it back to get
        * separate objects to prune.
        */
       private String getProjectResult()
       {
              ProjectListResponse.Project project = MyApplication.getInstances().getProject();
              String json = gson.toJson(project);
              return json;
       }

       /**
        * Maps the scene's icon code to its image; only codes 1000 to 1007 have a case, so any
        * other value leaves the current image unchanged. Runs at start and after each icon pick.
        */
       private void setSceneIcon()
       {
              if(porfileBean!=null)
              {
                     switch (porfileBean.getIcon())
                     {
                            case 1000:scene_image.setImageResource(R.mipmap.ic_1000);break;
                            case 1001:scene_image.setImageResource(R.mipmap.ic_1001);break;
                            case 1002:scene_image.setImageResource(R.mipmap.ic_1002);break;
                            case 1003:scene_image.setImageResource(R.mipmap.ic_1003);break;
                            case 1004:scene_image.setImageResource(R.mipmap.ic_1004);break;
                            case 1005:scene_image.setImageResource(R.mipmap.ic_1005);break;
                            case 1006:scene_image.setImageResource(R.mipmap.ic_1006);break;
                            case 1007:scene_image.setImageResource(R.mipmap.ic_1007);break;
                     }
              }
       }

       /**
        * Adds to the given set the id that project.getRoomIDByRoomName returns for each room name
        * stored in the scene; null names are skipped and the set drops repeats, whatever value the
        * lookup returns.
        */
       private void getRoomIDFromSceneRooms(HashSet<Integer> room_inner_id_set)
       {
              if (porfileBean!=null)
              {
                     List<String> rooms = porfileBean.getRooms();
                     if (rooms!=null)
                     {
                            for (String room : rooms)
                            {
                                   if (room!=null)
                                   {
                                          Log.e(getClass().getSimpleName(),room);
                                          int roomIDByRoomName = project.getRoomIDByRoomName(room);
                                          room_inner_id_set.add(roomIDByRoomName);
                                   }
                            }
                     }
              }
       }

       /**
        * Collects the room id of each non-null device left in all_device_list; the set keeps a
        * room with several scene devices once, e.g. devices in rooms 2, 2 and 4 give {2, 4}.
        */
       private HashSet<Integer> getRoomIDFromAllDevice()
       {
              HashSet<Integer>hashSet=new HashSet<>();
              if (all_device_list!=null)
              {
                     for (int i = 0; i < all_device_list.size(); i++)
                     {
                            ProjectListResponse.Device device = all_device_list.get(i);
                            if (device!=null)
                            {
                                   int roomid = device.getRoomid();
                                   hashSet.add(roomid);
                            }
                     }
              }
              return hashSet;
       }

       /**
        * Removes every device whose id is not in id_list, through the iterator so the list can
        * shrink while it is walked; null entries are left in place.
        */
       private void remove_scene_not_have_device_from_all_device()
       {
              Iterator<ProjectListResponse.Device> iterator = all_device_list.iterator();
              while (iterator.hasNext())
              {
                     ProjectListResponse.Device next = iterator.next();
                     if (next!=null)
                     {
                            int deviceid = next.getDeviceid();
                            if (!id_list.contains(deviceid))
                            {
                                   iterator.remove();
                            }
                     }
              }
       }

       @Override
       public void onDestroy()
       {
              super.onDestroy();
              EventBus.getDefault().unregister(this);
       }

       /**
        * Looks each id up with project.get_room_by_room_inner_id, drops ids with no room, and
        * returns the rooms sorted ascending by getRoomid, so the display order does not depend on
        * HashSet iteration order; a null set gives an empty list.
        */
       private List<ProjectListResponse.Room> getRoomFromRoomID(HashSet<Integer>room_inner_id_set)
       {
              List<ProjectListResponse.Room>roomList=new ArrayList<>();
              if(room_inner_id_set!=null)
              {
                     for (int room_inner_id : room_inner_id_set)
                     {
                            ProjectListResponse.Room room = project.get_room_by_room_inner_id(room_inner_id);
                            if (room!=null)
                            {
                                   roomList.add(room);
                            }
                     }
              }
              Collections.sort(roomList, new Comparator<ProjectListResponse.Room>()
              {
                     @Override
                     public int compare(ProjectListResponse.Room room, ProjectListResponse.Room t1)
                     {
                            int o1_id = room.getRoomid();
                            int o2_id = t1.getRoomid();
                            return o1_id - o2_id;
                     }
              });
              return roomList;
       }

       /**
        * Strips from each room's functions every device not in id_list, editing the room objects
        * in place and writing the lists back through the setters; rooms and functions are kept
        * even when they end up with no devices.
        */
       private void remove_scene_not_have_device(List<ProjectListResponse.Room> roomList)
       {
              if (roomList!=null)
              {
                     for (ProjectListResponse.Room room : roomList)
                     {
                            if(room!=null)
                            {
                                   List<ProjectListResponse.Function> functions = room.getFunctions();
                                   if (functions!=null)
                                   {
                                          for (ProjectListResponse.Function function : functions)
                                          {
                                                 if (function!=null)
                                                 {
                                                        List<ProjectListResponse.Device> devices = function.getDevices();
                                                        if (devices!=null)
                                                        {
                                                               Iterator<ProjectListResponse.Device> iterator = devices.iterator();
                                                               while (iterator.hasNext())
                                                               {
                                                                      ProjectListResponse.Device next = iterator.next();
                                                                      if (next!=null)
                                                                      {
                                                                             int deviceid = next.getDeviceid();
                                                                             if (!id_list.contains(deviceid))
                                                                             {
                                                                                    iterator.remove();
                                                                             }
                                                                      }
                                                               }
                                                               function.setDevices(devices);
                                                        }
                                                 }
                                          }
                                          room.setFunctions(functions);
                                   }
                            }
                     }
              }
       }

       @Override
       public void onClick(View view)
       {
              switch (view.getId())
              {
                     // Leaves without sending anything to the host.
                     case R.id.relativeLayout_back:finish();break;
                     case R.id.complete_parent:
                     {
                            // Starts the save chain: only the delete request goes out here; the
                            // add and edit steps are sent by handler as replies arrive, and the
                            // loading dialog stays up until a reply ends the chain.
                            delete_scene_task(porfileBean.getSceneid());
                            showLoadingDialog();
                     }break;
                     case R.id.scene_image:
                     {
                            Intent intent=new Intent(this,SelectSceneIconDialog.class);
                            intent.putExtra("FromClass","EditSceneActivity");
                            // Defaults to icon 1000 and is overwritten by the scene's icon when a
                            // scene is loaded; the FromClass tag lets this screen pick out its own
                            // result event.
                            intent.putExtra("SceneIcon",1000);
                            if(porfileBean!=null)
                            {
                                   intent.putExtra("SceneIcon",porfileBean.getIcon());
                            }
                            startActivity(intent);
                     }break;
              }
       }

       @Subscribe(threadMode = ThreadMode.MAIN)
       public void onReceiveSelectSceneIconEvent(SelectSceneIconEvent event)
       {
              if (event!=null)
              {
                     String from_class = event.getFrom_class();
                     // The same event type serves other screens, so only events tagged with this
                     // class's name are applied.
                     if (from_class!=null&&from_class.equals("EditSceneActivity"))
                     {
                            int scene_icon = event.getScene_icon();
                            if(porfileBean!=null)
                            {
                                   // The new icon lives only in porfileBean until the save chain
                                   // sends it in the edit request.
                                   porfileBean.setIcon(scene_icon);
                                   setSceneIcon();
                            }
                     }
              }
       }

       @Override
       protected void onActivityResult(int requestCode,int resultCode,Intent data)
       {
              super.onActivityResult(requestCode,resultCode,data);
              if (requestCode== add_room_code && resultCode== RESULT_OK)
              {
                     if (data!=null)
                     {
                            // The returned string uses the same comma-terminated form as the one
                            // sent, e.g. "3,7,".
                            String room_array = data.getStringExtra("RoomIDArray");
                            HashSet<Integer> roomIDSet = getRoomIDSet(room_array);
                            // The returned ids replace the shown rooms outright rather than being
                            // merged with them, and the new rooms are pruned to the scene's
                            // devices like the initial list.
                            List<ProjectListResponse.Room> roomFromRoomID = getRoomFromRoomID(roomIDSet);
                            remove_scene_not_have_device(roomFromRoomID);
                            if (editSceneAdapter!=null)
                            {
                                   editSceneAdapter.setRooms(roomFromRoomID);
                                   editSceneAdapter.notifyDataSetChanged();
                            }else
                            {
                                   // Covers the case where no adapter exists yet by creating one
                                   // for the new rooms.
                                   content_list_view=(ListView)findViewById(R.id.content_list_view);
                                   editSceneAdapter = new EditSceneAdapter(roomFromRoomID,clickListener);
                                   content_list_view.setAdapter(editSceneAdapter);
                            }
                            // Stores the chosen rooms as names in the scene so the edit request
                            // sends the new choice; the names follow the project's floor and room
                            // order, not the set's order.
                            List<Integer> list = new ArrayList<>();
                            list.addAll(roomIDSet);
                            List<String> roomNameList = getRoomNameList(list);
                            porfileBean.setRooms(roomNameList);
                     }
              }
       }

       /**
        * Builds the name of each matching room as its floor name directly followed by the room
        * name, e.g. floor "1F" and room "Hall" give "1FHall"; ids are matched against getRoomid
        * across every floor, and a null project gives an empty list.
        */
       private List<String> getRoomNameList(List<Integer> room_id_list)
       {
              List<String> roomNameList=new ArrayList<>();
              if (project!=null)
              {
                     List<ProjectListResponse.Floor> floors = project.getFloors();
                     if (floors!=null)
                     {
                            for (ProjectListResponse.Floor floor : floors)
                            {
                                   if (floor!=null)
                                   {
                                          List<ProjectListResponse.Room> rooms = floor.getRooms();
                                          if (rooms!=null)
                                          {
                                                 for (ProjectListResponse.Room room : rooms)
                                                 {
                                                        if (room!=null)
                                                        {
                                                               int room_id = room.getRoomid();
                                                               if (room_id_list.contains(room_id))
                                                               {
                                                                      String roomname = floor.getFloorname()+room.getRoomname();
                                                                      roomNameList.add(roomname);
                                                               }
                                                        }
                                                 }
                                          }
                                   }
                            }
                     }
              }
              return roomNameList;
       }

       /**
        * Parses a comma-separated id string and silently skips entries that are not integers.
        * String.split drops trailing empty strings, so "3,5," yields 3 and 5; a null string gives
        * an empty set.
        */
       private HashSet<Integer> getRoomIDSet(String room_id_array)
       {
              HashSet<Integer>roomIDSet=new HashSet<>();
              if(room_id_array!=null)
              {
                     String[] split = room_id_array.split(",");
                     if (split!=null)
                     {
                            for (int i = 0; i < split.length; i++)
                            {
                                   try
                                   {
                                          int room_inner_id = Integer.parseInt(split[i]);
                                          roomIDSet.add(room_inner_id);
                                   }catch (Exception e){}
                            }
                     }
              }
              return roomIDSet;
       }

       /**
        * Handles the reply to the delete request: when its db_scenedeltask value is "ok" it sends
        * the add-task request with the current user, scene id and the scene's device list; an
        * unparsable reply or any other value ends the chain with the dialog dismissed and the
        * modify-failed toast.
        */
       private void add_scene_task(String message)
       {
              Log.e(getClass().getSimpleName(),"db_scenedeltask"+message);
              DeleteSceneTaskResponse delete_scene_task = null;
              try
              {
                     delete_scene_task = gson.fromJson(message, DeleteSceneTaskResponse.class);
              }catch (JsonSyntaxException e){}
              // A parse failure leaves the response null and falls into the failure branch instead
              // of throwing.
              String db_scenedeltask = delete_scene_task!=null?delete_scene_task.getDb_scenedeltask():null;
              if ("ok".equals(db_scenedeltask))
              {
                     Log.e("删除场景任务成功",message);
                     AddSceneTaskRequest addSceneTaskRequest=new AddSceneTaskRequest();
                     AddSceneTaskRequest.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequest.DbSceneaddtaskBean();
                     String userName = SPUtils.getUserName(MyApplication.context);
                     dbSceneaddtaskBean.setModuser(userName);
                     dbSceneaddtaskBean.setSceneid(porfileBean.getSceneid());
                     dbSceneaddtaskBean.setDevlist(porfileBean.getDevlist());
                     addSceneTaskRequest.setDb_scenesettask(dbSceneaddtaskBean);
                     String json = gson.toJson(addSceneTaskRequest);
                     // Sending returns at once; the next step runs when the host's reply reaches
                     // handler.
                     MQClient.getInstance().sendMessage(json);
              }else
              {
                     dismissLoadingDialog();
                     Toast.makeText(MyApplication.context,modifySceneUnknownError,Toast.LENGTH_SHORT).show();
              }
       }


       /**
        * Handles the add-task reply: when its db_sceneaddtask value is "true" it sends the
        * parameter edit, taking the name from the text field and habit, icon, scene id, room id
        * and rooms from porfileBean; any other value only dismisses the dialog.
        */
       private void edit_scene_parameter(String message)
       {
              try
              {
                     Log.e(getClass().getSimpleName(),"db_sceneaddtask"+message);
                     AddSceneTaskResponse addSceneTaskResponse = gson.fromJson(message, AddSceneTaskResponse.class);
                     if (addSceneTaskResponse!=null)
                     {
                            String db_sceneaddtask = addSceneTaskResponse.getDb_sceneaddtask();
                            // A missing value throws here and lands in the catch, as does a reply
                            // Gson cannot parse.
                            if (db_sceneaddtask.equals("true"))    //相当于返回ok
                            {
                                   Log.e(getClass().getSimpleName(),"添加场景任务成功"+message);
                                   EditSceneParamsRequest editSceneParamsRequest=new EditSceneParamsRequest();
                                   EditSceneParamsRequest.DbSceneEditParamBean dbSceneEditParamBean = new EditSceneParamsRequest.DbSceneEditParamBean();
                                   dbSceneEditParamBean.setHabit(porfileBean.getHabit());
                                   dbSceneEditParamBean.setIcon(1000);
                                   dbSceneEditParamBean.setIcon(porfileBean.getIcon());
                                   dbSceneEditParamBean.setSceneid(porfileBean.getSceneid());
                                   dbSceneEditParamBean.setRoomid(porfileBean.getRoomid());
                                   // The name is read from the field when this reply arrives, not
                                   // when the save button was pressed.
                                   dbSceneEditParamBean.setScenename(scene_name.getText().toString());
                                   dbSceneEditParamBean.setRooms(porfileBean.getRooms());
                                   editSceneParamsRequest.setDb_sceneEditParam(dbSceneEditParamBean);
                                   Log.e(getClass().getSimpleName(),"编辑场景所发送的内容"+gson.toJson(editSceneParamsRequest));
                                   MQClient.getInstance().sendMessage(gson.toJson(editSceneParamsRequest));
                            }else
                            {
                                   dismissLoadingDialog();
                            }
                     }
              }catch (Exception e)
              {
                     // Error codes are found by substring search in the raw reply, so each check
                     // is independent: a reply holding several of them shows several toasts, and
                     // one holding none only dismisses the dialog.
                     dismissLoadingDialog();
                     Log.e(getClass().getSimpleName(),failedToAddSceneTask+message);
                     if (message.contains("99"))
                     {
                            Toast.makeText(MyApplication.context,modifySceneUnknownError,Toast.LENGTH_SHORT).show();
                     }
                     if (message.contains("101"))
                     {
                            Toast.makeText(MyApplication.context,sceneIsAlreadyAssociatedWithOtherScenes,Toast.LENGTH_SHORT).show();
                     }
                     if (message.contains("102"))
                     {
                            Toast.makeText(MyApplication.context,sceneCannotBeAssociatedWithItself,Toast.LENGTH_SHORT).show();
                     }
              }
       }

       /**
        * @function = 删除场景任务
        */
       private void delete_scene_task(int sceneid)
       {
              // Device id and linkage are fixed at 0; only the scene id and the stored user name
              // change between calls.
              DeleteSceneTask deleteSceneTask=new DeleteSceneTask();
              DeleteSceneTask.DbScenedeltaskBean dbScenedeltaskBean = new DeleteSceneTask.DbScenedeltaskBean();
              dbScenedeltaskBean.setDevid(0);
              dbScenedeltaskBean.setLinkage(0);
              dbScenedeltaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
              dbScenedeltaskBean.setSceneid(sceneid);
              deleteSceneTask.setDb_scenedeltask(dbScenedeltaskBean);
              String json = gson.toJson(deleteSceneTask);
              MQClient.getInstance().sendMessage(json);
       }

       @Override
       public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket)
       {
              // The client callback does not process the reply itself; it posts it to handler so
              // every reply is parsed on the main thread, where the handler was created with the
              // activity.
              String message = mibeeMessagePacket.getMessage();
              android.os.Message msg=handler.obtainMessage();
              msg.what=2;
              msg.obj=message;
              handler.sendMessage(msg);
       }

       /**
        * Single routing point for replies from both sources: what 2 carries the raw message
        * string, and anything that is not JSON is logged and dropped.
        */
       Handler handler=new Handler()
       {
              @Override
              public void handleMessage(android.os.Message msg)
              {
                     super.handleMessage(msg);
                     switch (msg.what)
                     {
                            case 2:
                            {
                                   String message = (String)msg.obj;
                                   try
                                   {
                                          // Only the top-level key names decide the route; if a
                                          // reply carries several known keys, the earlier check
                                          // wins, delete before add before edit.
                                          JSONObject jsonObject=new JSONObject(message);
                                          Iterator<String> keys = jsonObject.keys();
                                          List<String> string_list=new ArrayList<>();
                                          while (keys.hasNext())
                                          {
                                                 String next = keys.next();
                                                 if (next!=null)
                                                 {
                                                        string_list.add(next);
                                                 }
                                          }
                                          if (string_list.contains("db_scenedeltask"))
                                          {
                                                 // Delete reply: continue with the add-task step.
                                                 add_scene_task(message);
                                          }else if (string_list.contains("db_sceneaddtask"))
                                          {
                                                 // Add-task reply: continue with the parameter edit
                                                 // step.
                                                 edit_scene_parameter(message);
                                          }else if (string_list.contains("db_sceneEditParam"))
                                          {
                                                 // This is the only place the screen is closed
                                                 // after saving. Edit replies without "ok" only
                                                 // dismiss the dialog.
                                                 if (message.contains("ok"))
                                                 {
                                                        dismissLoadingDialog();
                                                        // The scene list is downloaded again before the
                                                        // toast and finish.
                                                        MainActivity.downloadScene();
                                                        Toast.makeText(MyApplication.context,successfullyModifiedTheScene,Toast.LENGTH_SHORT).show();
                                                        finish();
                                                 }else
                                                 {
                                                        dismissLoadingDialog();
                                                 }
                                          }
                                   } catch (JSONException e)
                                   {
                                          e.printStackTrace();
                                   }
                            }
                            break;
                     }
              }
       };

       @Override
       @Subscribe(threadMode = ThreadMode.MAIN)
       public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event)
       {
              // The base class handles the event first; the message is then queued to handler like
              // a client reply, so it runs after the current main-thread work through the same
              // routing.
              super.receiveRabbitMQMessageEvent(event);
              String message = event.getMessage();
              android.os.Message msg=handler.obtainMessage();
              msg.what=2;
              msg.obj=message;
              handler.sendMessage(msg);
       }

       /**
        * Login state does not affect this screen, so the callback does nothing.
        */
       @Override
       public void onHostLoginListener(boolean b,MibeeMessagePacket mibeeMessagePacket)
       {

       }

       @Override
       public void onConnFailListener()
       {

       }

       /**
        * Static access to the scene shared with the screen that opens this one.
        */
       public static DownloadScene.PorfileBean getPorfileBean()
       {
              return porfileBean;
       }

       /**
        * Must be called before this activity starts; onCreate copies the device ids and name from
        * whatever is stored here.
        */
       public static void setPorfileBean(DownloadScene.PorfileBean porfileBean)
       {
              EditSceneActivity.porfileBean = porfileBean;
       }

       @Override
       public void onConnSuccessListener()
       {

       }

       @Override
       public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket)
       {

       }

       @Override
       public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket)
       {

       }

       @Override
       public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket)
       {

       }

       /**
        * Null until onCreate ends; the helpers below check for null and for the current showing
        * state, so repeated show or dismiss calls do nothing extra.
        */
       Dialog loadingDialog=null;
       private void showLoadingDialog()
       {
              if(loadingDialog!=null)
              {
                     if (!loadingDialog.isShowing())
                     {
                            loadingDialog.show();
                     }
              }
       }

       private void dismissLoadingDialog()
       {
              if(loadingDialog!=null)
              {
                     if (loadingDialog.isShowing())
                     {
                            loadingDialog.dismiss();
                     }
              }
       }

}
