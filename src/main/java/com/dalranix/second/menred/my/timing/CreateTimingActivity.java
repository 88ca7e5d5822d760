/*
 * Screen for building and saving a new timed schedule. It edits a Schedule.PorfileBean taken from
 * TimingBridge. Picker screens for dates, start time, repeat days and scenes write their results
 * back into the bean, and setData then redraws the views. Saving runs a four-step message chain
 * over MQClient: create the schedule, clear its tasks, add device and scene tasks, then send the
 * full settings as an edit. Replies arrive through the client listener or the EventBus event and
 * are posted to one Handler. The Handler picks the next step from the reply's top-level key, so
 * each step waits for the previous one's answer.
 */
package com.dalranix.second.menred.my.timing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.dialog.SelectTimingStartTimeDialog;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.my.timing.add_device.SceneFunctionListActivity4;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTimingActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener{
/**
 * Working copy of the schedule being built. It is loaded in initData, changed by clicks and picker
 * results, and read for every outgoing request, including the schedule id stored once the server
 * replies.
 */
public Schedule.PorfileBean porfileBean;

    View relativeLayout_back,add;
    View go_to_add_device,go_to_add_scene;
    View set_year_open,go_to_set_start_day,go_to_set_end_day,go_to_set_start_time,go_to_set_repeat;
    EditText schedule_name;
    ImageView whole_year_execute;
    TextView start_day,end_day,start_time,repeat;
    /**
     * Request codes for startActivityForResult; each value is distinct so onActivityResult can
     * tell which picker answered.
     */
    private int add_scene_code=1,set_start_day_code=2,set_end_day_code=3,set_start_tim_code=4,set_repeat_code=5;

    private Gson gson=new Gson();
    private String TAG="TimingDetailsActivity";

    //Toast needed
    String createTimingSuccessful,createTimingFail,addTimeTaskError,createNewTiming;
     /**
      * Created in initListener and reused; shown when saving starts and dismissed on the final
      * success or failure replies.
      */
     Dialog loadingDialog=null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_timing_activity);
        // Registers for RabbitMQReceiveMessageEvent delivery; onDestroy unregisters, and the two
        // calls must stay paired.
        EventBus.getDefault().register(this);

        // Order matters: views and listeners come first, then initData loads porfileBean and the
        // weekday labels, and only then can setData fill the views from them.
        initView();
        initListener();
        initData();

        setData(porfileBean);

    }

    private void initView(){
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        add=findViewById(R.id.add);
        go_to_add_device=findViewById(R.id.go_to_add_device);
        go_to_add_scene=findViewById(R.id.go_to_add_scene);
        set_year_open=findViewById(R.id.set_year_open);
        go_to_set_start_day=findViewById(R.id.go_to_set_start_day);
        go_to_set_end_day=findViewById(R.id.go_to_set_end_day);
        go_to_set_start_time=findViewById(R.id.go_to_set_start_time);
        go_to_set_repeat=findViewById(R.id.go_to_set_repeat);

        schedule_name=(EditText)findViewById(R.id.schedule_name);
        whole_year_execute=(ImageView)findViewById(R.id.whole_year_execute);
        start_day=(TextView)findViewById(R.id.start_day);
        end_day=(TextView)findViewById(R.id.end_day);
        start_time=(TextView)findViewById(R.id.start_time);
        repeat=(TextView)findViewById(R.id.repeat);
    }

    private void initListener(){
        relativeLayout_back.setOnClickListener(this);
        add.setOnClickListener(this);
        go_to_add_device.setOnClickListener(this);
        go_to_add_scene.setOnClickListener(this);
        set_year_open.setOnClickListener(this);
        go_to_set_start_day.setOnClickListener(this);
        go_to_set_end_day.setOnClickListener(this);
        go_to_set_start_time.setOnClickListener(this);
        go_to_set_repeat.setOnClickListener(this);

        loadingDialog= LoadingDialogUtils.getDialog(CreateTimingActivity.this);
    }

    private void initData(){
        // The bean comes from TimingBridge rather than from the launching intent; setData does
        // nothing if it is null.
        porfileBean=TimingBridge.getInstance().getPorfileBean();

        createTimingSuccessful=MyApplication.context.getString(R.string.createTimingSuccessful);
        createTimingFail=MyApplication.context.getString(R.string.createTimingFail);
        addTimeTaskError=MyApplication.context.getString(R.string.addTimeTaskError);
        createNewTiming=MyApplication.context.getString(R.string.createNewTiming);
        single=MyApplication.context.getString(R.string.single);
        everyDay=MyApplication.context.getString(R.string.everyDay);
        sunday=MyApplication.context.getString(R.string.sunday);
        saturday=MyApplication.context.getString(R.string.saturday);
        friday=MyApplication.context.getString(R.string.friday);
        thursday=MyApplication.context.getString(R.string.thursday);
        wednesday=MyApplication.context.getString(R.string.wednesday);
        tuesday=MyApplication.context.getString(R.string.tuesday);
        monday=MyApplication.context.getString(R.string.monday);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes the bean's values into the views. Null or empty strings leave the matching view
     * untouched rather than clearing it, so an earlier value stays on screen.
     */
    private void setData(Schedule.PorfileBean porfileBean){
        if (porfileBean!=null){
            String scheduleName=porfileBean.getSchedulename();
            if (scheduleName==null||scheduleName.length()<=0){

            }else {
                schedule_name.setText(scheduleName);
            }

            int alwaysrun=porfileBean.getAlwaysrun();
            // Only 1 counts as all-year, and then the start and end date rows are hidden; any
            // other value shows them.
            if (alwaysrun==1){
                whole_year_execute.setImageResource(R.mipmap.ic_blue_open);

                go_to_set_start_day.setVisibility(View.GONE);
                go_to_set_end_day.setVisibility(View.GONE);
            }else {
                whole_year_execute.setImageResource(R.mipmap.ic_blue_close);

                go_to_set_start_day.setVisibility(View.VISIBLE);
                go_to_set_end_day.setVisibility(View.VISIBLE);
            }

            String startDate=porfileBean.getStartdate();
            if (startDate==null||startDate.length()<=0){

            }else {
                start_day.setText(startDate);
            }

            String endDate=porfileBean.getEnddate();
            if (endDate==null||endDate.length()<=0){

            }else {
                end_day.setText(endDate);
            }

            String startTime=porfileBean.getStarttime();
            if (startTime==null||startTime.length()<=0){

            }else {
                start_time.setText(startTime);
            }

            List<Integer> loopParamList=porfileBean.getLoopparam();
            // No weekdays means a one-off run.
            if (loopParamList==null||loopParamList.size()<=0){
                repeat.setText(single);
            }else {
                // All seven day numbers 0 to 6 collapse to the every-day label; duplicates or
                // extra numbers don't matter because only membership is tested.
                if (loopParamList.contains(0)&&loopParamList.contains(1)&&loopParamList.contains(2)&&loopParamList.contains(3)&&loopParamList.contains(4)&&loopParamList.contains(5)&&loopParamList.contains(6)){
                    repeat.setText(everyDay);
                }else {
                    // Otherwise labels are listed Sunday first whatever the list order, each
                    // followed by a space: [3,1] shows the Monday label, then the Wednesday label,
                    // with a trailing space.
                    StringBuilder stringBuilder=new StringBuilder();
                    if (loopParamList.contains(0)){
                        stringBuilder.append(sunday+" ");
                    }
                    if (loopParamList.contains(1)){
                        stringBuilder.append(monday+" ");
                    }
                    if (loopParamList.contains(2)){
                        stringBuilder.append(tuesday+" ");
                    }
                    if (loopParamList.contains(3)){
                        stringBuilder.append(wednesday+" ");
                    }
                    if (loopParamList.contains(4)){
                        stringBuilder.append(thursday+" ");
                    }
                    if (loopParamList.contains(5)){
                        stringBuilder.append(friday+" ");
                    }
                    if (loopParamList.contains(6)){
                        stringBuilder.append(saturday+" ");
                    }
                    repeat.setText(stringBuilder.toString());
                }
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:{//返回
                finish();
                break;
            }
            case R.id.add:{//添加
                // The typed name is copied into the bean before sending; create_timing and
                // edit_timing_parameter also read the EditText directly.
                porfileBean.setSchedulename(schedule_name.getText().toString());

                //发送到服务器 即创建一个定时并完成定时状态的添加 即Add Scene Action
                showLoadingDialog();

                // Only starts the chain; the remaining steps are triggered from handler as server
                // replies arrive.
                create_timing();

                break;
            }
            case R.id.go_to_add_device:{//添加设备-可以传递数据
                // The device list is handed over through TimingBridge, and the screen is started
                // without a request code, so onActivityResult gets nothing back from it.
                TimingBridge.getInstance().setDevlistBean(porfileBean.getDevlist());
                startActivity(new Intent(CreateTimingActivity.this,SceneFunctionListActivity4.class));
                break;
            }
            case R.id.go_to_add_scene:{//添加场景
                // The whole bean is passed as the PorfileBean extra; the chosen scenes come back
                // as SceneIDList under add_scene_code.
                startActivityForResult(new Intent(CreateTimingActivity.this,TimingAddSceneActivity.class)
                    .putExtra("PorfileBean",porfileBean),add_scene_code);
                break;
            }
            case R.id.set_year_open:{//全年开启
                if (porfileBean!=null){
                    // Toggles between 1 and 0, and any value other than 1 becomes 1; setData then
                    // hides or shows the date rows to match.
                    if (porfileBean.getAlwaysrun()==1){
                        porfileBean.setAlwaysrun(0);
                    }else {
                        porfileBean.setAlwaysrun(1);
                    }
                }
                setData(porfileBean);
                break;
            }
            case R.id.go_to_set_start_day:{//开启日期

                // Start and end date use the same picker; only the request code tells their
                // results apart.
                startActivityForResult(new Intent(CreateTimingActivity.this, SelectTimeDialog.class),set_start_day_code);
                break;
            }
            case R.id.go_to_set_end_day:{//结束日期
                startActivityForResult(new Intent(CreateTimingActivity.this, SelectTimeDialog.class),set_end_day_code);
                break;
            }
            case R.id.go_to_set_start_time:{//开始时间
                Intent intent=new Intent(CreateTimingActivity.this, SelectTimingStartTimeDialog.class);
                // Sends the currently displayed text as StartTime; the answer returns as Hours and
                // Minutes extras.
                intent.putExtra("StartTime",start_time.getText().toString());
                startActivityForResult(intent,set_start_tim_code);
                break;
            }
            case R.id.go_to_set_repeat:{//重复
                //先回显 然后在选择确定
                Intent intent=new Intent(CreateTimingActivity.this,TimingSetRepeatActivity.class);
                List<Integer> loopParam=porfileBean.getLoopparam();
                // Day numbers travel as strings in RepeatList, and onActivityResult parses the
                // returned list back to integers, so [1,3] goes out as ["1","3"].
                ArrayList<String> repeatList=new ArrayList<String>();
                if (loopParam!=null&&loopParam.size()>0){
                    for (Integer integer:loopParam) {
                        try {
                            repeatList.add(String.valueOf(integer));
                        }catch (Exception e){

                        }
                    }
                }
                intent.putStringArrayListExtra("RepeatList",repeatList);
                startActivityForResult(intent,set_repeat_code);
                break;
            }
        }
    }

    /**
     * Second step of saving: asks the server to drop the tasks of the schedule just created, with
     * devid and scenelink set to 0. Its db_scheduledeltask reply triggers add_timing_task.
     */
    void delete_timing_task(int scheduleid){
        DeleteTimingTask deleteTimingTask=new DeleteTimingTask();
        DeleteTimingTask.DbScheduledeltaskBean dbScheduledeltaskBean=new DeleteTimingTask.DbScheduledeltaskBean();
        dbScheduledeltaskBean.setScheduleid(scheduleid);
        dbScheduledeltaskBean.setDevid(0);
        dbScheduledeltaskBean.setScenelink(0);
        dbScheduledeltaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
        deleteTimingTask.setDb_scheduledeltask(dbScheduledeltaskBean);
        MQClient.getInstance().sendMessage(gson.toJson(deleteTimingTask));
    }

    /**
     * First step of saving: sends db_scheduleadd with en fixed to 1 and loopmode fixed to "week".
     * The reply under the same key carries the new schedule id.
     */
    void create_timing(){
        Toast.makeText(MyApplication.context,createNewTiming,Toast.LENGTH_SHORT).show();

        CreateTiming createTiming=new CreateTiming();
        CreateTiming.DbScheduleaddBean dbScheduleaddBean=new CreateTiming.DbScheduleaddBean();
        dbScheduleaddBean.setModuser(SPUtils.getUserName(MyApplication.context));
        dbScheduleaddBean.setSchedulename(schedule_name.getText().toString());
        dbScheduleaddBean.setEn(1);
        dbScheduleaddBean.setAlwaysrun(porfileBean.getAlwaysrun());
        dbScheduleaddBean.setStartdate(porfileBean.getStartdate());
        dbScheduleaddBean.setEnddate(porfileBean.getEnddate());
        dbScheduleaddBean.setStarttime(porfileBean.getStarttime());
        dbScheduleaddBean.setLoopmode("week");
        dbScheduleaddBean.setLoopparam(porfileBean.getLoopparam());
        createTiming.setDb_scheduleadd(dbScheduleaddBean);
        MQClient.getInstance().sendMessage(gson.toJson(createTiming));
    }



    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // The reply text is posted to handler as what 0, the same path receiveRabbitMQMessageEvent
        // uses, so both sources are parsed in one place on the handler's thread.
        Message message=handler.obtainMessage();
        message.what=0;
        message.obj=mibeeMessagePacket.getMessage();

        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it runs on the main looper, where toasts, the dialog and finish are handled.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what==0){
                String msgObj=(String)msg.obj;
                try {
                    JSONObject jsonObject=new JSONObject(msgObj);
                    // Top-level keys decide which step this reply answers. The checks below run in
                    // order, so a reply holding several keys is treated as the first match.
                    Iterator<String> ita=jsonObject.keys();
                    List<String> keys=new ArrayList<>();

                    while (ita.hasNext()){
                        String key=ita.next();
                        if (key!=null){
                            keys.add(key);
                        }
                    }

                    if (keys.contains("db_scheduleadd")){
                        // optInt gives 0 if the value can't be read as a number. The id is stored
                        // on the bean because add_timing_task and edit_timing_parameter read it
                        // from there.
                        int scheduleId=jsonObject.optInt("db_scheduleadd");

                        porfileBean.setScheduleid(scheduleId);
                        /**
                         * 删除之前添加的任务的状态
                         */
                        delete_timing_task(scheduleId);
                    }else if (keys.contains("db_scheduledeltask")){
                        add_timing_task(msgObj);
                    }else if (keys.contains("db_scheduleaddtask")){
                        edit_timing_parameter(msgObj);
                    }else if (keys.contains("db_scheduleedit")){
                        // Looks for "ok" anywhere in the raw reply text, not in one field; both
                        // success and failure close the screen after the toast.
                        if (msgObj.contains("ok")){
                            Toast.makeText(MyApplication.context,createTimingSuccessful,Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                            //跳回Timing界面
                            CreateTimingActivity.this.finish();
                        }else {
                            Toast.makeText(MyApplication.context,createTimingFail,Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                            CreateTimingActivity.this.finish();
                        }
                    }
                }catch (JSONException e){
                    // Unparseable replies are only logged, and no further step of the chain is
                    // sent.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Third step: runs on the delete-task reply. When that reply equals "ok", it sends the device
     * list and scene links for the stored schedule id; any other value ends the chain with a
     * failure toast.
     */
    private void add_timing_task(String msgObj){
        DeleteTimingTaskReturn deleteTimingTaskReturn=gson.fromJson(msgObj,DeleteTimingTaskReturn.class);
        if (deleteTimingTaskReturn.getDb_scheduledeltask().equals("ok")){
            AddTimingTask addTimingTask=new AddTimingTask();
            AddTimingTask.DbScheduleaddtaskBean dbScheduleaddtaskBean=new AddTimingTask.DbScheduleaddtaskBean();
            dbScheduleaddtaskBean.setScheduleid(porfileBean.getScheduleid());
            dbScheduleaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
            dbScheduleaddtaskBean.setDevlist(porfileBean.getDevlist());
            dbScheduleaddtaskBean.setScenelink(porfileBean.getScenelink());
            addTimingTask.setDb_scheduleaddtask(dbScheduleaddtaskBean);
            MQClient.getInstance().sendMessage(gson.toJson(addTimingTask));
        }else {
            dismissLoadingDialog();
            Toast.makeText(MyApplication.context,createTimingFail,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fourth step: on a "true" add-task reply, it resends every setting as db_scheduleedit for the
     * same id, and the edit reply then finishes the screen. Any other value logs the reply, shows
     * the task error and stops.
     */
    private void edit_timing_parameter(String msgObj){
        /**
         * 在这里需要判断是否操作成功
         */
        AddTimingTaskReturn addTimingTaskReturn=gson.fromJson(msgObj,AddTimingTaskReturn.class);
        if (addTimingTaskReturn.getDb_scheduleaddtask().equals("true")){
            TimingEdit timingEdit=new TimingEdit();
            TimingEdit.DbScheduleeditBean dbScheduleeditBean=new TimingEdit.DbScheduleeditBean();
            dbScheduleeditBean.setModuser(SPUtils.getUserName(MyApplication.context));
            dbScheduleeditBean.setScheduleid(porfileBean.getScheduleid());
            dbScheduleeditBean.setSchedulename(schedule_name.getText().toString());
            dbScheduleeditBean.setEn(1);
            dbScheduleeditBean.setAlwaysrun(porfileBean.getAlwaysrun());
            dbScheduleeditBean.setStartdate(porfileBean.getStartdate());
            dbScheduleeditBean.setEnddate(porfileBean.getEnddate());
            dbScheduleeditBean.setStarttime(porfileBean.getStarttime());
            dbScheduleeditBean.setLoopmode("week");
            dbScheduleeditBean.setLoopparam(porfileBean.getLoopparam());
            timingEdit.setDb_scheduleedit(dbScheduleeditBean);
            MQClient.getInstance().sendMessage(gson.toJson(timingEdit));
        }else {
            Log.e(TAG,"添加定时任务错误"+msgObj);
            Toast.makeText(MyApplication.context,addTimeTaskError,Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        }
    }

    /**
     * Localized labels filled in initData and used by setData to describe loopparam.
     */
    private String single,everyDay,sunday,saturday,friday,thursday,wednesday,tuesday,monday;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with non-null data; cancelled pickers leave the bean
        // unchanged.
        if (requestCode==add_scene_code&&resultCode==RESULT_OK){
            if (data!=null){
                ArrayList<String> SceneIDList=data.getStringArrayListExtra("SceneIDList");
                List<Integer> list=new ArrayList<>();
                if (SceneIDList!=null){
                    // Null or non-numeric ids are skipped. If SceneIDList itself is missing, the
                    // earlier scene links are kept. No redraw follows because setData does not
                    // show scenes.
                    for (int i=0;i<SceneIDList.size();i++){
                        String scene=SceneIDList.get(i);
                        if (scene!=null){
                            try {
                                int scenInt=Integer.parseInt(scene);
                                list.add(scenInt);
                            }catch (Exception e){
                                /**
                                 * 转换失败
                                 */
                            }
                        }
                    }



                    porfileBean.setScenelink(list);
                }
            }
        }else if (requestCode==set_start_day_code&&resultCode==RESULT_OK){
            if (data!=null){
                String year=data.getStringExtra("Year");
                String month=data.getStringExtra("Month");
                String day=data.getStringExtra("Day");

                // All three parts must be non-empty. They are joined without padding, so "2014",
                // "3", "4" becomes "2014-3-4".
                if (year!=null&&year.length()>0&&month!=null&&month.length()>0&&day!=null&&day.length()>0){
                    porfileBean.setStartdate(year+"-"+month+"-"+day);
                    setData(porfileBean);
                }
            }
        }else if (requestCode==set_end_day_code&&resultCode==RESULT_OK){
            if (data!=null){
                String year=data.getStringExtra("Year");
                String month=data.getStringExtra("Month");
                String day=data.getStringExtra("Day");

                if (year!=null&&year.length()>0&&month!=null&&month.length()>0&&day!=null&&day.length()>0){
                    porfileBean.setEnddate(year+"-"+month+"-"+day);
                    setData(porfileBean);
                }
            }
        }else if (requestCode==set_start_tim_code&&resultCode==RESULT_OK){
            if (data!=null){
                String hours=data.getStringExtra("Hours");
                String minutes=data.getStringExtra("Minutes");
                if (hours!=null&&hours.length()>0&&minutes!=null&&minutes.length()>0){
                    // Likewise joined as given: "02" and "04" become "02:04".
                    porfileBean.setStarttime(hours+":"+minutes);
                    setData(porfileBean);
                }
            }
        }else if (requestCode==set_repeat_code&&resultCode==RESULT_OK){
            if (data!=null){
                ArrayList<String> repeatList=data.getStringArrayListExtra("RepeatList");
                // An empty returned list is stored as empty, which setData shows as a single run.
                if (repeatList!=null){
                    List<Integer> loopParamList=new ArrayList<>();
                    for (int i=0;i<repeatList.size();i++){
                        String loop=repeatList.get(i);
                        if (loop!=null){
                            try {
                                int loopInt=Integer.parseInt(loop);
                                loopParamList.add(loopInt);
                            }catch (Exception e){

                            }
                        }
                    }
                    porfileBean.setLoopparam(loopParamList);
                    setData(porfileBean);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity come from the context returned by MyContextWrapper.wrap
        // rather than from the raw base.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void showLoadingDialog(){
        // Guards against a second show or dismiss, since several reply paths call these.
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog(){
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    @Subscribe
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent){
        // Feeds the same handler as onMessageResponseListener, so a reply is handled the same way
        // whichever channel delivers it.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);

        Message msg=handler.obtainMessage();
        msg.what=0;
        msg.obj=rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * The remaining client callbacks do nothing on this screen; only message responses drive the
     * save chain.
     */
    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }
}
