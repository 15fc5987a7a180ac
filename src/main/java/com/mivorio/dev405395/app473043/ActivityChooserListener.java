/*
 * Listens to an ActivityChooserView's two buttons, its popup list and the popup's dismissal, and
 * turns each event into a launch, a default-activity change or a popup call. A shared flag on the
 * view, isSelectingDefaultActivity, is set before each showPopup call and read later by
 * onItemClick to decide whether a tapped row launches its activity or becomes the default.
 */
package com.mivorio.dev405395.app473043;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ActivityChooserListener implements View.OnClickListener, View.OnLongClickListener,
    AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

  final ActivityChooserView chooserView;

  private ActivityChooserListener(ActivityChooserView chooserView) {
    this.chooserView = chooserView;
  }

  @Override
  public final void onClick(View view) 
  {
    // The popup is dismissed first, then the default activity's index is looked up in the data
    // model; chooseActivity may return null, so an activity is started only when it yields an
    // intent.
    if(view == this.chooserView.defaultActivityButton) {
      this.chooserView.dismissPopup();
      
      // Activity choice view is only visible if we have a default activity.
      ResolveInfo info = this.chooserView.adapter.getDefaultActivity();
      int activityIndex = this.chooserView.adapter.getDataModel().getActivityIndex(info);
      Intent launchIntent = this.chooserView.adapter.getDataModel().chooseActivity(activityIndex);
      
      if(launchIntent != null) {
        this.chooserView.context.startActivity(launchIntent);
      }
    } else if(view == this.chooserView.expandActivityOverflowButton) {
      // Clearing the flag makes later row taps launch activities rather than change the default;
      // the popup opens limited to initialActivityCount rows.
      this.chooserView.isSelectingDefaultActivity = false;
      this.chooserView.showPopup(this.chooserView.initialActivityCount);
    } else {
      // Only the two buttons above are wired to this listener; any other view throws.
      throw new IllegalArgumentException();
    }
  }

  @Override
  public final void onDismiss() {
    // Each target is null-checked separately, so dismissal still tells the provider its sub UI is
    // hidden when no external listener is set.
    if(this.chooserView.onDismissListener != null) {
      this.chooserView.onDismissListener.onDismiss();
    }
    if(this.chooserView.provider != null) {
      this.chooserView.provider.subUiVisibilityChanged(false);
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
    // View type 0 rows are activities; type 1 reopens the popup with no row limit; any other type
    // throws.
    switch(((ChooserAdapter) adapterView.getAdapter()).getItemViewType(itemIndex)) {
      case 0:
        this.chooserView.dismissPopup();
        if(this.chooserView.isSelectingDefaultActivity) {
          // Row 0 is never passed to setDefaultActivity.
          if(itemIndex > 0) {
            this.chooserView.adapter.getDataModel().setDefaultActivity(itemIndex);
          }
        } else {
          // When the default activity is not listed, row i maps to data-model index i + 1; for
          // example tapping row 0 launches model activity 1.
          if(!this.chooserView.adapter.getShowDefaultActivity()) {
            itemIndex++;
          }
          Intent launchIntent = this.chooserView.adapter.getDataModel().chooseActivity(itemIndex);
          
          if(launchIntent != null) {
            this.chooserView.context.startActivity(launchIntent);
          }
        }
        break;
      case 1:
        this.chooserView.showPopup(Integer.MAX_VALUE);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public final boolean onLongClick(View view) {
    if(view == this.chooserView.defaultActivityButton) {
      // With an empty adapter no popup opens, yet true is still returned so the long click is
      // consumed.
      if(this.chooserView.adapter.getCount() > 0) {
        this.chooserView.isSelectingDefaultActivity = true;
        this.chooserView.showPopup(this.chooserView.initialActivityCount);
      }
      return true;
    }
    throw new IllegalArgumentException();
  }

  /**
   * The byte argument is ignored; this only delegates to the private constructor.
   */
  ActivityChooserListener(ActivityChooserView view, byte b) {
    this(view);
  }
}
