/*
 * Handles drag-and-drop of grid items as an ItemTouchHelper callback that lets items move in any
 * direction but never reorders them or allows swiping. A drag start vibrates, records the item's
 * layout position and notifies the FiveActivityListener. While the released item animates back,
 * onChildDraw checks its vertical offset against an upper add zone and a lower delete zone and
 * sets a flag for each zone reached. clearView then reports the flagged zones with the recorded
 * position, clears the flags and signals the end of the drag, so setFiveActivityListener must be
 * called before any drag.
 */
package com.quavalor;

import android.app.Service;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

public class FiveCallBack extends ItemTouchHelper.Callback {
     String TAG = "FiveCallBack";
     List<Object> dataList = null;
     FiveActivityListener fiveActivityListener;
     /**
      * Layout position captured at drag start; it is -1 until the first drag and is not reset
      * afterwards, so each report uses the last dragged item.
      */
     int drag_item_position = -1;
     /**
      * Flags that are either 0 or 1; onChildDraw sets them and clearView clears them after
      * reporting each one once per drag.
      */
     int arrive_add_location_state = 0;
     int arrive_delete_location_state = 0;

     public void setFiveActivityListener(FiveActivityListener fiveActivityListener) {
          this.fiveActivityListener = fiveActivityListener;
     }

     public void setDataList(List<Object> dataList) {
          this.dataList = dataList;
     }

     @Override
     public int convertToAbsoluteDirection(int flags, int layoutDirection) {
          return super.convertToAbsoluteDirection(flags, layoutDirection);
     }

     @Override
     public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
          return super.canDropOver(recyclerView, current, target);
     }

     @Override
     public boolean isLongPressDragEnabled() {
          return super.isLongPressDragEnabled();
     }

     @Override
     public boolean isItemViewSwipeEnabled() {
          return super.isItemViewSwipeEnabled();
     }

     @Override
     public int getBoundingBoxMargin() {
          return super.getBoundingBoxMargin();
     }

     @Override
     public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
          return super.getSwipeThreshold(viewHolder);
     }

     @Override
     public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
          return super.getMoveThreshold(viewHolder);
     }

     @Override
     public float getSwipeEscapeVelocity(float defaultValue) {
          return super.getSwipeEscapeVelocity(defaultValue);
     }

     @Override
     public float getSwipeVelocityThreshold(float defaultValue) {
          return super.getSwipeVelocityThreshold(defaultValue);
     }

     @Override
     public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
          return super.chooseDropTarget(selected, dropTargets, curX, curY);
     }

     /**
      * Only a drag start vibrates for 100 ms and records the position, but startDrag is called on
      * every selection change, including the switch back to idle when the item is released.
      */
     @Override
     public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
          if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
               Vibrator vibrator = (Vibrator) MyApplication.context.getSystemService(Service.VIBRATOR_SERVICE);
               vibrator.vibrate(100);
               drag_item_position = viewHolder.getLayoutPosition();
          }
          fiveActivityListener.startDrag();
          super.onSelectedChanged(viewHolder, actionState);
     }

     @Override
     public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
          super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
     }

     @Override
     public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

     }

     /**
      * Runs after the release animation ends; delete is reported before add, each with the
      * position saved at drag start. An exception from a callback is swallowed and skips the steps
      * after it, including stopDrag.
      */
     @Override
     public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
          super.clearView(recyclerView, viewHolder);
          try{
               if (arrive_delete_location_state == 1) {
                    fiveActivityListener.arriveDeleteLocation(drag_item_position);
                    arrive_delete_location_state = 0;
               }

               if (arrive_add_location_state == 1) {
                    fiveActivityListener.arriveAddLocation(drag_item_position);
                    arrive_add_location_state = 0;
               }
               fiveActivityListener.stopDrag();
          }catch (Exception e){

          }

     }

     /**
      * The zone checks apply only when isCurrentlyActive is false, that is, while the released
      * item is animating back, and they use the item's top shifted by dY. For example, at density
      * 3 the add zone runs from 495 to 1905 px, so an item with top 2000 moved up by 300 reaches
      * 1700 and sets the add flag.
      */
     @Override
     public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
          int add_top = DisplayUtil.dip2px(MyApplication.context, 165f);
          int add_bottom = DisplayUtil.dip2px(MyApplication.context, 635f);
          int delete_top = DisplayUtil.dip2px(MyApplication.context, 228f);

          if (!isCurrentlyActive && dY < 0) {
               if (viewHolder.itemView.getTop() - Math.abs(dY) > add_top &&
                     viewHolder.itemView.getTop() - Math.abs(dY) < add_bottom) {
                    // Items at positions 1 to 8 never trigger the add report; position 0,
                    // NO_POSITION (-1) and positions 9 onward do.
                    if ((viewHolder.getAdapterPosition() <= 0 || viewHolder.getAdapterPosition() >= 9)) {
                         if (arrive_add_location_state == 0) {
                              arrive_add_location_state = 1;
                         }
                    }

               }
          }

          if (!isCurrentlyActive && dY > 0) {
               // The delete threshold is the screen height minus 228dp; on a 2340 px screen at
               // density 3 that is 2340 - 684 = 1656, and crossing it also hides the item.
               if (viewHolder.itemView.getTop() + Math.abs(dY) > (DisplayUtil.getScreenheight() - delete_top)) {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    if (arrive_delete_location_state == 0) {
                         arrive_delete_location_state = 1;
                    }
               }
          }


          Log.e(TAG, dY + "--dy"); //负值往上滑动,正值往下滑动
          Log.e(TAG, viewHolder.itemView.getTop() + "--top");
          Log.e(TAG, viewHolder.itemView.getBottom() + "--bottom");
          super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
     }

     @Override
     public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
          super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
     }

     @Override
     public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
          return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
     }

     @Override
     public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
          return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
     }

     /**
      * Dragging is allowed up, down, left and right; the swipe flags are 0, so onSwiped is never
      * invoked.
      */
     @Override
     public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
          return makeMovementFlags(ItemTouchHelper.UP| ItemTouchHelper.DOWN| ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT, 0);
     }

     /**
      * Returning false means hovering over another item never swaps them, so the adapter order
      * stays unchanged and only the zone flags act on a drop.
      */
     @Override
     public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

          return false;
     }
}
